/*
 * Shows the player's store purchase history inside the in-game screen, with a fixed title bar, a
 * vertically scrolling centre and a bar holding a Back button. Each time the table is added to the
 * stage it puts a "Please wait..." label in the centre and performs a GetBribeVanCallback action
 * built with -1. load then rebuilds the centre from a GetBribeVanResponse, adding a section for
 * redeeming device purchases and one PlayStoreTransactionHistoryButton per transaction DTO. The
 * centre table is the state these steps share, and it is created in constructTable, so that method
 * must have run before either of the others.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.PlayStoreTransactionHistoryButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.getpurchases.GetBribeVanCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getpurchases.GetBribeVanResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.GooglePlayTransactionDto;

public class PurchaseHistoryTable extends AbstractGameTable {
    /**
     * Content inside the scroll pane; afterAddingToStage and load both clear and refill it, so at
     * any time it holds either the wait label or the full history.
     */
    private Table centreTable;

    public PurchaseHistoryTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        // title table
        Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10f);
        add(titleTable).expandX().fillX();

        // Each row() ends a row of this outer table, so the title bar, scroll pane and button bar
        // stack vertically.
        row();

        Label titleLabel = new Label("Purchase History", skin);
        titleLabel.setColor(Color.YELLOW);
        titleTable.add(titleLabel);

        // centre table
        centreTable = new Table(skin);
        centreTable.top().pad(10f);
        ScrollPane scrollPane = new ScrollPane(centreTable, skin, "android");
        // Horizontal scrolling is off and vertical scrolling is on, so content is held to the
        // pane's width and grows downward.
        scrollPane.setScrollingDisabled(true, false);

        // expand().fill() gives the scroll pane all the space the two bars leave over.
        add(scrollPane).expand().fill();

        row();

        // button table
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        TextButton closeButton = new TextButton("Back", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(closeButton).size(180f, 60f).expandX().left();
    }

    public void load(GetBribeVanResponse response) {
        // Clearing first drops the wait label or the rows from an earlier load, so a second
        // response replaces the list instead of appending to it.
        centreTable.clear();

        Label resolvePurchaseLabel = new Label("Redeem Purchases", skin);
        resolvePurchaseLabel.setColor(Color.SKY);
        centreTable.add(resolvePurchaseLabel).padBottom(10f).left().row();

        Label resolvePurchaseDescriptionLabel = new Label(
                "When you purchase something from the play store, the transaction is held on your device. " +
                "This means if you disconnect as you purchase something your device may have the record of the purchase but it might not have been redeemed. " +
                "If this happens to you - don't panic, press the button below to check for any unredeemed purchases made on this device!", skin
        );
        // Wrapping needs a width from its cell, which the expandX().fillX() on the next line
        // supplies.
        resolvePurchaseDescriptionLabel.setWrap(true);
        centreTable.add(resolvePurchaseDescriptionLabel).expandX().fillX().left().padBottom(10f).row();

        TextButton checkDevicePurchasesButton = new TextButton("Check Device Purchases", skin);
        checkDevicePurchasesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Without play store support no restore is attempted, and a notification table is
                // shown instead, with this table passed to it.
                if (mirageGame.supportsPlayStore()) {
                    // The loading table is made active before purchaseRestore starts, with this
                    // table and false passed to it.
                    ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Resolving Purchases...", PurchaseHistoryTable.this, false));
                    mirageGame.getMiragePurchaseManager().purchaseRestore();
                } else {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load("Resolve Purchases", "Sorry, play store purchases can only be resolved on Android devices :(", PurchaseHistoryTable.this));
                }
            }
        });
        centreTable.add(checkDevicePurchasesButton).size(220f, 50f).padBottom(15f).row();

        Label purchaseHistoryLabel = new Label("History", skin);
        purchaseHistoryLabel.setColor(Color.SKY);
        centreTable.add(purchaseHistoryLabel).padBottom(10f).left().row();

        Label purchaseHistoryDescriptionLabel = new Label(
                "Here you can see everything you have bought in the last 30 days, how much you paid for it, and when it was delivered. Simples :)", skin
        );
        purchaseHistoryDescriptionLabel.setWrap(true);
        centreTable.add(purchaseHistoryDescriptionLabel).expandX().fillX().left().padBottom(10f).row();

        // One button per transaction DTO, in the order the response lists them; an empty list
        // leaves only the two headed sections with no rows.
        for (int i = 0; i < response.getGooglePlayTransactionDtos().size(); i++) {
            GooglePlayTransactionDto googlePlayTransactionDto = response.getGooglePlayTransactionDtos().get(i);
            PlayStoreTransactionHistoryButton playStoreTransactionHistoryButton = new PlayStoreTransactionHistoryButton(skin, googlePlayTransactionDto, mirageGame);
            centreTable.add(playStoreTransactionHistoryButton).expandX().fillX().padBottom(10f).row();
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // This runs on every visit, so history is fetched again each time, and the placeholder
        // stays until load replaces it.
        centreTable.clear();
        centreTable.add(new Label("Please wait...", skin)).expand();

        // Builds and performs the action with -1 as its only build argument.
        mirageGame.perform(mirageGame.newAction(GetBribeVanCallback.class).build(-1));
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // No keys are handled here: every key returns false and is left unconsumed.
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void backPressed() {
        // Back always goes to the account table taken from the screen, whichever table opened this
        // one.
        ingameScreen.setActiveTable(ingameScreen.getAndroidMyAccountTable());
    }
}
