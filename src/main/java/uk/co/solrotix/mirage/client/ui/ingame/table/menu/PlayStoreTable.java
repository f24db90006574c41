/*
 * Builds the store's main page: a header, a vertically scrolling body and a footer Back button.
 * The body is filled once in `constructTable` with explanatory text, five realm-bonus group
 * buttons, a supporter group button, three single-item utility listings and a restore-purchases
 * button. Group buttons hand their SKUs to the shared purchase table at click time and then make
 * it active. The utility items get purchase buttons directly on this page. While this table is on
 * the stage the in-game screen ignores pause, and Back clears that flag before returning to the
 * menu table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.store.GooglePlayStoreConstants;
import uk.co.solrotix.mirage.client.ui.component.PlayStoreButton;
import uk.co.solrotix.mirage.client.ui.component.PlayStorePurchaseButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.statics.GooglePlayStoreSku;
import uk.co.solrotix.mirage.shared.store.MiragePurchaseManager;

public class PlayStoreTable extends AbstractGameTable implements GooglePlayStoreConstants {

    private static final Logger log = LoggerFactory.getLogger(PlayStoreTable.class);

    public PlayStoreTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame game) {
        super(ingameScreen, stage, skin, game);
    }

    @Override
    protected void constructTable() {
        this.setBackground("translucent-pane-borderless");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10);
        this.add(headerTable).expandX().fillX();
        this.row();

        Label headerLabel = new Label("Realm Store", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table contentTable = new Table(skin);
        contentTable.pad(10).top();
        ScrollPane contentScrollPane = new ScrollPane(contentTable, skin, "android");
        // Only vertical scrolling is allowed, so the wrapped text labels fill the pane's width
        // instead of widening the content.
        contentScrollPane.setScrollingDisabled(true, false);
        this.add(contentScrollPane).expand().fill();
        this.row();

        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10);
        this.add(footerTable).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        footerTable.add(backButton).size(180, 60).expandX().left();

        // Wrapping plus `expandX`/`fillX` lets this long text break across lines at the body's
        // width; without `fillX` the label would have no width to wrap against.
        Label welcomeLabel = new Label("Welcome to the Realm Store! Here you can use your hard earned RL money to buy (hopefully) fun stuff and help with" +
                " the server running costs at the same time :)", skin);
        welcomeLabel.setWrap(true);
        contentTable.add(welcomeLabel).expandX().fillX().left().padBottom(10).row();

        Label realmBonusesLabel = new Label("Realm Bonuses", skin);
        realmBonusesLabel.setColor(Color.SKY);
        contentTable.add(realmBonusesLabel).padBottom(10).left().row();

        Label realmBonusesLabel2 = new Label("These items grant bonuses to the entire realm at once, meaning every player will benefit " +
                "from their consumption. These scrolls can be activated right away, saved for later, or even traded with other players. " +
                "All scroll effects last for 1 hour, but can be stacked to create events that last as long as you want!", skin);
        realmBonusesLabel2.setWrap(true);
        contentTable.add(realmBonusesLabel2).expandX().fillX().left().padBottom(10).row();

        // Each realm-bonus group passes its tiers in ascending order. The first SKU alone decides
        // how the group's button looks, while all five become listings on the purchase page in
        // this order.
        contentTable.add(getStorePageButton(
                GooglePlayStoreSku.EXPERIENCE_SCROLL_1,
                GooglePlayStoreSku.EXPERIENCE_SCROLL_3,
                GooglePlayStoreSku.EXPERIENCE_SCROLL_5,
                GooglePlayStoreSku.EXPERIENCE_SCROLL_10,
                GooglePlayStoreSku.EXPERIENCE_SCROLL_25)).expandX().fillX().padBottom(10).row();

        contentTable.add(getStorePageButton(
                GooglePlayStoreSku.SKILL_SCROLL_1,
                GooglePlayStoreSku.SKILL_SCROLL_3,
                GooglePlayStoreSku.SKILL_SCROLL_5,
                GooglePlayStoreSku.SKILL_SCROLL_10,
                GooglePlayStoreSku.SKILL_SCROLL_25)).expandX().fillX().padBottom(10).row();

        contentTable.add(getStorePageButton(
                GooglePlayStoreSku.POTION_SCROLL_1,
                GooglePlayStoreSku.POTION_SCROLL_3,
                GooglePlayStoreSku.POTION_SCROLL_5,
                GooglePlayStoreSku.POTION_SCROLL_10,
                GooglePlayStoreSku.POTION_SCROLL_25)).expandX().fillX().padBottom(10).row();

        contentTable.add(getStorePageButton(
                GooglePlayStoreSku.CURRENCY_SCROLL_1,
                GooglePlayStoreSku.CURRENCY_SCROLL_3,
                GooglePlayStoreSku.CURRENCY_SCROLL_5,
                GooglePlayStoreSku.CURRENCY_SCROLL_10,
                GooglePlayStoreSku.CURRENCY_SCROLL_25)).expandX().fillX().padBottom(10).row();

        contentTable.add(getStorePageButton(
                GooglePlayStoreSku.DROP_SCROLL_1,
                GooglePlayStoreSku.DROP_SCROLL_3,
                GooglePlayStoreSku.DROP_SCROLL_5,
                GooglePlayStoreSku.DROP_SCROLL_10,
                GooglePlayStoreSku.DROP_SCROLL_25)).expandX().fillX().padBottom(10).row();

        // Utilities
        Label miscLabel = new Label("Utilities", skin);
        // Section headings use SKY and left alignment, matching the "Realm Bonuses" heading above.
        miscLabel.setColor(Color.SKY);
        contentTable.add(miscLabel).padBottom(10).left().row();
        Label miscLabel2 = new Label("These items are for making permanent changes to your characters. " +
                "These scrolls can be activated right away, saved for later, or even traded with other players.", skin);
        miscLabel2.setWrap(true);
        contentTable.add(miscLabel2).expandX().fillX().left().padBottom(10).row();

        // Passed alone, so its button opens a purchase page whose header, details and single
        // listing all come from this one SKU.
        contentTable.add(getStorePageButton(
                GooglePlayStoreSku.SUPPORTER_SCROLL)).expandX().fillX().padBottom(10).row();

        // Unlike the groups, these three are listed directly. Their product information is fetched
        // while `constructTable` runs and is not fetched again anywhere in this class, so a SKU
        // missing at that point keeps its error label.
        contentTable.add(getStoreListing(GooglePlayStoreSku.GENDER_SCROLL_1)).expandX().fillX().padBottom(10).row();
        contentTable.add(getStoreListing(GooglePlayStoreSku.RENAME_SCROLL_1)).expandX().fillX().padBottom(10).row();
        contentTable.add(getStoreListing(GooglePlayStoreSku.HERO_SLOT_SCROLL)).expandX().fillX().padBottom(10).row();

        Label redeemLabel = new Label("Redeem Purchases", skin);
        redeemLabel.setColor(Color.SKY);
        contentTable.add(redeemLabel).padBottom(10).left().row();
        Label redeemLabel2 = new Label("When you purchase something from the play store, the transaction is held on your device. This means " +
                "if you disconnect as you purchase something your device may have the record of the purchase but it might not have been redeemed." +
                " If this happens to you - don't panic, press the button below to check for any unredeemed purchases made on this device!", skin);
        redeemLabel2.setWrap(true);
        contentTable.add(redeemLabel2).expandX().fillX().left().padBottom(10).row();

        TextButton checkDevicePurchasesButton = new TextButton("Check Device Purchases", skin);
        checkDevicePurchasesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Shows the loading table first, passing this table to its `load`, and only then
                // asks the purchase manager to restore purchases held on the device.
                ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Resolving Purchases...", PlayStoreTable.this, false));
                mirageGame.getMiragePurchaseManager().purchaseRestore();
            }
        });
        contentTable.add(checkDevicePurchasesButton).size(220, 50).padBottom(15).row();
    }

    /**
     * The button is drawn from the first SKU only. The full array is kept for the click, so the
     * purchase page is built from every SKU passed here.
     */
    private Actor getStorePageButton(final GooglePlayStoreSku... googlePlayStoreSkus) {
        PlayStoreButton storePageButton = new PlayStoreButton(skin, googlePlayStoreSkus[0], mirageGame);
        storePageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // `load` runs before `setActiveTable`, so the shared purchase table already holds
                // this group's rows when it becomes active. Each click rebuilds those rows with
                // fresh product information.
                ingameScreen.getPlayStorePurchaseTable().load(googlePlayStoreSkus);
                ingameScreen.setActiveTable(ingameScreen.getPlayStorePurchaseTable());
            }
        });
        return storePageButton;
    }

    /**
     * A null `Information` means the purchase manager has no product for this SKU. It is logged
     * and replaced by a text label so the layout still gets an actor for the row.
     */
    private Actor getStoreListing(final GooglePlayStoreSku googlePlayStoreSku) {
        final MiragePurchaseManager purchaseManager = mirageGame.getMiragePurchaseManager();
        Information information = purchaseManager.getInformation(googlePlayStoreSku.getSku());

        if (information == null) {
            log.error("Unable to find product [{}] on Play Store!", googlePlayStoreSku.getSku());
            return new Label("Something went wrong, unable to load listing :(", skin);
        } else {
            PlayStorePurchaseButton purchaseButton = new PlayStorePurchaseButton(skin, googlePlayStoreSku, information, mirageGame);
            purchaseButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only the SKU string is sent to the purchase manager; the captured
                    // `Information` is used just to build the button.
                    purchaseManager.purchase(googlePlayStoreSku.getSku());
                }
            });
            return purchaseButton;
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Sets the in-game screen to ignore pause while the store page is on the stage.
        mirageGame.getIngameScreen().setIgnoringPause(true);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void backPressed() {
        mirageGame.getIngameScreen().setIgnoringPause(false);
        // Resets the pause flag first, then returns to the menu table this store is reached from.
        ingameScreen.setActiveTable(ingameScreen.getAndroidMenuTable());
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // No keys are consumed here; returning false leaves them for other handlers.
        return false;
    }
}
