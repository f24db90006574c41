/*
 * Builds the Android screen where the local player picks items and coins to offer another player,
 * then reviews both offers and confirms after a countdown. setTradingWith fills a multi-select
 * list of thumb buttons from the inventory, plus three synthetic Gold, Silver and Copper items
 * derived from one currency total. Selection listeners cap the choice at ten and send stacked
 * items to a quantity table, or recompute coin limits through handleCurrency. tradeButtonPressed
 * sends the offer, then offerMade swaps the centre area for "Your offer" and "Their offer" panes,
 * and the same button moves through Accept, a three-second countdown run by act, and Confirm. The
 * submittingTrade flag and the button's text together hold the trade's current step, and
 * backPressed sends a cancel request.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.trade;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import uk.co.solrotix.mirage.client.MirageGame;
import client.ui.widget.FlowGroup;
import uk.co.solrotix.mirage.client.ui.component.item.ItemDTOComparator;
import uk.co.solrotix.mirage.client.ui.component.item.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.item.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidTradeStackSizeTable;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerCancelTradeRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeFinalisedRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeOfferRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.CurrencyDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;

/**
 * Extends AbstractGameTable, which supplies the skin, stage, mirageGame, ingameScreen and
 * componentRetriever used throughout.
 */
public class AndroidPlayerTradeTable extends AbstractGameTable {
    //ui
    private Table                               centreTable;
    /**
     * Created once in constructTable and re-added to centreTable by setTradingWith after each
     * clear, so the same pane wraps itemFlowLayout across trades.
     */
    private ScrollPane                          scrollPane;
    private TextButton                          closeButton, tradeButton;
    /**
     * numberOfItemsLabel is created in constructTable but placed in centreTable only by
     * setTradingWith, below the scroll pane.
     */
    private Label                               playerTradingWithLabel, numberOfItemsLabel;
    /**
     * Shows details of the thumbnail last clicked on the review step; only offerMade adds it to
     * the layout, and setTradingWith clears its selection.
     */
    private ItemSummaryTable                    itemSummaryTable;
    /**
     * One listener instance is shared by every inventory button that setTradingWith creates.
     */
    private ChangeListener                      selectionChangedListener;

    /**
     * Copies of the selected items, built in the offer branch of tradeButtonPressed; offerMade
     * reads it to draw "Your offer", so it is null until an offer has been sent.
     */
    private ArrayList<ItemDTO>                  yourItemsOffered;
    /**
     * False while items are being chosen and true once offerMade runs; it decides which branch
     * tradeButtonPressed takes.
     */
    private boolean                             submittingTrade;

    /**
     * Set when setTradingWith meets inventory entries named Gold, Silver or Copper (ignoring
     * case); handleCurrency reads them to keep coin choices within currencyAvailable.
     */
    private ItemSelectionThumbButton            goldItemBtn, silverItemBtn, copperItemBtn;

    /**
     * Total coins in the smallest unit, where one gold is 10000 and one silver is 100; for example
     * 12345 splits into 1 gold, 23 silver and 45 copper.
     */
    private long                                currencyAvailable;

    /**
     * Seconds left before the trade can be confirmed; 0 means no countdown is running.
     */
    private float                               timeAccepted = 0;

    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;

    /**
     * The "0" pattern prints whole numbers only, and is used for the countdown digits on the trade
     * button.
     */
    private DecimalFormat decimalFormat             = new DecimalFormat("0");

    public AndroidPlayerTradeTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        // The three rows built below are a header, a centre area and a footer; the centre table's
        // contents are later rebuilt by setTradingWith and offerMade.
        selectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Runs after the toggle has happened, so the count already includes the button
                // just changed; an 11th selection is undone at once and the label keeps its
                // previous text.
                int count = 0;
                for (ItemSelectionThumbButton itemButton : itemFlowLayout.getItemSelectionGroup().getButtons()) {
                    if (itemButton.isSelected()) {
                        count = count + 1;
                    }
                }

                //constraint to 10
                if (count > 10) {
                    //you cant do that!
                    ((ItemSelectionThumbButton)actor).setSelected(false);
                    return;
                }

                // Examples: 0 gives "You will offer no items", 1 gives "You will offer 1 item", 4
                // gives "You will offer 4/10 items".
                if (count == 0) {
                    numberOfItemsLabel.setText("You will offer no items");
                } else if (count == 1) {
                    numberOfItemsLabel.setText("You will offer " + count + " item");
                } else {
                    numberOfItemsLabel.setText("You will offer " + count + "/10 items");
                }
            }
        };

        //header
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        Label tradingWithLabel = new Label("Trading with", skin);
            tradingWithLabel.setColor(Color.YELLOW);
        headerTable.add(tradingWithLabel);

        // Not added to the header; setTradingWith places it in the centre table.
        numberOfItemsLabel = new Label("", skin);

        playerTradingWithLabel = new Label("", skin);
        headerTable.add(playerTradingWithLabel).padLeft(5f);

        //center
        itemFlowLayout = new ItemFlowLayout<>(skin);
        // Nothing is pre-selected, so a fresh list starts with no items offered; multi-select lets
        // several buttons be on at once, with the limit of ten enforced by
        // selectionChangedListener.
        itemFlowLayout.setAutoSelectFirst(false);
        itemFlowLayout.getItemSelectionGroup().setMultiSelect(true);

        scrollPane = new ScrollPane(itemFlowLayout, skin, "android");
            // Only vertical scrolling is allowed.
            scrollPane.setScrollingDisabled(true, false);

        centreTable = new Table(skin);
            centreTable.pad(10f);

        centreTable.add(scrollPane).expand().fill();

        add(centreTable).expand().fill().pad(10f);
        row();

        //footer
        Table footerTable = new Table(skin);
            footerTable.setBackground("translucent-pane-top-border");
            footerTable.pad(10f);
        add(footerTable).expandX().fillX();

        closeButton = new TextButton("Cancel", skin);
            closeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    backPressed();
                }
            });
        // Cancel goes through backPressed, the same path as the back key in processKeyDown, so it
        // also sends the cancel request.
        footerTable.add(closeButton).size(180f, 60f).expandX().left();

        tradeButton = new TextButton("Offer", skin);
            tradeButton.setColor(Color.GREEN);
            tradeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    tradeButtonPressed();
                }
            });
        footerTable.add(tradeButton).size(180f, 60f).expandX().right();

        // Built here but not added; offerMade places it between the two offer panes, and it shows
        // "No Item selected" until a thumbnail is clicked.
        itemSummaryTable = new ItemSummaryTable(skin, "No Item selected", mirageGame, false);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Ticks only while a countdown is running and clamps at 0, so the block below runs once
        // per countdown; for example 3 becomes 2.6 after 0.4 s and shows "3" because of Math.ceil.
        if (timeAccepted > 0) {
            timeAccepted = Math.max(0, timeAccepted - delta);
            tradeButton.setText(decimalFormat.format(Math.ceil(timeAccepted)));

            if (timeAccepted == 0) {
                // The text is no longer "Accept Trade", so the next press takes the finalise
                // branch of tradeButtonPressed.
                tradeButton.setDisabled(false);
                tradeButton.setColor(Color.GREEN);
                tradeButton.setText("Confirm Trade");
            }
        }
    }

    private void tradeButtonPressed() {
        // processKeyDown calls this method directly, so the check stops key presses from acting
        // during the countdown or while "Waiting...".
        if (tradeButton.isDisabled()) {
            return;
        }

        // After offerMade the button text selects the step: "Accept Trade" starts the countdown,
        // and "Confirm Trade", set by act when the countdown ends, sends the finalise request.
        // Changing either string changes which branch runs.
        if (submittingTrade) {
            //accepting the offers starts a countdown before confirming is possible
            if (tradeButton.getText().toString().equals("Accept Trade")) {
                //start timer
                timeAccepted = 3f;
                tradeButton.setDisabled(true);
                tradeButton.setColor(Color.YELLOW);
                // Shows "3" straight away, before act starts ticking the timer down.
                tradeButton.setText(decimalFormat.format(timeAccepted));
            } else {
                // Checks again that the countdown is over before sending the finalise request.
                if (timeAccepted == 0) {
                    //confirm yourself
                    mirageGame.perform(mirageGame.newAction(PlayerTradeFinalisedRequest.class));

                    // Only offerMade or setTradingWith enable the button again.
                    tradeButton.setDisabled(true);
                    tradeButton.setColor(Color.YELLOW);
                    tradeButton.setText("Waiting...");
                }
            }
        } else {
            //make offer
            yourItemsOffered = new ArrayList<>();
            for (ItemSelectionThumbButton itemBtn : itemFlowLayout.getItemSelectionGroup().getButtons()) {
                // Clears every listener on every button, selected or not, so after the offer is
                // sent taps no longer change the count label, open the quantity table or call
                // handleCurrency.
                itemBtn.clearListeners();

                if (itemBtn.isSelected()) {
                    // A separate ItemDTO carries the definition, stacks, elite and soulbound flags
                    // and id, so the stack change below leaves the button's own DTO alone; the
                    // modifier objects are added to the copy's list.
                    ItemDTO selectedItem = new ItemDTO(itemBtn.getItemDTO().getItemDefinitionDTO(),
                            itemBtn.getItemDTO().getStacks(), itemBtn.getItemDTO().isElite(), itemBtn.getItemDTO().isSoulbound());
                        selectedItem.setItemId(itemBtn.getItemDTO().getItemId());

                    for (ItemModifierDTO itemModifierDTO : itemBtn.getItemDTO().getItemModifierDTOs()) {
                        selectedItem.getItemModifierDTOs().add(itemModifierDTO);
                    }

                    // A stack selection of 0 means no quantity was chosen, so the whole stack is
                    // offered; a stack of 20 with 5 chosen is offered as 5.
                    if (itemBtn.getStackSelection() > 0) {
                        selectedItem.setStacks(itemBtn.getStackSelection());
                    }

                    yourItemsOffered.add(selectedItem);
                }
            }

            // The request receives a new list holding the same items as yourItemsOffered.
            mirageGame.perform(mirageGame
                    .newAction(PlayerTradeOfferRequest.class)
                    .build(new ArrayList<>(yourItemsOffered)));

            // The button stays disabled until offerMade starts the review step.
            tradeButton.setDisabled(true);
            tradeButton.setColor(Color.YELLOW);
            tradeButton.setText("Waiting...");
        }
    }

    /**
     * Resets the table for a new trade with otherPlayer and needs to run before any offer. It
     * clears the summary, the step flag and the countdown, restores the Offer button, and rebuilds
     * the selectable inventory list.
     */
    public void setTradingWith(Entity otherPlayer) {
        itemSummaryTable.selectItem(null, null);

        submittingTrade = false;
        timeAccepted = 0f;

        // The other player's name and vocation colour fill the header.
        CreatureDataComponent creatureDataComponent = componentRetriever.CREATURE_DATA.get(otherPlayer);
        playerTradingWithLabel.setText(creatureDataComponent.name);
        playerTradingWithLabel.setColor(creatureDataComponent.vocation.color);

        tradeButton.setColor(Color.GREEN);
        tradeButton.setText("Offer");
        tradeButton.setDisabled(false);

        // Clearing both removes the previous trade's buttons and any review panes that offerMade
        // left in the centre table.
        itemFlowLayout.clearAll();
        centreTable.clear();

        //get my inventory and place in scroll pane
        Array<ItemDTO> myInventoryItems = new Array<>();
        // The inventory is copied into a new Array, so the coin items added below change only this
        // local list.
        myInventoryItems.addAll(ingameScreen.getInventoryItems());

        currencyAvailable = ingameScreen.getInventoryCurrency();

        //get my inventory, construct spoofed items, and place in flow
        myInventoryItems.addAll(getSpoofCurrencyItems(currencyAvailable));

        ItemSelectionThumbButton itemBtn;
        for (final ItemDTO item : myInventoryItems) {
            //soulbound items cannot be traded
            if (item.isSoulbound()) {
                continue;
            }

            itemBtn = new ItemSelectionThumbButton(item, skin, mirageGame, false);
            // Each button toggles and can be turned off again; selectionChangedListener is added
            // before the handler below, so the count check runs first on each change.
            itemBtn.setToggleButton(true);
            itemBtn.setDeselectable(true);
            itemBtn.setSize(64f, 64f);
            itemBtn.setSelectionBoxColor(Color.YELLOW);
            itemBtn.addListener(selectionChangedListener);

            final ItemSelectionThumbButton finalItemBtn = itemBtn;
            itemBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Selecting a stacked item hands the button to the quantity table, which
                    // becomes the active table. A single item goes straight to handleCurrency, and
                    // a deselection first clears the chosen quantity, then calls handleCurrency so
                    // coin limits are recomputed.
                    if (finalItemBtn.isSelected()) {
                        if (finalItemBtn.getItemDTO().getStacks() > 1) {
                            //if stacks not 1, then we need to ask quantity
                            AndroidTradeStackSizeTable androidTradeStackSizeTable = ingameScreen.getAndroidTradeStackSizeTable();
                            androidTradeStackSizeTable.setSelectedButton(finalItemBtn);
                            ingameScreen.setActiveTable(androidTradeStackSizeTable);
                        } else {
                            handleCurrency();
                        }
                    } else {
                        finalItemBtn.setStackSelection(0);
                        handleCurrency();
                    }
                }
            });

            itemFlowLayout.addButton(itemBtn);

            //if this is currency, hide the stack count and disable if zero
            if (itemBtn.getItemDTO().getItemDefinitionDTO().getName().equalsIgnoreCase("Gold")) {
                goldItemBtn = itemBtn;
                itemBtn.setDrawDTOStacks(false);

                if (itemBtn.getItemDTO().getStacks() == 0) {
                    goldItemBtn.setTouchable(Touchable.disabled);
                    goldItemBtn.setColor(Colors.get("faded"));
                }
            } else if (itemBtn.getItemDTO().getItemDefinitionDTO().getName().equalsIgnoreCase("Silver")) {
                silverItemBtn = itemBtn;
                itemBtn.setDrawDTOStacks(false);

                if (itemBtn.getItemDTO().getStacks() == 0) {
                    silverItemBtn.setTouchable(Touchable.disabled);
                    silverItemBtn.setColor(Colors.get("faded"));
                }
            } else if (itemBtn.getItemDTO().getItemDefinitionDTO().getName().equalsIgnoreCase("Copper")) {
                copperItemBtn = itemBtn;
                itemBtn.setDrawDTOStacks(false);

                if (itemBtn.getItemDTO().getStacks() == 0) {
                    copperItemBtn.setTouchable(Touchable.disabled);
                    copperItemBtn.setColor(Colors.get("faded"));
                }
            }
        }

        itemFlowLayout.refresh();

        // Soulbound skipping, or an empty inventory with no currency, can leave no buttons; then a
        // grey message replaces the list.
        if (itemFlowLayout.getChildren().size == 0) {
            Label nothingLabel = new Label("You have no items to trade", skin);
                nothingLabel.setColor(Color.LIGHT_GRAY);

            centreTable.add(nothingLabel);
        } else {
            // Resets the label left over from an earlier trade before it is shown again.
            numberOfItemsLabel.setText("You will offer no items");
            centreTable.add(scrollPane).expand().fill();
            centreTable.row();
            centreTable.add(numberOfItemsLabel).padTop(10f);
        }
    }

    /**
     * Sums the chosen coin value in copper units, gold first, then silver, then copper. A smaller
     * coin whose chosen amount no longer fits in what is left gets deselected, and each unselected
     * coin button's stack count is set to what remains. Example: 25000 available and 2 gold chosen
     * gives offering 20000; a chosen 60 silver (6000) exceeds the 5000 left, so silver is
     * deselected. Unselected silver then shows min(50, 100) = 50 and copper min(5000, 100) = 100.
     */
    public void handleCurrency() {
        int offering = 0;

        //do gold first, ensuring we are offering valid amounts
        if (goldItemBtn != null && goldItemBtn.isSelected()) {
            // A stack selection of 0, meaning no quantity was picked, counts the whole stack here.
            offering += goldItemBtn.getStackSelection() * 10000;

            //deselect silver and copper if what remains no longer covers their selection
            if (currencyAvailable - offering < silverItemBtn.getStackSelection() * 100) {
                silverItemBtn.setStackSelection(0);
                silverItemBtn.setSelected(false);
            }

            if (currencyAvailable - offering < copperItemBtn.getStackSelection()) {
                copperItemBtn.setStackSelection(0);
                copperItemBtn.setSelected(false);
            }
        }

        // Silver is counted after gold, so its check against copper uses what is left after both.
        if (silverItemBtn != null && silverItemBtn.isSelected()) {
            offering += silverItemBtn.getStackSelection() * 100;

            if (currencyAvailable - offering < copperItemBtn.getStackSelection()) {
                copperItemBtn.setStackSelection(0);
                copperItemBtn.setSelected(false);
            }
        }

        // Copper is added last and needs no further check.
        if (copperItemBtn != null && copperItemBtn.isSelected()) {
            offering += copperItemBtn.getStackSelection();
        }

        //work out the remaining currency available including the selected offers
        long availableRemaining = currencyAvailable - offering;

        //update the stacks of the unselected buttons from the remainder, gold first
        long availableGold = availableRemaining / 10000;
        // Only unselected buttons get new counts; for example 1234567 left gives a cap of 123
        // gold.
        if (goldItemBtn != null && !goldItemBtn.isSelected()) {
            if (availableGold > 0) {
                goldItemBtn.setTouchable(Touchable.enabled);
                goldItemBtn.getItemDTO().setStacks((int)availableGold);
                goldItemBtn.setColor(Color.WHITE);
            } else {
                // With nothing left for a coin, the button is also deselected, its quantity
                // cleared and its touch disabled, matching the faded look from setTradingWith.
                goldItemBtn.setStackSelection(0);
                goldItemBtn.getItemDTO().setStacks((int)availableGold);
                goldItemBtn.setSelected(false);
                goldItemBtn.setTouchable(Touchable.disabled);
                goldItemBtn.setColor(Colors.get("faded"));
            }
        }

        //now silver, capped at 100
        long availableSilver = Math.min(availableRemaining / 100, 100);
        // Silver is capped at 100 even when more is left: 2000000 left gives 100, not 20000.
        if (silverItemBtn != null && !silverItemBtn.isSelected()) {
            if (availableSilver > 0) {
                silverItemBtn.setTouchable(Touchable.enabled);
                silverItemBtn.getItemDTO().setStacks((int)availableSilver);
                silverItemBtn.setColor(Color.WHITE);
            } else {
                silverItemBtn.setStackSelection(0);
                silverItemBtn.getItemDTO().setStacks((int)availableSilver);
                silverItemBtn.setSelected(false);
                silverItemBtn.setTouchable(Touchable.disabled);
                silverItemBtn.setColor(Colors.get("faded"));
            }
        }

        //copper next, also capped at 100
        long availableCopper = Math.min(availableRemaining, 100);
        // Copper is capped the same way: 57 left gives 57, while 5000 left gives 100.
        if (copperItemBtn != null && !copperItemBtn.isSelected()) {
            if (availableCopper > 0) {
                copperItemBtn.setTouchable(Touchable.enabled);
                copperItemBtn.getItemDTO().setStacks((int)availableCopper);
                copperItemBtn.setColor(Color.WHITE);
            } else {
                copperItemBtn.setStackSelection(0);
                copperItemBtn.getItemDTO().setStacks((int)availableCopper);
                copperItemBtn.setSelected(false);
                copperItemBtn.setTouchable(Touchable.disabled);
                copperItemBtn.setColor(Colors.get("faded"));
            }
        }
    }

    /**
     * Switches to the review step: it sets submittingTrade, shows "Accept Trade", and rebuilds
     * centreTable with "Your offer" from yourItemsOffered, the summary table, and "Their offer".
     * That last pane uses items plus coins split from currency, so yourItemsOffered must have been
     * filled by tradeButtonPressed first. The items list passed in is changed: coins are appended
     * and the whole list is sorted with ItemDTOComparator.
     */
    public void offerMade(long currency, ArrayList<ItemDTO> items) {
        // Clicking any thumbnail in either pane shows that item in itemSummaryTable.
        final ChangeListener changeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                itemSummaryTable.selectItem(((ItemSelectionThumbButton)actor).getItemDTO(), null);
            }
        };

        submittingTrade = true;

        tradeButton.setDisabled(false);
        tradeButton.setColor(Color.GREEN);
        tradeButton.setText("Accept Trade");

        centreTable.clear();

        ItemSelectionThumbButton itemSelectionThumbButton;

        // Buttons from both panes join one toggle group.
        ThumbButtonToggleGroup tradeToggleGroup = new ThumbButtonToggleGroup<>();

        Label yourOfferLabel = new Label("Your offer", skin);

        FlowGroup yourOfferItemGroup = new FlowGroup(10f);
        for (ItemDTO item : yourItemsOffered) {
            itemSelectionThumbButton = new ItemSelectionThumbButton(item, skin, mirageGame, false);
            itemSelectionThumbButton.setSize(64f, 64f);
            itemSelectionThumbButton.addListener(changeListener);

            yourOfferItemGroup.addActor(itemSelectionThumbButton);

            tradeToggleGroup.addButton(itemSelectionThumbButton);
        }

        ScrollPane yourItemsOfferedPane = new ScrollPane(yourOfferItemGroup, skin, "android");
        yourItemsOfferedPane.setScrollingDisabled(true, false);

        Table yourOfferTable = new Table();
        yourOfferTable.add(yourOfferLabel).expandX();
        yourOfferTable.row();
        // An empty label keeps the second row in place when nothing was offered.
        if (!yourOfferItemGroup.hasChildren()) {
            yourOfferTable.add(new Label("", skin)).padTop(10f).expand();
        } else {
            yourOfferTable.add(yourItemsOfferedPane).padTop(10f).padLeft(10f).expand().fill();
        }

        centreTable.add(yourOfferTable).padRight(10f).expand().fill();
        centreTable.add(itemSummaryTable).top().padTop(20f).width(150f);

        //get offered currency and convert, then add to theirItems
        items.addAll(getSpoofCurrencyItemsOffered(currency));

        //apply sorting to theirItems
        Collections.sort(items, new ItemDTOComparator());

        Label theirOfferLabel = new Label("Their offer", skin);

        Table theirOfferLabelTable = new Table();
        theirOfferLabelTable.add(theirOfferLabel);

        FlowGroup theirOfferItemGroup = new FlowGroup(10f);

        ScrollPane theirItemsOfferedPane = new ScrollPane(theirOfferItemGroup, skin, "android");
        theirItemsOfferedPane.setScrollingDisabled(true, false);

        // Tracks the first of their items after sorting.
        ItemSelectionThumbButton firstItem = null;
        for (ItemDTO item : items) {
            itemSelectionThumbButton = new ItemSelectionThumbButton(item, skin, mirageGame, false);
            itemSelectionThumbButton.setSize(64f, 64f);
            itemSelectionThumbButton.addListener(changeListener);

            theirOfferItemGroup.addActor(itemSelectionThumbButton);

            tradeToggleGroup.addButton(itemSelectionThumbButton);

            if (firstItem == null) {
                firstItem = itemSelectionThumbButton;
            }
        }

        Table theirOfferTable = new Table();
        theirOfferTable.add(theirOfferLabelTable).expandX();
        theirOfferTable.row();
        if (!theirOfferItemGroup.hasChildren()) {
            theirOfferTable.add(new Label("", skin)).padTop(10f).expand();
        } else {
            theirOfferTable.add(theirItemsOfferedPane).padTop(10f).padLeft(10f).expand().fill();
        }

        centreTable.add(theirOfferTable).padLeft(10f).expand().fill();

        // Firing a ChangeEvent on that button runs changeListener, so the summary opens on it;
        // when they offered nothing, the group's selectFirstButton is used instead.
        if (firstItem != null) {
            firstItem.fire(new ChangeListener.ChangeEvent());
        } else {
            tradeToggleGroup.selectFirstButton();
        }
    }

    /**
     * Builds the three coin entries for the selection list. Gold is total / 10000, while silver
     * and copper are each the whole total in their unit capped at 100, not a remainder split, so
     * 123456 gives 12 gold, 100 silver and 100 copper. Ids -3, -2 and -1 mark gold, silver and
     * copper, and any total of zero or less gives an empty array.
     */
    private Array<ItemDTO> getSpoofCurrencyItems(long currencyAvailable) {
        Array<ItemDTO> itemDTOs = new Array<>();
        if (currencyAvailable <= 0) {
            return itemDTOs;
        }

        //how many gold do we have?
        long availableGold = currencyAvailable / 10000;

        CurrencyDefinitionDTO currencyDefinitionDTO = new CurrencyDefinitionDTO();
        currencyDefinitionDTO.setName("Gold");
        currencyDefinitionDTO.setStackable(true);
        currencyDefinitionDTO.setValue(10000);
        currencyDefinitionDTO.setSprite(13);
        currencyDefinitionDTO.setItemDefinitionId(33);

        ItemDTO itemDTO = new ItemDTO(currencyDefinitionDTO, (int)availableGold, false, false);
        itemDTO.setItemId(-3);

        itemDTOs.add(itemDTO);

        long availableSilver = Math.min(currencyAvailable / 100, 100);

        currencyDefinitionDTO = new CurrencyDefinitionDTO();
        currencyDefinitionDTO.setName("Silver");
        currencyDefinitionDTO.setStackable(true);
        currencyDefinitionDTO.setValue(100);
        currencyDefinitionDTO.setSprite(7);
        currencyDefinitionDTO.setItemDefinitionId(34);

        itemDTO = new ItemDTO(currencyDefinitionDTO, (int)availableSilver, false, false);
        itemDTO.setItemId(-2);

        itemDTOs.add(itemDTO);

        long availableCopper = Math.min(currencyAvailable, 100);

        currencyDefinitionDTO = new CurrencyDefinitionDTO();
        currencyDefinitionDTO.setName("Copper");
        currencyDefinitionDTO.setStackable(true);
        currencyDefinitionDTO.setValue(100);
        currencyDefinitionDTO.setSprite(1);
        currencyDefinitionDTO.setItemDefinitionId(35);

        itemDTO = new ItemDTO(currencyDefinitionDTO, (int)availableCopper, false, false);
        itemDTO.setItemId(-1);

        itemDTOs.add(itemDTO);

        return itemDTOs;
    }

    /**
     * Splits an offered total exactly, using division and remainder, and adds only coins with a
     * non-zero count. Example: 123456 gives 12 gold with 3456 left over, which gives 34 silver and
     * 56 copper; a total of 9 gives copper only.
     */
    private ArrayList<ItemDTO> getSpoofCurrencyItemsOffered(long currencyAvailable)
    {
        ArrayList<ItemDTO> itemDTOs = new ArrayList<>();
        if (currencyAvailable <= 0) {
            return itemDTOs;
        }

        //how many gold do we have?
        long availableGold      = currencyAvailable / 10000l;
        long remainingGold      = currencyAvailable % 10000l;

        if (availableGold > 0) {
            CurrencyDefinitionDTO currencyDefinitionDTO = new CurrencyDefinitionDTO();
            currencyDefinitionDTO.setName("Gold");
            currencyDefinitionDTO.setStackable(true);
            currencyDefinitionDTO.setValue(10000);
            currencyDefinitionDTO.setSprite(13);
            currencyDefinitionDTO.setItemDefinitionId(33);

            ItemDTO itemDTO = new ItemDTO(currencyDefinitionDTO, (int)availableGold, false, false);
            itemDTO.setItemId(-3);

            itemDTOs.add(itemDTO);
        }

        long availableSilver    = remainingGold / 100l;
        long availableCopper    = remainingGold % 100l;

        if (availableSilver > 0) {
            CurrencyDefinitionDTO currencyDefinitionDTO = new CurrencyDefinitionDTO();
            currencyDefinitionDTO.setName("Silver");
            currencyDefinitionDTO.setStackable(true);
            currencyDefinitionDTO.setValue(100);
            currencyDefinitionDTO.setSprite(7);
            currencyDefinitionDTO.setItemDefinitionId(34);

            ItemDTO itemDTO = new ItemDTO(currencyDefinitionDTO, (int)availableSilver, false, false);
            itemDTO.setItemId(-2);

            itemDTOs.add(itemDTO);
        }

        if (availableCopper > 0) {
            CurrencyDefinitionDTO currencyDefinitionDTO = new CurrencyDefinitionDTO();
            currencyDefinitionDTO.setName("Copper");
            currencyDefinitionDTO.setStackable(true);
            currencyDefinitionDTO.setValue(100);
            currencyDefinitionDTO.setSprite(1);
            currencyDefinitionDTO.setItemDefinitionId(35);

            ItemDTO itemDTO = new ItemDTO(currencyDefinitionDTO, (int)availableCopper, false, false);
            itemDTO.setItemId(-1);

            itemDTOs.add(itemDTO);
        }

        return itemDTOs;
    }

    @Override
    public boolean processKeyDown(int keycode)
    {
        // Codes 62 and 66 act like the trade button and 131 like back, and each of them returns
        // true; any other key returns false.
        switch (keycode) {
            case 62:
            case 66:
                tradeButtonPressed();
                return true;
            case 131:
                backPressed();
                return true;
        }

        return false;
    }

    /**
     * Called by the Cancel button and by the key handler. It returns to the main game table, sends
     * a cancel request with status CANCELLED, and then clears the list of selectable buttons.
     */
    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());

        mirageGame.perform(mirageGame
                .newAction(PlayerCancelTradeRequest.class)
                .build(PlayerTradeCancelledCommand.TradeStatus.CANCELLED));

        itemFlowLayout.clearAll();
    }
}
