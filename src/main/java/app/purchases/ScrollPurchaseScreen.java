/*
 * Shows a store page for one scroll family. setup lays out a title header, a vertically scrolling
 * list and a footer with a back button, and loadProducts fills the list. Each row pairs a ScrollId
 * with the Play Store details found for its product id, and a click on the row hands that product
 * id to the billing client. getActionId switches the active table back to the realm store, and the
 * back button calls it. setup must run before loadProducts, since content is created there.
 */
package app.purchases;

import app.ClientGame;
import app.assets.GameAssetManager;
import app.billing.BillingClient2;
import app.billing.ProductDetails2;
import app.ferry.widget.ItemPriceRow;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.item.type.ScrollId;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

import lombok.extern.slf4j.Slf4j;

/**
 * Lists the sizes of one kind of scroll from the realm store, each with its Play Store price.
 * Clicking a row buys that product. Back returns to the realm store.
 */
@Slf4j
public class ScrollPurchaseScreen extends GameTable {

    /**
     * Created in setup; loadProducts clears and refills it, so every call replaces the earlier
     * rows.
     */
    private Table content;

    public ScrollPurchaseScreen(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * Fills the list with one row per scroll. Returns false, leaving the list empty, when there is
     * no billing client or one of the products is unknown to the Play Store.
     */
    public boolean loadProducts(ScrollId... scrolls) {
        // Cleared up front so that even an early return leaves no rows from an earlier call.
        content.clear();

        final BillingClient2 billingClient = game.getPlayStore();
        if (billingClient == null) {
            return false;
        }

        // Rows appear in the order the scrolls are passed, and one missing product clears the
        // whole list. For example, five experience scrolls where the third is unknown add two
        // rows, then clear them and return false.
        for (final ScrollId scroll : scrolls) {
            ProductDetails2 productDetails = billingClient.findProductDetails(scroll.getProductId());
            if (productDetails == null) {
                log.error("Unable to find product [{}] on Play Store!", scroll.getProductId());
                content.clear();
                return false;
            }

            Actor actor = new ItemPriceRow(skin, scroll, productDetails, game);
            // The listener captures scroll and billingClient from this pass of the loop, so each
            // row buys its own product.
            actor.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    billingClient.consumePurchase(scroll.getProductId());
                }
            });
            // padBottom spaces rows 10 units apart and row() starts a new line, so the scrolls
            // stack vertically.
            content.add(actor).expandX().fillX().padBottom(10.0f).row();
        }

        return true;
    }

    @Override
    public void getActionId() {
        // Switches to the RealmStoreScreen table the screen already holds, fetched by class,
        // rather than building a new one.
        screen.setActiveTable(screen.getTable(RealmStoreScreen.class));
    }

    @Override
    protected void attach(Stage stage) {
    }

    @Override
    public boolean onKeyDown(int keycode) {
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        setBackground("translucent-pane-borderless");

        Table header = new Table(skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10.0f);
        Label title = new Label(bundle.get("realm_store"), skin);
        title.setColor(Color.YELLOW);
        header.add(title);
        // Header, list and footer stack into one column; only the list cell expands both ways, so
        // the header and footer keep their natural height.
        add(header).expandX().fillX();
        row();

        content = new Table(skin);
        content.pad(10.0f).top();
        ScrollPane scrollPane = new ScrollPane(content, skin, "android");
        // Only vertical scrolling is allowed, so the rows are held to the pane's width.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
        row();

        Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10.0f);
        add(footer).expandX().fillX();
        PaddedTextButton backButton = new PaddedTextButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        footer.add(backButton).expandX().left();
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
    }

    @Override
    public void resize(int width, int height) {
    }
}
