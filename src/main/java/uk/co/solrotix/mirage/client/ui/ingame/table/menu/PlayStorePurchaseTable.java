/*
 * Builds a purchase page for one group of store SKUs. `constructTable` lays out a fixed frame: a
 * header label, a vertically scrolling centre table, and a footer with a Back button. `load` fills
 * that frame with the first SKU's image, effect text and description, followed by one listing per
 * SKU. Each listing is either a button that starts a purchase through the purchase manager or an
 * error label when the manager has no product information. `load` must run after `constructTable`,
 * since it writes into the `headerLabel` and `centreTable` fields that `constructTable` creates.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import uk.co.solrotix.mirage.client.ui.component.PlayStorePurchaseButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.statics.GooglePlayStoreSku;
import uk.co.solrotix.mirage.shared.store.MiragePurchaseManager;

public class PlayStorePurchaseTable extends AbstractGameTable implements GooglePlayStoreConstants {

    private static final Logger log = LoggerFactory.getLogger(PlayStorePurchaseTable.class);

    /**
     * Created in `constructTable`, then rewritten by each `load` call with the first SKU's label.
     */
    private Label headerLabel;
    /**
     * Holds the page body; `load` empties and refills it for each group shown.
     */
    private Table centreTable;

    public PlayStorePurchaseTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame game) {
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

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        centreTable = new Table(skin);
        centreTable.pad(10).top();
        ScrollPane centreScrollPane = new ScrollPane(centreTable, skin, "android");
        // Horizontal scrolling is off, so the wrapped description takes the pane's width and only
        // vertical scrolling remains.
        centreScrollPane.setScrollingDisabled(true, false);
        this.add(centreScrollPane).expand().fill();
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
    }

    /**
     * Needs at least one SKU, because index 0 supplies the header, image, effect and description.
     * Every SKU, the first included, also gets a listing row below those details.
     */
    public void load(final GooglePlayStoreSku... googlePlayStoreSkus) {
        this.headerLabel.setText(googlePlayStoreSkus[0].getLabel());
        // The same instance is reused for every group, so clearing first keeps an earlier group's
        // rows from staying above the new ones.
        this.centreTable.clear();

        Image skuImage = new Image(mirageGame.getAssetController().findRegion(googlePlayStoreSkus[0].getSpriteRegion()));
        this.centreTable.add(skuImage).size(100).padBottom(15).padTop(10).row();

        Label effectsLabel = new Label(googlePlayStoreSkus[0].getEffect(), skin);
        // `Color.add` changes the colour it is called on, so PINK is copied first to leave the
        // shared constant untouched.
        effectsLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
        this.centreTable.add(effectsLabel).padBottom(15).center().row();

        Label descriptionLabel = new Label(googlePlayStoreSkus[0].getDescription(), skin);
        descriptionLabel.setWrap(true);
        this.centreTable.add(descriptionLabel).expandX().fillX().left().padBottom(15).row();

        for (int i = 0; i < googlePlayStoreSkus.length; i++) {
            this.centreTable.add(getStoreListing(googlePlayStoreSkus[i])).expandX().fillX().padBottom(10).row();
        }
    }

    /**
     * Product information is looked up on every `load`, so a listing reflects what the purchase
     * manager holds at that moment. A null result logs the SKU and returns a text label, so the
     * page still builds without a button for that product.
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
                    // The purchase is keyed by the SKU string alone; the `Information` object only
                    // feeds the button's display.
                    purchaseManager.purchase(googlePlayStoreSku.getSku());
                }
            });
            return purchaseButton;
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Sets the in-game screen to ignore pause while this page is on the stage.
        mirageGame.getIngameScreen().setIgnoringPause(true);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void backPressed() {
        // Clears the flag set in `afterAddingToStage` before switching back to the store's main
        // table.
        mirageGame.getIngameScreen().setIgnoringPause(false);
        ingameScreen.setActiveTable(ingameScreen.getPlayStoreTable());
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Returning false leaves every key unhandled by this table.
        return false;
    }
}
