/*
 * Shows a scrollable list of the account's Google Play purchases, with a button to check the
 * device for purchases and a back button. setup builds the title bar, the scroll pane around
 * rowsTable and the button bar once. attach shows a wait label and starts a service request.
 * showHistory then rebuilds rowsTable from the response, adding one PurchaseRow per purchase and
 * asking the Play Store about purchases not yet settled. PurchaseEvent notices and Play Store
 * callbacks replace the purchase shown in matching rows. The back target comes from
 * setParentScreen.
 */
package app.purchases;

import GaldaVio.EventListener;

import app.dto.GooglePlayStorePurchaseDTO;

import app.ferry.widget.PaddedTextButton;

import app.ferry.widget.PurchaseRow;

import app.input.base.GameScreen;

import app.input.base.GameTable;

import app.assets.GameAssetManager;

import app.combat2.CombatWaitDialog;

import app.combat2.MessageDialog;

import app.ClientGame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

import bribevan.GetBribeVanCallback;
import bribevan.GetBribeVanResponse;

import java.util.ArrayList;

import lombok.extern.slf4j.Slf4j;

import events.PurchaseEvent;

@Slf4j
public class PurchaseHistoryScreen extends GameTable {

    /**
     * Table shown again when the player leaves this screen; it stays null until setParentScreen is
     * called.
     */
    private GameTable parentScreen;
    /**
     * Created in setup, then cleared and refilled by attach and showHistory, so setup must run
     * before either of them.
     */
    private Table rowsTable;
    /**
     * Mirrors the PurchaseRow widgets now in rowsTable so events can find them by token; it is
     * cleared whenever rowsTable is rebuilt.
     */
    private final ArrayList<PurchaseRow> purchaseRows = new ArrayList<>();

    public PurchaseHistoryScreen(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
        // Every PurchaseEvent is forwarded, and only rows with the same token react.
        eventManager.register(PurchaseEvent.class, (EventListener<PurchaseEvent>) event -> {
            applyToMatchingRows(event.getPurchase());
        });
    }

    /** Update any rows whose purchase token matches the given purchase. */
    private void applyToMatchingRows(GooglePlayStorePurchaseDTO purchase) {
        // Events without a purchase are ignored.
        if (purchase == null) return;
        for (PurchaseRow row : purchaseRows) {
            // Matches by token only, so if two rows share a token both are updated.
            if (row.getPurchase().getToken().equals(purchase.getToken())) {
                row.setPurchase(purchase);
            }
        }
    }

    @Override
    public void getActionId() {
        // Returns to the table given to setParentScreen.
        screen.setActiveTable(parentScreen);
    }

    @Override
    protected void attach(Stage stage) {
        // The placeholder stays until showHistory replaces the table's contents.
        rowsTable.clear();
        rowsTable.add(new Label(bundle.get("please_wait_dots"), skin)).expand();
        // Asks for the purchase list with an account id of -1; the response is shown through
        // showHistory.
        game.navigateTo(game.getService(GetBribeVanCallback.class).setAccountId(-1));
    }

    public void showHistory(GetBribeVanResponse response) {
        // Both collections are cleared together so stale rows from an earlier response can't
        // receive updates.
        purchaseRows.clear();
        rowsTable.clear();

        Label purchasesLabel = new Label(bundle.get("redeem_purchases"), skin);
        purchasesLabel.setColor(Color.SKY);

        rowsTable.add(purchasesLabel).padBottom(10).left().row();
        Label description = new Label(bundle.get("redeem_purchases_description"), skin);
        description.setWrap(true);
        rowsTable.add(description).expandX().fillX().left().padBottom(10).row();

        PaddedTextButton getBribeVanButton = new PaddedTextButton(bundle.get("check_device_purchases"), skin);
        getBribeVanButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // For Android Application Type Only
                if (game.getPlatformType() != Application.ApplicationType.Android) {
                    // Off Android, a message dialog explains the restriction and returns to this
                    // screen.
                    screen.setActiveTable(screen.getTable(MessageDialog.class)
                        .setContent(bundle.get("check_device_purchases"), bundle.get("purchases_can_only_be_redeemed_on_android"), PurchaseHistoryScreen.this));
                } else {
                    if (game.isPlayStoreEnabled()) {
                        // The wait dialog is shown before the store is reset, with this screen as
                        // its target.
                        screen.setActiveTable(screen.getTable(CombatWaitDialog.class).showWithCancel(bundle.get("checking_purchases_dots"), PurchaseHistoryScreen.this, false));
                        game.getPlayStore().reset();
                    } else {
                        // On Android without Play Store support, an error message is shown
                        // instead.
                        screen.setActiveTable(screen.getTable(MessageDialog.class)
                            .setContent(bundle.get("check_device_purchases"), bundle.get("unable_to_connect_to_play_store"), PurchaseHistoryScreen.this));
                    }
                }
            }
        });
        rowsTable.add(getBribeVanButton).padBottom(10).row();

        Label historyLabel = new Label(bundle.get("history"), skin);
        historyLabel.setColor(Color.SKY);

        rowsTable.add(historyLabel).padBottom(10).left().row();
        Label historyDescription = new Label(bundle.get("history_description"), skin);
        historyDescription.setWrap(true);
        rowsTable.add(historyDescription).expandX().fillX().left().padBottom(10).row();

        // Rows are added in the order of the response list.
        for (int i = 0; i < response.getGooglePlayStorePurchaseDTOS().size(); i++) {
            GooglePlayStorePurchaseDTO purchase = response.getGooglePlayStorePurchaseDTOS().get(i);
            final PurchaseRow purchaseRow = new PurchaseRow(skin, purchase, game);

            rowsTable.add(purchaseRow).expandX().fillX().padBottom(10).row();
            purchaseRows.add(purchaseRow);

            if (game.isPlayStoreEnabled()) {
                // Verify purchases that are not consumed, or consumed but not yet fulfilled
                if (!purchase.getOrderNumber().isEmpty()) {
                    // Only purchase state 0 qualifies. With consumption 0 the purchase is queried.
                    // With consumption 1 it is queried only while not fulfilled. For example,
                    // state 0, consumption 1, fulfilled true is skipped.
                    if ((purchase.getPurchaseState() == 0 && purchase.getConsumptionState() == 0) ||
                        (purchase.getPurchaseState() == 0 && purchase.getConsumptionState() == 1 && purchase.isFulfilled() == false)) {
                        // The callback captures this loop's row, so only that row changes, and
                        // only when the store reports the purchase as handled.
                        game.getPlayStore().queryProduct(purchase, (updatedPurchase, handled) -> {
                            if (handled) {
                                purchaseRow.setPurchase(updatedPurchase);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns this so the call can be chained when switching to this screen.
     */
    public PurchaseHistoryScreen setParentScreen(GameTable parentScreen) {
        this.parentScreen = parentScreen;
        return this;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        setBackground("translucent-pane-borderless");

        final Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10);
        Label title = new Label(bundle.get("purchase_history"), skin);
        title.setColor(Color.YELLOW);
        titleTable.add(title);
        add(titleTable).expandX().fillX();
        row();

        // ScrollPane content table.
        rowsTable = new Table(skin);
        rowsTable.top().pad(10);

        // Horizontal scrolling is disabled, so the wrapped description labels fill the width and
        // the list scrolls vertically.
        ScrollPane paneContent = new ScrollPane(rowsTable, skin, "android");
        paneContent.setScrollingDisabled(true, false);
        add(paneContent).expand().fill();
        row();

        final Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        // Back button.
        PaddedTextButton btnBack = new PaddedTextButton(bundle.get("back"), skin);
        btnBack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Back shares the navigation in getActionId.
                getActionId();
            }
        });

        buttonTable.add(btnBack).expandX().left();
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Returning false leaves every key unhandled by this screen.
        return false;
    }

    @Override
    public void resize(int width, int height) {

    }
}
