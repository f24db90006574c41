/*
 * Runs a two-step player trade in a scene2d table. `open` fills a toggle grid with the tradeable
 * inventory plus coin items built from the player's gold, and `updateOffer` sends the checked
 * items as an offer. `showTrade` then swaps the grid for a view of both offers, and the same
 * button becomes an accept that starts a three-second countdown in `act` before a confirm press
 * sends the finalised request. `setup` must run before `open`, and `updateOffer` must fill
 * `offeredEntries` before `showTrade` reads it; `getActionId` cancels the trade at any stage.
 */
package trade.ui;

import app.dto.BaseStats;

import app.ferry.widget.PaddedTextButton;

import app.input.base.GameScreen;
import app.input.base.GameTable;

import app.input.keys.KeyEventRouter;

import app.ClientGame;

import app.assets.GameAssetManager;

import app.grid.SpawnComponent;

import app.item.type.ItemLocation;

import app.ui.hud.ThumbButtonGroup;


import client.ui.widget.FlowGroup;

import app.combat2.SidebarPanel;

import client.visuals.ColorPalette;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import app.network.requests.PlayerTradeOfferRequest;
import dortaRix.PlayerCancelTradeRequest;
import dortaRix.PlayerTradeFinalisedRequest;

import commands.PlayerTradeCancelledCommand;

import game.util.EventManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import app.ui.hud.ItemComparator;
import ui.ItemSummaryTable;
import ui.item.ItemGrid;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

public class TradeWindow2 extends GameTable {

    private TextButton offerButton;
    private TextButton cancelButton;
    private ScrollPane offerScroll;
    private ItemGrid<ItemThumbButton> itemGrid;
    private ScrollPane inventoryScroll;
    private Label statusLabel;
    private ItemSummaryTable itemDetails;

    /**
     * Set false by `open` and true by `showTrade`; it picks the branch `updateOffer` takes, the
     * offer branch before the partner's items arrive and the accept or confirm branch after.
     */
    private boolean awaitingAccept;

    /**
     * Holds the copies sent with the last offer; `showTrade` rebuilds the "your offer" column from
     * this list.
     */
    private ArrayList<BaseStats> offeredEntries;

    /**
     * Shared by every inventory button in `open`; it counts checked buttons to refresh
     * `statusLabel` and enforce a limit of ten.
     */
    private ChangeListener offerListener;

    private Label partnerNameLabel;

    /**
     * Seconds left before the confirm button unlocks; any value above zero makes `act` tick it
     * down.
     */
    private float countdown = 0.0f;

    private Table contentTable;

    /**
     * Holds only the coin buttons (instance id at or below -1), which `recalculateGold` rewrites.
     */
    private ArrayList<ItemThumbButton> thumbButtons = new ArrayList<>();

    /**
     * Formats whole seconds for the button; `act` rounds up first, so 2.4 seconds left shows "3".
     */
    private DecimalFormat countdownFormat = new DecimalFormat("0", new DecimalFormatSymbols(Locale.UK));

    /**
     * The player's total currency read in `open`; `recalculateGold` starts from it each time.
     */
    private long gold;

    public TradeWindow2(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * The press handler for both the button and the keyboard, so the disabled check below also
     * stops Enter or Space from acting while the window waits or counts down.
     */
    private void updateOffer() {

        if (offerButton.isDisabled()) {

        } else if (!awaitingAccept) {

            // A fresh list each time, so a repeated offer never keeps entries from an earlier one.
            offeredEntries = new ArrayList<>();

            for (ItemThumbButton button : itemGrid.getSelection().getButtons()) {

                // Strips every listener from each grid button, so later toggles no longer update
                // the status label, open the quantity dialog or recalculate coins.
                button.clearListeners();

                if (button.isChecked()) {

                    // Builds a separate BaseStats per checked button with location INVENTORY,
                    // copying instance id and properties into it.
                    BaseStats offered = new BaseStats(button.getItem().getBlueprint(), button.getItem().getCount(), button.getItem().isEquipped(), button.getItem().isTradeable(), ItemLocation.INVENTORY);

                    offered.setInstanceId(button.getItem().getInstanceId());
                    offered.getProperties().getEntries().addAll(button.getItem().getProperties().getEntries());
                    offered.getProperties().getProperties().putAll(button.getItem().getProperties().getProperties());

                    // A quantity picked in the dialog replaces the stack count; 0 leaves the full
                    // stack.
                    if (button.getQuantity() > 0) {
                        offered.setCount(button.getQuantity());
                    }

                    offeredEntries.add(offered);
                }
            }

            // Sends a copy, so the request does not share the list that `showTrade` later reads.
            game.navigateTo(game.getService(PlayerTradeOfferRequest.class).setOfferedItems(new ArrayList<>(offeredEntries)));

            // Locked until `showTrade` re-enables the button with the accept label.
            offerButton.setDisabled(true);
            offerButton.setColor(Color.YELLOW);
            offerButton.setText(bundle.get("waiting_dots"));

        } else {

            // The label tells the accept press apart from the confirm press: after `showTrade` it
            // reads accept, and after the countdown it reads confirm.
            if (offerButton.getText().toString().equals(bundle.get("accept_trade"))) {

                // Starting the countdown makes `act` re-enable the button once it reaches zero.
                countdown = 3.0f;

                offerButton.setDisabled(true);
                offerButton.setColor(Color.YELLOW);
                offerButton.setText(countdownFormat.format(countdown));

            } else if (countdown == 0.0f) {

                game.navigateTo(game.getService(PlayerTradeFinalisedRequest.class));

                offerButton.setDisabled(true);
                offerButton.setColor(Color.YELLOW);
                offerButton.setText(bundle.get("waiting_dots"));
            }
        }
    }

    /**
     * Cancels the trade, from Escape or the cancel button. It returns to the `KeyEventRouter`
     * table, sends a cancel request marked CANCELLED and empties the offer grid.
     */
    @Override
    public void getActionId() {

        screen.showTable(KeyEventRouter.class);

        game.navigateTo(game.getService(PlayerCancelTradeRequest.class).setTradeStatus(PlayerTradeCancelledCommand.TradeStatus.CANCELLED));

        itemGrid.clearItems();
    }

    /**
     * Each time the table is attached, the item-details pane scrolls back to the top.
     */
    @Override
    protected void attach(Stage stage) {
        inventoryScroll.setScrollY(0.0f);
        inventoryScroll.updateVisualScroll();
    }

    /**
     * Keeps the unchecked coin buttons showing only what gold is left after the checked coins. For
     * example, with gold 12345 and a checked -2 coin of quantity 3, `remaining` is 12045; an
     * unchecked -1 coin becomes min(12045, 100) = 100 and an unchecked -3 coin becomes 1.
     */
    public void recalculateGold() {

        long remaining = gold;

        // Currency items carry negative ids: -1 counts 1, -2 counts 100, -3 counts 10000.
        for (ItemThumbButton button : thumbButtons) {

            if (!button.isChecked()) continue;

            // A quantity of 0 means no amount was picked, so the full stack count is used.
            long quantity = button.getQuantity() > 0 ? button.getQuantity() : button.getItem().getCount();

            switch (button.getItem().getInstanceId()) {

                case -1:
                    remaining -= quantity;
                    break;

                case -2:
                    remaining -= (quantity * 100L);
                    break;

                case -3:
                    remaining -= (quantity * 10000L);
                    break;
            }
        }

        // The second pass touches only unchecked coins, so a checked coin keeps the amount the
        // player chose.
        for (ItemThumbButton button : thumbButtons) {

            if (button.isChecked()) continue;

            switch (button.getItem().getInstanceId()) {

                case -1:
                    // The two smaller coin kinds are capped at 100 each, while the -3 kind below
                    // is not capped.
                    button.getItem().setCount((int) Math.min(remaining, 100));
                    break;

                case -2:
                    button.getItem().setCount((int) Math.min((remaining / 100), 100));
                    break;

                case -3:
                    button.getItem().setCount((int) (remaining / 10000));
                    break;
            }

            // Restyles the button so its new count shows.
            button.refreshStyle(skin);
        }
    }

    /**
     * Ticks the accept countdown down each frame, clamped at zero so the equality test below can
     * match.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (countdown > 0.0f) {

            countdown = Math.max(0.0f, countdown - delta);

            // Rounding up keeps "1" on screen until the full time has passed, rather than showing
            // "0" early.
            offerButton.setText(countdownFormat.format(Math.ceil(countdown)));

            if (countdown == 0.0f) {

                // Sets the confirm label, which sends the next `updateOffer` press into its
                // finalise branch.
                offerButton.setDisabled(false);
                offerButton.setColor(Color.GREEN);
                offerButton.setText(bundle.get("confirm_trade"));
            }
        }
    }

    /**
     * Enter, numpad Enter and Space act like the offer button and Escape like the cancel button;
     * any other key returns false so it is not consumed.
     */
    @Override
    public boolean onKeyDown(int keycode) {

        switch (keycode) {

            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
            case Input.Keys.SPACE:
                updateOffer();
                return true;

            case Input.Keys.ESCAPE:
                getActionId();
                return true;
        }

        return false;

    }

    /**
     * Builds a top bar with the partner's name, a middle `contentTable`, and a bottom bar with
     * cancel on the left and offer on the right. `statusLabel` and `inventoryScroll` are created
     * here but not placed; `open` and `showTrade` add them to `contentTable`.
     */
    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {

        setBackground("translucent-pane-borderless");

        offerListener = new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int count = 0;

                for (ItemThumbButton individualButton : itemGrid.getSelection().getButtons()) {
                    if (individualButton.isChecked()) count++;
                }

                // An eleventh check is undone on the button that fired, so at most ten items can
                // be offered.
                if (count > 10) {

                    ((ItemThumbButton) actor).setChecked(false);

                } else {

                    if (count == 0)
                        statusLabel.setText(bundle.get("you_will_offer_no_items"));
                    else
                        statusLabel.setText(bundle.format("you_will_offer_n_items", count));
                }
            }
        };

        final Table top = new Table(skin);
        top.setBackground("translucent-pane-bottom-border");
        top.pad(10.0f);
        add(top).expandX().fillX();
        row();

        Label tradingWithLabel = new Label(bundle.get("trading_with"), skin);
        tradingWithLabel.setColor(Color.YELLOW);
        top.add(tradingWithLabel);

        statusLabel = new Label("", skin);

        partnerNameLabel = new Label("", skin);
        top.add(partnerNameLabel).padLeft(5.0f);

        itemGrid = new ItemGrid<>(skin);
        // Allowing an empty selection lets the player uncheck every item.
        itemGrid.getSelection().setAllowEmpty(true);

        final Table offerTable = new Table();
        offerTable.add(itemGrid).pad(10.0f).expandX().fillX().expandY().top();

        offerScroll = new ScrollPane(offerTable, skin, "android");
        // Scrolls vertically only; the grid fills the width.
        offerScroll.setScrollingDisabled(true, false);

        contentTable = new Table(skin);
        contentTable.add(offerScroll).expand().fill();

        add(contentTable).expand().fill();
        row();

        final Table bottom = new Table(skin);
        bottom.setBackground("translucent-pane-top-border");
        bottom.pad(10.0f);
        add(bottom).expandX().fillX();

        cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });

        bottom.add(cancelButton).expandX().left();

        offerButton = new PaddedTextButton(bundle.get("offer"), skin);
        offerButton.setColor(Color.GREEN);
        offerButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateOffer();
            }
        });

        bottom.add(offerButton).expandX().right();

        // Shows the chosen item's details; `showTrade` places it, through `inventoryScroll`,
        // between the two offers.
        itemDetails = new ItemSummaryTable(skin, bundle.get("no_item_selected"), this.game, false, true);

        final Table inventoryTable = new Table();
        inventoryTable.add(itemDetails).pad(10.0f).width(150.0f);

        inventoryScroll = new ScrollPane(inventoryTable, skin, "android");
        inventoryScroll.setScrollingDisabled(true, false);
    }

    @Override
    protected void bindEvents(final EventManager events, final GameScreen screen, final ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Called once the partner's offer is known. It replaces the offer grid with three columns: the
     * player's own offer rebuilt from `offeredEntries`, the item-details pane, and the partner's
     * items. All of these buttons share one group and one listener that shows the clicked item in
     * `itemDetails`.
     */
    public void showTrade(final long partnerId, final ArrayList<BaseStats> partnerItems) {

        ChangeListener inventoryListener = new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                itemDetails.setItemAndCompare(((ItemThumbButton) actor).getItem(), null);
            }
        };

        // Together with the accept label, this routes the next press to the countdown branch of
        // `updateOffer`.
        awaitingAccept = true;

        offerButton.setDisabled(false);
        offerButton.setColor(Color.GREEN);
        offerButton.setText(bundle.get("accept_trade"));

        // Removes the offer grid and status label that `open` placed.
        contentTable.clear();

        ThumbButtonGroup<ItemThumbButton> inventoryGroup = new ThumbButtonGroup<>(new ItemThumbButton[0]);

        final Label yourOfferLabel = new Label(bundle.get("your_offer"), skin);

        FlowGroup ourRows = new FlowGroup(10.0f);

        for (final BaseStats invItem : offeredEntries) {

            final ItemThumbButton thumbnailButton = new ItemThumbButton(invItem, skin, game, false);
            thumbnailButton.setSize(64, 64);
            thumbnailButton.addListener(inventoryListener);
            // Shows the offered amount, which may be smaller than the full stack.
            thumbnailButton.setQuantityOverride(invItem.getCount());

            ourRows.addActor(thumbnailButton);
            inventoryGroup.add(thumbnailButton);
        }

        final ScrollPane ourScroll = new ScrollPane(ourRows, skin, "android");
        ourScroll.setScrollingDisabled(true, false);

        final Table ourContent = new Table();
        ourContent.add(yourOfferLabel).expandX();
        ourContent.row();

        // With nothing offered, a blank label takes the scroll pane's place but keeps the layout.
        if (!ourRows.hasChildren()) {

            ourContent.add(new Label("", skin)).padTop(10.0f).expand();

        } else {

            ourContent.add(ourScroll).padTop(10.0f).padLeft(10.0f).expand().fill();
        }

        contentTable.add(ourContent).pad(10.0f).expand().fill();

        contentTable.add(inventoryScroll).expandY().fillY();

        // The partner's coin stacks are appended to the caller's own list before it is sorted.
        partnerItems.addAll(game.getAssetManager().getSceneRenderer().buildCoinStacks(partnerId));
        Collections.sort(partnerItems, ItemComparator.forItems());

        final Label theirOfferLabel = new Label(bundle.get("their_offer"), skin);

        final Table theirContent = new Table();
        theirContent.add(theirOfferLabel);

        FlowGroup theirRows = new FlowGroup(10.0f);

        final ScrollPane theirScroll = new ScrollPane(theirRows, skin, "android");
        theirScroll.setScrollingDisabled(true, false);

        ItemThumbButton firstButton = null;

        for (final BaseStats invItem : partnerItems) {

            final ItemThumbButton thumbnailButton = new ItemThumbButton(invItem, skin, game, false);
            thumbnailButton.setSize(64, 64);
            thumbnailButton.addListener(inventoryListener);
            thumbnailButton.setQuantityOverride(invItem.getCount());

            theirRows.addActor(thumbnailButton);
            inventoryGroup.add(thumbnailButton);

            if (firstButton == null)
                firstButton = thumbnailButton;
        }

        final Table theirMegaContent = new Table();
        theirMegaContent.add(theirContent).expandX();
        theirMegaContent.row();

        if (!theirRows.hasChildren()) {

            theirMegaContent.add(new Label("", skin)).padTop(10.0f).expand();

        } else {

            theirMegaContent.add(theirScroll).padTop(10.0f).padLeft(10.0f).expand().fill();
        }

        contentTable.add(theirMegaContent).pad(10.0f).expand().fill();

        // Firing a change on the partner's first item fills the details pane; with no partner
        // items, the group's `selectFirst` is used instead.
        if (firstButton != null) {

            firstButton.fire(new ChangeListener.ChangeEvent());

        } else {

            inventoryGroup.selectFirst();
        }
    }

    /**
     * Resets the window for a new trade with the given entity: clears the countdown and acceptance
     * state, shows the partner's name in their tier colour, and rebuilds the grid from the
     * sidebar's items plus coin items for the current gold.
     */
    public void open(Entity entity) {

        itemDetails.setItemAndCompare(null, null);

        awaitingAccept = false;
        countdown = 0.0f;

        // Assumes the entity has a `SpawnComponent`; its name and tier fill the partner label.
        SpawnComponent ec = game.getMappers().SpawnMapper.get(entity);

        partnerNameLabel.setText(ec.entityName);
        partnerNameLabel.setColor(ColorPalette.getEnumColor(ec.playerTier));

        offerButton.setColor(Color.GREEN);
        offerButton.setText(bundle.get("offer"));
        offerButton.setDisabled(false);

        // Clears old buttons and coin references so a reopened window starts empty.
        itemGrid.clearItems();
        contentTable.clear();
        thumbButtons.clear();

        Array<BaseStats> inventoryItems = new Array<>(game.getGameScreen().getTable(SidebarPanel.class).getSlotList().getItems());

        gold = screen.getTable(SidebarPanel.class).getSlotList().getCooldown();

        inventoryItems.addAll(game.getAssetManager().getSceneRenderer().buildCoinArray(gold));

        for (Iterator it = inventoryItems.iterator(); it.hasNext();) {

            BaseStats invItem = ((BaseStats) it.next());

            // Items that are not tradeable get no button at all.
            if (invItem.isTradeable()) {

                final ItemThumbButton thumbnailButton = new ItemThumbButton(invItem, skin, game, false);
                thumbnailButton.setShowChecked(true);
                thumbnailButton.setToggle(true);
                thumbnailButton.setSize(64, 64);
                thumbnailButton.setSelectionColor(Color.YELLOW);
                thumbnailButton.addListener(offerListener);
                thumbnailButton.addListener(new ChangeListener() {

                    @Override
                    public void changed(ChangeEvent event, Actor actor) {

                        // Checking a stack of more than one opens the quantity dialog for this
                        // button. Unchecking resets the override to 0. Either way the coin counts
                        // are recomputed.
                        if (thumbnailButton.isChecked()) {

                            if (thumbnailButton.getItem().getCount() > 1) {

                                final TradeQuantityDialog quantityMarker = screen.getTable(TradeQuantityDialog.class);
                                quantityMarker.setButton(thumbnailButton);
                                screen.setActiveTable(quantityMarker);
                            }

                        } else {

                            thumbnailButton.setQuantityOverride(0);
                        }

                        recalculateGold();
                    }
                });

                // A negative instance id marks a coin item built from gold.
                if (invItem.getInstanceId() <= -1) {
                    thumbButtons.add(thumbnailButton);
                }

                itemGrid.addItem(thumbnailButton);
            }
        }

        itemGrid.refresh();

        // If nothing is tradeable, a grey message replaces the grid; otherwise the grid and the
        // status label below it fill the content area.
        if (itemGrid.getChildren().size == 0) {

            Label noTradeItemsLabel = new Label(bundle.get("you_have_no_items_to_trade"), skin);
            noTradeItemsLabel.setColor(Color.LIGHT_GRAY);
            contentTable.add(noTradeItemsLabel).pad(10.0f);

        } else {

            statusLabel.setText(bundle.get("you_will_offer_no_items"));

            contentTable.add(offerScroll).pad(10.0f, 10.0f, 0.0f, 10.0f).expand().fill();
            contentTable.row();
            contentTable.add(statusLabel).pad(10.0f);
        }
    }
}
