/*
 * Builds a scrollable store panel within the game's table system. It lists scroll products as
 * bundle rows and as single utility items, alongside a support form and a purchase history panel.
 * Showing the panel pauses the game screen through attach. The back button runs getActionId, which
 * unpauses the game and activates the table stored by setPreviousScreen, so callers set that table
 * before showing this one. Bundle rows pass their scroll list to ScrollPurchaseScreen, while
 * single items call consumePurchase on the billing client directly.
 */
package app.purchases;

import app.account.PurchaseHistoryPanel;
import app.assets.GameAssetManager;
import app.ClientGame;
import app.combat2.MessageDialog;
import app.ferry.widget.ItemPriceRow;
import app.ferry.widget.ItemStatRow;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.item.type.ScrollId;
import app.billing.BillingClient2;
import app.billing.ProductDetails2;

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

@Slf4j
public class RealmStoreScreen extends GameTable {

    /**
     * The table that getActionId returns to; it is assigned only through setPreviousScreen and
     * stays null until then.
     */
    private GameTable previousScreen;

    public RealmStoreScreen(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * Builds the row for a single utility scroll. When a billing client exists but has no details
     * for the scroll's product id, the method logs an error and returns a plain label instead, and
     * that label has no click listener. When there is no billing client, the row is built with
     * null details, and clicking it does nothing.
     */
    private Actor createProductActor(final ScrollId scroll) {
        final BillingClient2 billingClient = game.getPlayStore();
        ProductDetails2 productDetails = null;
        if (billingClient != null) {
            productDetails = billingClient.findProductDetails(scroll.getProductId());
            if (productDetails == null) {
                RealmStoreScreen.log.error("Unable to find product [{}] on Play Store!", scroll.getProductId());
                return new Label(bundle.get("something_went_wrong"), skin);
            }
        }
        Actor actor = new ItemPriceRow(skin, scroll, productDetails, game);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The client captured when the row was built decides whether this click does
                // anything; it is not fetched again here.
                if (billingClient == null) {
                    return;
                }

                // The product id comes from the scroll enum, the same id that was used for the
                // details lookup above.
                billingClient.consumePurchase(scroll.getProductId());
            }
        });
        return actor;
    }

    /**
     * The visible row is built from the first scroll only, so at least one scroll must be passed
     * or the index access throws. The click handler hands the whole list to the purchase screen.
     */
    private Actor createScrollBundleActor(final ScrollId... scrolls) {
        Actor actor = new ItemStatRow(skin, scrolls[0], game);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ScrollPurchaseScreen purchaseScreen = screen.getTable(ScrollPurchaseScreen.class);
                // loadProducts decides the outcome: on true the purchase screen becomes active,
                // and on false a message dialog is shown instead, with this store passed into
                // setContent.
                if (purchaseScreen.loadProducts(scrolls)) {
                    screen.setActiveTable(purchaseScreen);
                } else {
                    screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(
                        bundle.get("check_device_purchases"),
                        bundle.get("unable_to_connect_to_play_store"),
                        RealmStoreScreen.this
                    ));
                }
            }
        });
        return actor;
    }

    @Override
    public void getActionId() {
        // Unpausing first undoes the pause set in attach before control moves to the previous
        // table.
        game.getGameScreen().setPaused(false);
        screen.setActiveTable(previousScreen);
    }

    @Override
    protected void attach(Stage stage) {
        // Pauses the game each time this table is attached, and getActionId reverses it.
        game.getGameScreen().setPaused(true);
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Returning false leaves key events unconsumed, so this table does no key handling of its
        // own.
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        // The outer table has three rows: a header bar, the scrollable content, and a footer
        // holding the back button.
        setBackground("translucent-pane-borderless");
        Table table = new Table(skin);
        table.setBackground("translucent-pane-bottom-border");
        table.pad(10.0f);
        add(table).expandX().fillX();
        // row() ends the header row so the scroll pane below takes the next row.
        row();
        Actor actor = new Label(bundle.get("realm_store"), skin);
        actor.setColor(Color.YELLOW);
        table.add(actor);
        Table content = new Table(skin);
        content.pad(10.0f).top();
        ScrollPane scrollPane = new ScrollPane(content, skin, "android");
        // Horizontal scrolling is turned off and vertical scrolling stays on, so wide content has
        // to wrap rather than scroll sideways.
        scrollPane.setScrollingDisabled(true, false);
        // expand().fill() lets the scroll pane take all the space left between the header and the
        // footer.
        add(scrollPane).expand().fill();
        row();
        table = new Table(skin);
        table.setBackground("translucent-pane-top-border");
        table.pad(10.0f);
        add(table).expandX().fillX();
        actor = new PaddedTextButton(bundle.get("back"), skin);
        actor.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The back button follows the same unpause-and-return path as any other caller of
                // getActionId.
                getActionId();
            }
        });
        table.add(actor).expandX().left();
        // Description
        Label description = new Label(bundle.get("realm_store_description"), skin);
        description.setWrap(true);
        // A wrapped label needs a width from its cell, and fillX supplies it; the same pattern
        // repeats for every description label below.
        content.add(description).expandX().fillX().left().padBottom(10.0f).row();
        // Support Form
        content.add(new SupportForm(game, skin, bundle).build(true, false)).padBottom(10.0f).left().expandX().fillX().row();
        // Bundle Scrolls
        content.add(createScrollBundleActor(
            ScrollId.SUPPORTER_SCROLL_1,
            ScrollId.SUPPORTER_SCROLL_3,
            ScrollId.SUPPORTER_SCROLL_5,
            ScrollId.SUPPORTER_SCROLL_10
        )).expandX().fillX().padBottom(10.0f).row();
        // Realm Bonuses section
        actor = new Label(bundle.get("realm_bonuses"), skin);
        // Section titles use SKY, which sets them apart from the YELLOW page title in the header.
        actor.setColor(Color.SKY);
        content.add(actor).padBottom(10.0f).left().row();
        // Realm Bonuses description
        description = new Label(bundle.get("realm_bonuses_description"), skin);
        description.setWrap(true);
        content.add(description).expandX().fillX().left().padBottom(10.0f).row();
        // Experience Scrolls
        content.add(createScrollBundleActor(
            ScrollId.EXPERIENCE_SCROLL_1,
            ScrollId.EXPERIENCE_SCROLL_3,
            ScrollId.EXPERIENCE_SCROLL_5,
            ScrollId.EXPERIENCE_SCROLL_10,
            ScrollId.EXPERIENCE_SCROLL_25
        )).expandX().fillX().padBottom(10.0f).row();
        // Skill Scrolls
        content.add(createScrollBundleActor(
            ScrollId.SKILL_SCROLL_1,
            ScrollId.SKILL_SCROLL_3,
            ScrollId.SKILL_SCROLL_5,
            ScrollId.SKILL_SCROLL_10,
            ScrollId.SKILL_SCROLL_25
        )).expandX().fillX().padBottom(10.0f).row();
        // Potion Scrolls
        content.add(createScrollBundleActor(
            ScrollId.POTION_SCROLL_1,
            ScrollId.POTION_SCROLL_3,
            ScrollId.POTION_SCROLL_5,
            ScrollId.POTION_SCROLL_10,
            ScrollId.POTION_SCROLL_25
        )).expandX().fillX().padBottom(10.0f).row();
        // Currency Scrolls
        content.add(createScrollBundleActor(
            ScrollId.CURRENCY_SCROLL_1,
            ScrollId.CURRENCY_SCROLL_3,
            ScrollId.CURRENCY_SCROLL_5,
            ScrollId.CURRENCY_SCROLL_10,
            ScrollId.CURRENCY_SCROLL_25
        )).expandX().fillX().padBottom(10.0f).row();
        // Drop Scrolls
        content.add(createScrollBundleActor(
            ScrollId.DROP_SCROLL_1,
            ScrollId.DROP_SCROLL_3,
            ScrollId.DROP_SCROLL_5,
            ScrollId.DROP_SCROLL_10,
            ScrollId.DROP_SCROLL_25
        )).expandX().fillX().padBottom(10.0f).row();
        // Utilities section
        actor = new Label(bundle.get("utilities"), skin);
        actor.setColor(Color.SKY);
        content.add(actor).padBottom(10.0f).left().row();
        // Utilites description
        description = new Label(bundle.get("utilities_description"), skin);
        description.setWrap(true);
        content.add(description).expandX().fillX().left().padBottom(10.0f).row();
        // Gender Scrolls
        content.add(createProductActor(ScrollId.GENDER_SCROLL_1)).expandX().fillX().padBottom(10.0f).row();
        // Rename Scrolls
        content.add(createProductActor(ScrollId.RENAME_SCROLL_1)).expandX().fillX().padBottom(10.0f).row();
        // Hero Slot Scrolls
        content.add(createProductActor(ScrollId.HERO_SLOT_SCROLL)).expandX().fillX().padBottom(10.0f).row();
        // Purchase History Panel
        content.add(new PurchaseHistoryPanel(this, game, skin, bundle).build()).padBottom(10.0f).expandX().fillX().row();
    }

    /**
     * Left empty, so this table subscribes to no events.
     */
    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
    }

    /**
     * Left empty; any layout change comes from the table cells set up in setup.
     */
    @Override
    public void resize(int width, int height) {
    }

    /**
     * Returns this so the call can be chained, for example passed straight into setActiveTable.
     */
    public RealmStoreScreen setPreviousScreen(GameTable previousScreen) {
        this.previousScreen = previousScreen;
        return this;
    }
}
