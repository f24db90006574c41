/*
 * Builds the mobile trade screen for trading items and coins with another player, and walks it
 * through its phases. setTradingWith lists the player's tradeable inventory plus gold, silver and
 * copper coin buttons. The Offer button copies the selected items and sends them to the server.
 * offerMade then shows both offers side by side and turns the same button into a three-second
 * countdown, which act runs before the trade can be confirmed. The submittingTrade and
 * timeAccepted fields, together with the button's colour, record which phase the screen is in.
 * Cancel and back both send a cancelled call and return to the main game table.
 */
package com.welnolia.mirage.client.screen.ingame.table.trade;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.CurrencyDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeCancelledEvent;
import com.welnolia.mirage.client.network.event.outgoing.impl.TradeCancelledCall;
import com.welnolia.mirage.client.network.event.outgoing.impl.TradeFinalisedCall;
import com.welnolia.mirage.client.network.event.outgoing.impl.TradeOfferCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidTradeStackSizeTable;
import client.ui.widget.FlowGroup;
import com.welnolia.mirage.client.screen.widget.item.ItemDTOComparator;
import com.welnolia.mirage.client.screen.widget.item.ItemFlowLayout;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;

import java.text.DecimalFormat;

public class AndroidPlayerTradeTable extends AbstractGameTable {

    /**
     * Holds one toggle button per tradeable item; multi-select is switched on in constructTable so
     * several items can be picked at once.
     */
    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ScrollPane scrollPane;
    private ItemSummaryTable itemSummaryTable;

    /**
     * Shared by every item button so the count label updates on any toggle; the Offer click strips
     * it again with clearListeners.
     */
    private ChangeListener orderChangedListener;

    /**
     * Filled by the Offer click and read back by offerMade to draw "Your offer", so offerMade
     * expects an offer to have been sent first.
     */
    private Array<ItemDTO> yourItemsOffered;
    /**
     * False while items are being chosen, true once offerMade has shown both sides; it decides
     * what a trade button click does.
     */
    private boolean submittingTrade;

    private Label playerTradingWithLabel;
    private TextButton tradeButton;
    private TextButton closeButton;
    private Table centreTable;
    private Label numberOfItemsLabel;

    /**
     * Coin total read from the inventory, in units where a gold is 10000 and a silver 100;
     * handleCurrency checks every coin selection against it.
     */
    private long currencyAvailable;
    private ItemSelectionThumbButton goldItemBtn;
    private ItemSelectionThumbButton silverItemBtn;
    private ItemSelectionThumbButton copperItemBtn;

    /**
     * Seconds left on the accept countdown; zero means no countdown is running or it has finished.
     */
    private float timeAccepted = 0;

    /**
     * The "0" pattern prints whole numbers only, so the countdown shows 3, 2, 1 and no fractions.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0");

    public AndroidPlayerTradeTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        // Counts the selected buttons on every change and picks the singular or plural wording, so
        // one selection reads "1 item selected to trade".
        orderChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                int numberOfItemsSelected = 0;
                for (ItemSelectionThumbButton thumbButton : itemFlowLayout.getItemSelectionGroup().getButtons()) {
                    if (thumbButton.isSelected()) {
                        numberOfItemsSelected++;
                    }
                }
                if (numberOfItemsSelected == 0) {
                    numberOfItemsLabel.setText("No items selected to trade");
                } else if (numberOfItemsSelected == 1) {
                    numberOfItemsLabel.setText(numberOfItemsSelected + " item selected to trade");
                } else {
                    numberOfItemsLabel.setText(numberOfItemsSelected + " items selected to trade");
                }
            }
        };

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("Trading with", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);
        // Made here but only placed in the layout by setTradingWith, and only when there are items
        // to list.
        numberOfItemsLabel = new Label("", skin);
        playerTradingWithLabel = new Label("", skin);
        headerTable.add(playerTradingWithLabel).padLeft(5);

        itemFlowLayout = new ItemFlowLayout<ItemSelectionThumbButton>(skin);
        itemFlowLayout.getItemSelectionGroup().setMultiSelect(true);
        itemFlowLayout.setAutoSelectFirst(false);
        scrollPane = new ScrollPane(itemFlowLayout, skin, "android");
        // Scrolls vertically only; the flow layout wraps its buttons into rows to fit the width.
        scrollPane.setScrollingDisabled(true, false);

        centreTable = new Table(skin);
        centreTable.pad(10);
        centreTable.add(scrollPane).expand().fill();
        add(centreTable).expand().fill().pad(10);
        row();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Cancel", skin);
        // Leaves the screen first, then tells the server the trade is cancelled, then empties the
        // item list so the next trade starts from nothing.
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
                gameController.getConnection().getCall(TradeCancelledCall.class).load(PlayerTradeCancelledEvent.TradeStatusType.CANCELLED).send();
                itemFlowLayout.clearAll();
            }
        });
        buttonTable.add(closeButton).size(180, 60).expandX().left();

        tradeButton = new TextButton("Offer", skin);
        tradeButton.setColor(Color.GREEN);
        tradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Once both offers are shown, the button's colour tells the two clicks apart:
                // green starts the countdown, and after act turns it red at zero the next click
                // finalises.
                if (submittingTrade) {
                    if (tradeButton.getColor().equals(Color.GREEN)) {
                        // start countdown
                        timeAccepted = 3f;
                        // Disabled during the countdown so it cannot be clicked again; act enables
                        // it again when timeAccepted reaches zero.
                        tradeButton.setDisabled(true);
                        tradeButton.setColor(Color.YELLOW);
                        tradeButton.setText(decimalFormat.format(timeAccepted));
                    } else if (timeAccepted == 0) {
                        // tell the server i've accepted - send call
                        gameController.getConnection().getCall(TradeFinalisedCall.class).send();
                        tradeButton.setDisabled(true);
                        tradeButton.setColor(Color.YELLOW);
                        tradeButton.setText("Waiting...");
                    }
                } else {
                    // First click: collect the selected items into a new offer. Listeners are
                    // cleared on every button, selected or not, so later toggles no longer open
                    // the stack-size table or change the coin limits.
                    yourItemsOffered = new Array<ItemDTO>();
                    for (ItemSelectionThumbButton thumbButton : itemFlowLayout.getItemSelectionGroup().getButtons()) {
                        thumbButton.clearListeners();
                        if (thumbButton.isSelected()) {
                            // copy the item, using the chosen stack size if one was picked
                            ItemDTO tempItemDTO = new ItemDTO(thumbButton.getItemDTO().getItemDefinitionDTO(), thumbButton.getItemDTO().getStacks(), thumbButton.getItemDTO().isElite(), thumbButton.getItemDTO().isSoulbound());
                            tempItemDTO.setItemId(thumbButton.getItemDTO().getItemId());
                            for (ItemModifierDTO itemModifierDTO : thumbButton.getItemDTO().getItemModifierDTOs()) {
                                tempItemDTO.addItemModifierDTO(itemModifierDTO);
                            }
                            // A stack selection of zero means no partial amount was picked, so the
                            // whole stack is offered; picking 5 from a stack of 20 sends 5.
                            if (thumbButton.getStackSelection() > 0) {
                                tempItemDTO.setStacks(thumbButton.getStackSelection());
                            }
                            yourItemsOffered.add(tempItemDTO);
                        }
                    }
                    // The call gets its own copy of the array, so yourItemsOffered is left as it
                    // was for offerMade to display.
                    gameController.getConnection().getCall(TradeOfferCall.class).load(new Array<ItemDTO>(yourItemsOffered)).send();
                    tradeButton.setDisabled(true);
                    tradeButton.setColor(Color.YELLOW);
                    tradeButton.setText("Waiting...");
                }
            }
        });
        buttonTable.add(tradeButton).size(180, 60).expandX().right();

        itemSummaryTable = new ItemSummaryTable(skin, "No Item selected", gameController, false);
    }

    @Override
    public void act(float v) {
        super.act(v);

        // Counts down by the frame delta and clamps at zero, so the equality test below is reached
        // exactly. With 2.4 seconds left the label shows ceil(2.4), which is "3".
        if (timeAccepted > 0){
            timeAccepted = Math.max(0, timeAccepted - v);
            tradeButton.setText(decimalFormat.format(Math.ceil(timeAccepted)));
            if (timeAccepted == 0){
                tradeButton.setDisabled(false);
                tradeButton.setColor(Color.RED);
                tradeButton.setText("Confirm Trade");
            }
        }
    }

    @Override
    public void resize(int i, int i2) {

    }

    /**
     * Resets the screen for a new partner and rebuilds the item list. The entity must carry
     * creature data, since its name and vocation colour are read straight from that component.
     */
    public void setTradingWith(Entity playerTradingWithEntity) {
        // Clears the item summary and resets the phase flags, so a trade left unfinished earlier
        // does not leak its state into this one.
        itemSummaryTable.selectItem(null, null);

        submittingTrade = false;
        timeAccepted = 0;

        CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(playerTradingWithEntity);

        playerTradingWithLabel.setText(creatureDataComp.name);
        playerTradingWithLabel.setColor(creatureDataComp.vocation.color);

        tradeButton.setColor(Color.GREEN);
        tradeButton.setText("Offer");
        tradeButton.setDisabled(false);
        itemFlowLayout.clearAll();
        // Emptied here and refilled at the end with either the item list or an empty notice,
        // depending on what can be traded.
        centreTable.clear();

        Array<ItemDTO> items = new Array<ItemDTO>();

        items.addAll(ingameScreen.getInventoryItems());
        currencyAvailable = ingameScreen.getInventoryCurrency();
        // Coin totals are appended as three item entries so they can be picked like any other
        // item; see getSpoofCurrencyItems for the per-coin caps.
        items.addAll(getSpoofCurrencyItems(currencyAvailable));
        for (ItemDTO itemDTO : items) {
            // Soulbound items are never listed, so they can never be offered.
            if (itemDTO.isSoulbound()) continue;

            final ItemSelectionThumbButton itemSelectionThumbButton = new ItemSelectionThumbButton(itemDTO, skin, gameController, false);
            itemSelectionThumbButton.setToggleButton(true);
            itemSelectionThumbButton.setDeselectable(true);
            itemSelectionThumbButton.setSize(64, 64);
            itemSelectionThumbButton.setSelectionBoxColor(Color.YELLOW);
            itemSelectionThumbButton.addListener(orderChangedListener);
            itemSelectionThumbButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    // Selecting a stack larger than one opens the stack-size table so an amount
                    // can be picked; single items and deselections go straight to handleCurrency.
                    // Deselecting also zeroes the stack choice so the full stack isn't kept
                    // chosen.
                    if (itemSelectionThumbButton.isSelected()) {
                        if (itemSelectionThumbButton.getItemDTO().getStacks() > 1) {
                            AndroidTradeStackSizeTable androidTradeStackSizeTable = ingameScreen.getAndroidTradeStackSizeTable();
                            androidTradeStackSizeTable.setSelectedButton(itemSelectionThumbButton);
                            ingameScreen.setActiveTable(androidTradeStackSizeTable);
                        } else {
                            handleCurrency();
                        }
                    } else {
                        itemSelectionThumbButton.setStackSelection(0);
                        handleCurrency();
                    }
                }
            });
            itemFlowLayout.addButton(itemSelectionThumbButton);

            // Coin buttons are found by name, ignoring case, and kept so handleCurrency can adjust
            // them. Their stack count isn't drawn on the button, and a coin with zero available is
            // faded and cannot be touched.
            if (itemSelectionThumbButton.getItemDTO().getItemDefinitionDTO().getName().equalsIgnoreCase("Gold")) {
                goldItemBtn = itemSelectionThumbButton;
                goldItemBtn.setDrawDTOStacks(false);
                if (itemSelectionThumbButton.getItemDTO().getStacks() == 0) {
                    goldItemBtn.setTouchable(Touchable.disabled);
                    goldItemBtn.setColor(Colors.get("faded"));
                }
            } else if (itemSelectionThumbButton.getItemDTO().getItemDefinitionDTO().getName().equalsIgnoreCase("Silver")) {
                silverItemBtn = itemSelectionThumbButton;
                silverItemBtn.setDrawDTOStacks(false);
                if (itemSelectionThumbButton.getItemDTO().getStacks() == 0) {
                    silverItemBtn.setTouchable(Touchable.disabled);
                    silverItemBtn.setColor(Colors.get("faded"));
                }
            } else if (itemSelectionThumbButton.getItemDTO().getItemDefinitionDTO().getName().equalsIgnoreCase("Copper")) {
                copperItemBtn = itemSelectionThumbButton;
                copperItemBtn.setDrawDTOStacks(false);
                if (itemSelectionThumbButton.getItemDTO().getStacks() == 0) {
                    copperItemBtn.setTouchable(Touchable.disabled);
                    copperItemBtn.setColor(Colors.get("faded"));
                }
            }
        }

        itemFlowLayout.refresh();

        // With no buttons added, a notice replaces the scroll pane and the count label.
        if (itemFlowLayout.getChildren().size == 0) {
            Label noItemsLabel = new Label("You have no items to trade", skin);
            noItemsLabel.setColor(Color.LIGHT_GRAY);
            centreTable.add(noItemsLabel);
        } else {
            numberOfItemsLabel.setText("No items selected to trade");
            centreTable.add(scrollPane).expand().fill();
            centreTable.row();
            centreTable.add(numberOfItemsLabel).padTop(10);
        }
    }

    /**
     * Keeps the three coin selections within the available total and refreshes the coin buttons.
     * Selections are added up in the order gold, silver, copper. Any lower coin whose chosen
     * amount no longer fits in what is left is deselected and its amount zeroed. Each unselected
     * coin then gets a stack size from what remains: gold has no cap, while silver and copper are
     * capped at 100. A coin with nothing left is faded, deselected and made untouchable.
     */
    public void handleCurrency() {

        int currencySelected = 0;

        if (goldItemBtn != null && goldItemBtn.isSelected()) {
            // Example: with 12345 available and one gold chosen, 10000 is counted; a silver choice
            // of 30 (3000) exceeds the 2345 left, so silver is deselected.
            currencySelected += goldItemBtn.getStackSelection() * 10000;

            if (currencyAvailable - currencySelected < silverItemBtn.getStackSelection() * 100) {
                silverItemBtn.setStackSelection(0);
                silverItemBtn.setSelected(false);
            }
            if (currencyAvailable - currencySelected < copperItemBtn.getStackSelection() * 1) {
                copperItemBtn.setStackSelection(0);
                copperItemBtn.setSelected(false);
            }
        }
        if (silverItemBtn != null && silverItemBtn.isSelected()) {
            currencySelected += silverItemBtn.getStackSelection() * 100;
            if (currencyAvailable - currencySelected < copperItemBtn.getStackSelection() * 1) {
                copperItemBtn.setStackSelection(0);
                copperItemBtn.setSelected(false);
            }
        }

        if (copperItemBtn != null && copperItemBtn.isSelected()) {
            currencySelected += copperItemBtn.getStackSelection() * 1;
        }

        // What is still free once selected coins are taken out; it sets how many of each
        // unselected coin may be chosen next.
        long availableCurrency = currencyAvailable - currencySelected;

        long amountOfGold = availableCurrency / 10000;
        if (goldItemBtn != null && !goldItemBtn.isSelected()) {
            if (amountOfGold > 0) {
                goldItemBtn.setTouchable(Touchable.enabled);
                goldItemBtn.getItemDTO().setStacks((int) amountOfGold);
                goldItemBtn.setColor(Color.WHITE);
            } else {
                goldItemBtn.setStackSelection(0);
                goldItemBtn.getItemDTO().setStacks((int) amountOfGold);
                goldItemBtn.setSelected(false);
                goldItemBtn.setTouchable(Touchable.disabled);
                goldItemBtn.setColor(Colors.get("faded"));
            }
        }

        // Example: 2345 free gives 23 silver and 100 copper (2345 capped at 100); 50 free gives 0
        // silver, so silver fades out.
        long amountOfSilver = Math.min(availableCurrency / 100, 100);
        if (silverItemBtn != null && !silverItemBtn.isSelected()) {
            if (amountOfSilver > 0) {
                silverItemBtn.setTouchable(Touchable.enabled);
                silverItemBtn.getItemDTO().setStacks((int) amountOfSilver);
                silverItemBtn.setColor(Color.WHITE);
            } else {
                silverItemBtn.setStackSelection(0);
                silverItemBtn.getItemDTO().setStacks((int) amountOfSilver);
                silverItemBtn.setSelected(false);
                silverItemBtn.setTouchable(Touchable.disabled);
                silverItemBtn.setColor(Colors.get("faded"));
            }
        }

        long amountOfCopper = Math.min(availableCurrency, 100);
        if (copperItemBtn != null && !copperItemBtn.isSelected()) {
            if (amountOfCopper > 0) {
                copperItemBtn.setTouchable(Touchable.enabled);
                copperItemBtn.getItemDTO().setStacks((int) amountOfCopper);
                copperItemBtn.setColor(Color.WHITE);
            } else {
                copperItemBtn.setStackSelection(0);
                copperItemBtn.getItemDTO().setStacks((int) amountOfCopper);
                copperItemBtn.setSelected(false);
                copperItemBtn.setTouchable(Touchable.disabled);
                copperItemBtn.setColor(Colors.get("faded"));
            }
        }
    }

    /**
     * Called once the trade offers are to be shown side by side: ours on the left, the item
     * summary in the middle and theirs on the right. It moves the trade button to its "Accept
     * Trade" stage. The items in the passed array are appended with coin entries and sorted in
     * place.
     */
    public void offerMade(long currency, Array<ItemDTO> itemsOffered) {

        // Any button clicked on either side shows its item in the summary table.
        final ChangeListener buttonSelectedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                itemSummaryTable.selectItem(((ItemSelectionThumbButton) actor).getItemDTO(), null);
            }
        };

        submittingTrade = true;
        tradeButton.setDisabled(false);
        tradeButton.setColor(Color.GREEN);
        tradeButton.setText("Accept Trade");

        centreTable.clear();

        // Buttons from both offers go into this one group.
        ThumbButtonToggleGroup<ItemSelectionThumbButton> thumbButtonToggleGroup = new ThumbButtonToggleGroup<ItemSelectionThumbButton>();

        Label yourOfferLabel = new Label("Your offer", skin);
        FlowGroup yourOfferGroup = new FlowGroup(10);

        for (ItemDTO offeredItemDTO : yourItemsOffered) {
            ItemSelectionThumbButton itemSelectionThumbButton = new ItemSelectionThumbButton(offeredItemDTO, skin, gameController, false);
            itemSelectionThumbButton.setSize(64, 64);
            itemSelectionThumbButton.addListener(buttonSelectedListener);
            yourOfferGroup.addActor(itemSelectionThumbButton);
            thumbButtonToggleGroup.addButton(itemSelectionThumbButton);
        }
        ScrollPane yourOfferScrollPane = new ScrollPane(yourOfferGroup, skin, "android");
        yourOfferScrollPane.setScrollingDisabled(true, false);

        Table leftTable = new Table();
        leftTable.add(yourOfferLabel).expandX();
        leftTable.row();
        // An empty offer side gets a blank label instead of the scroll pane so the column keeps
        // its place.
        if (!yourOfferGroup.hasChildren()) {
            leftTable.add(new Label("", skin)).padTop(10).expand();
        } else {
            leftTable.add(yourOfferScrollPane).padTop(10).padLeft(10).expand().fill();
        }
        centreTable.add(leftTable).padRight(10).expand().fill();
        centreTable.add(itemSummaryTable).top().padTop(20).width(150);

        // The coin total is split into the fewest coins before sorting, so coins take their place
        // in the comparator's order with the items.
        itemsOffered.addAll(getSpoofCurrencyItemsOffered(currency));
        itemsOffered.sort(new ItemDTOComparator());
        Label theirOfferLabel = new Label("Their offer", skin);
        Table theirOfferLabelTable = new Table();
        theirOfferLabelTable.add(theirOfferLabel);
        FlowGroup theirOfferGroup = new FlowGroup(10);
        ScrollPane theirOfferScrollPane = new ScrollPane(theirOfferGroup, skin, "android");
        theirOfferScrollPane.setScrollingDisabled(true, false);

        ItemSelectionThumbButton theirFirstOfferedItemButton = null;
        for (ItemDTO itemDTO : itemsOffered) {
            ItemSelectionThumbButton itemSelectionThumbButton = new ItemSelectionThumbButton(itemDTO, skin, gameController, false);
            itemSelectionThumbButton.setSize(64, 64);
            itemSelectionThumbButton.addListener(buttonSelectedListener);
            theirOfferGroup.addActor(itemSelectionThumbButton);
            thumbButtonToggleGroup.addButton(itemSelectionThumbButton);

            if (theirFirstOfferedItemButton == null) {
                theirFirstOfferedItemButton = itemSelectionThumbButton;
            }
        }
        Table rightTable = new Table();
        rightTable.add(theirOfferLabelTable).expandX();
        rightTable.row();
        if (!theirOfferGroup.hasChildren()) {
            rightTable.add(new Label("", skin)).padTop(10).expand();
        } else {
            rightTable.add(theirOfferScrollPane).padTop(10).padLeft(10).expand().fill();
        }
        centreTable.add(rightTable).padLeft(10).expand().fill();

        // Fires a change on the first item the other player offers so the summary opens on it.
        // With nothing offered from their side it falls back to the group's first button, which
        // may be one of ours.
        if (theirFirstOfferedItemButton != null) {
            theirFirstOfferedItemButton.fire(new ChangeListener.ChangeEvent());
        } else {
            thumbButtonToggleGroup.selectFirstButton();
        }
    }

    /**
     * Turns a coin total into the three coin items used while choosing: gold is the total divided
     * by 10000, while silver and copper are the total divided by 100 and by 1, each capped at 100.
     * Example: 12345 gives 1 gold, 100 silver and 100 copper. A total of zero or less returns an
     * empty array, so no coin buttons appear.
     */
    private Array<ItemDTO> getSpoofCurrencyItems(long currency) {
        Array<ItemDTO> currencyItems = new Array<ItemDTO>();

        if (currency > 0) {
            long amountOfGold = currency / 10000;
            CurrencyDefinitionDTO goldDefinitionDTO = new CurrencyDefinitionDTO();
            goldDefinitionDTO.setName("Gold");
            goldDefinitionDTO.setStackable(true);
            goldDefinitionDTO.setValue(10000);
            goldDefinitionDTO.setSprite(13);
            goldDefinitionDTO.setItemDefinitionId(33);
            // The long count is cast to int for the DTO, and the gold count has no cap.
            ItemDTO goldItemDTO = new ItemDTO(goldDefinitionDTO, (int) amountOfGold, false, false);
            goldItemDTO.setItemId(-3);
            currencyItems.add(goldItemDTO);

            long amountOfSilver = Math.min(currency / 100, 100);
            CurrencyDefinitionDTO silverDefinitionDTO = new CurrencyDefinitionDTO();
            silverDefinitionDTO.setName("Silver");
            silverDefinitionDTO.setStackable(true);
            silverDefinitionDTO.setValue(100);
            silverDefinitionDTO.setSprite(7);
            silverDefinitionDTO.setItemDefinitionId(34);
            ItemDTO silverItemDTO = new ItemDTO(silverDefinitionDTO, (int) amountOfSilver, false, false);
            silverItemDTO.setItemId(-2);
            currencyItems.add(silverItemDTO);

            long amountOfCopper = Math.min(currency, 100);
            CurrencyDefinitionDTO copperDefinitionDTO = new CurrencyDefinitionDTO();
            copperDefinitionDTO.setName("Copper");
            copperDefinitionDTO.setStackable(true);
            copperDefinitionDTO.setValue(100);
            copperDefinitionDTO.setSprite(1);
            copperDefinitionDTO.setItemDefinitionId(35);
            ItemDTO copperItemDTO = new ItemDTO(copperDefinitionDTO, (int) amountOfCopper, false, false);
            copperItemDTO.setItemId(-1);
            currencyItems.add(copperItemDTO);
        }

        return currencyItems;
    }

    /**
     * Splits a coin total into the fewest coins for display: 12345 gives 1 gold, 23 silver (from
     * the remainder 2345) and 45 copper. Any coin with a count of zero is left out entirely, and a
     * total of zero or less returns an empty array.
     */
    private Array<ItemDTO> getSpoofCurrencyItemsOffered(long currency) {
        Array<ItemDTO> currencyItems = new Array<ItemDTO>();

        if (currency > 0) {
            long amountOfGold = currency / 10000;
            long remainder = currency % 10000;
            if (amountOfGold > 0) {
                CurrencyDefinitionDTO goldDefinitionDTO = new CurrencyDefinitionDTO();
                goldDefinitionDTO.setName("Gold");
                goldDefinitionDTO.setStackable(true);
                goldDefinitionDTO.setValue(10000);
                goldDefinitionDTO.setSprite(13);
                goldDefinitionDTO.setItemDefinitionId(33);
                ItemDTO goldItemDTO = new ItemDTO(goldDefinitionDTO, (int) amountOfGold, false, false);
                goldItemDTO.setItemId(-3);
                currencyItems.add(goldItemDTO);
            }

            // Only the remainder after whole gold is split here, so silver is always below 100 and
            // copper below 100.
            long amountOfSilver = remainder / 100;
            remainder = remainder % 100;
            if (amountOfSilver > 0) {
                CurrencyDefinitionDTO silverDefinitionDTO = new CurrencyDefinitionDTO();
                silverDefinitionDTO.setName("Silver");
                silverDefinitionDTO.setStackable(true);
                silverDefinitionDTO.setValue(100);
                silverDefinitionDTO.setSprite(7);
                silverDefinitionDTO.setItemDefinitionId(34);
                ItemDTO silverItemDTO = new ItemDTO(silverDefinitionDTO, (int) amountOfSilver, false, false);
                silverItemDTO.setItemId(-2);
                currencyItems.add(silverItemDTO);
            }

            long amountOfCopper = remainder;
            if (amountOfCopper > 0) {
                CurrencyDefinitionDTO copperDefinitionDTO = new CurrencyDefinitionDTO();
                copperDefinitionDTO.setName("Copper");
                copperDefinitionDTO.setStackable(true);
                copperDefinitionDTO.setValue(100);
                copperDefinitionDTO.setSprite(1);
                copperDefinitionDTO.setItemDefinitionId(35);
                ItemDTO copperItemDTO = new ItemDTO(copperDefinitionDTO, (int) amountOfCopper, false, false);
                copperItemDTO.setItemId(-1);
                currencyItems.add(copperItemDTO);
            }
        }

        return currencyItems;
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int i) {
        return false;
    }

    @Override
    public void backPressed() {
        gameController.getConnection().getCall(TradeCancelledCall.class).load(PlayerTradeCancelledEvent.TradeStatusType.CANCELLED).send();
        ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
    }
}
