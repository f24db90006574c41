/*
 * Shows one store purchase as a row: product icon, product label, purchase date, order number and
 * a status word taken from the purchase and consumption states. The constructor adds a
 * click-to-ChangeEvent bridge and its own change handler, then leaves all content building to
 * setPurchase, which can be called again to rebuild the row. For an eligible purchase, the change
 * handler asks the Play Store whether an unredeemed purchase exists. It shows a wait dialog during
 * the query and a message dialog with the result. If the store is not enabled, it shows an
 * explanatory message instead.
 */
package app.ferry.widget;

import app.ClientGame;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.dto.GooglePlayStorePurchaseDTO;
import app.input.base.GameScreen;
import app.item.type.ScrollId;
import app.purchases.PurchaseHistoryScreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pools;

import calterio.CursorHoverListener;

import java.text.DateFormat;
import java.util.Calendar;

import lombok.Getter;

public class PurchaseRow extends Table {

    /**
     * Kept because setPurchase still needs the asset manager and the platform type after
     * construction.
     */
    private final ClientGame platform;
    @Getter
    private GooglePlayStorePurchaseDTO purchase;

    public PurchaseRow(Skin skin, GooglePlayStorePurchaseDTO purchase, ClientGame platform) {
        super(skin);
        this.platform = platform;
        setBackground("square-button");
        setTouchable(Touchable.enabled);

        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                PurchaseRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        // Receives the ChangeEvent this row fires on its own click, which outside ChangeListeners
        // receive as well.
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only a purchase that has an order number, purchase state 0 and a consumption
                // state other than 1 starts a check; for anything else the click does nothing.
                if (purchase == null || purchase.getOrderNumber().isEmpty() || purchase.getPurchaseState() != 0 || purchase.getConsumptionState() == 1) {
                    return;
                }
                // Localised strings come from the bundle loaded into the asset manager under
                // "i18n/bundle".
                var bundle = (I18NBundle) platform.getAssetManager().get("i18n/bundle");
                // Without Play Store access, a message replaces the active table and the method
                // stops before any query is made.
                if (!platform.isPlayStoreEnabled()) {
                    GameScreen screen = platform.getGameScreen();
                    screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(
                            bundle.get("check_device_purchases"),
                            bundle.get("unable_to_connect_to_play_store"),
                            screen.getTable(PurchaseHistoryScreen.class)));
                    return;
                }

                GameScreen screen = platform.getGameScreen();
                // The wait dialog stays active until the queryProduct callback replaces it with
                // the result message.
                screen.setActiveTable(screen.getTable(CombatWaitDialog.class)
                        .showWithCancel(bundle.get("checking_purchases_dots"), screen.getTable(PurchaseHistoryScreen.class), false));

                // The callback uses only the boolean flag; when it is true, the message is
                // formatted with a fixed count of 1.
                platform.getPlayStore().queryProduct(purchase, (uxPurchase, hasUnredeemedPurchase) -> {
                    String msg = hasUnredeemedPurchase
                            ? bundle.format("number_unredeemed_purchases_found_check_device", 1)
                            : bundle.get("no_unredeemed_purchases_found_on_device");
                    screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(
                            bundle.get("check_device_purchases"),
                            msg,
                            screen.getTable(PurchaseHistoryScreen.class)));
                });
            }
        });

        setPurchase(purchase);
    }

    public void setPurchase(GooglePlayStorePurchaseDTO purchase) {
        this.purchase = purchase;
        Skin skin = getSkin();
        // Old cells are removed first so repeated calls don't stack content. A null purchase, or a
        // product id that ScrollId does not recognise, leaves the row empty, but the purchase is
        // still stored.
        clearChildren();
        if (purchase == null) return;
        var scroll = ScrollId.fromProductId(purchase.getProductId());
        if (scroll == null) return;
        float padding = 10f;
        add(new Image(platform.getAssetManager().getRegion(scroll.getIcon()))).size(32f).padLeft(10f);

        Label text = new Label(scroll.getLabel(), skin);
        add(text).fillY().expandY();

        // Converts the purchase time in milliseconds to a short date in the default locale.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(purchase.getPurchaseTimeMillis());
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        String dateStr = df.format(cal.getTime());
        Label dateLabel = new Label(dateStr, skin);
        // PINK is copied before add, so the shared constant is not changed and only this label's
        // colour is mixed.
        dateLabel.setColor(new Color(Color.PINK).add(Color.GREEN));

        Label status = new Label("", skin);
        // States 1 and 2 map straight to a word. State 0 is split first by fulfilment, then by
        // consumption. Any other value leaves the status text empty.
        switch (purchase.getPurchaseState()) {
            case 1:
                status.setText("CANCELLED");
                status.setColor(Color.RED);
                break;
            case 2:
                status.setText("AWAITING PAYMENT");
                status.setColor(Color.YELLOW);
                break;
            case 0:
                if (purchase.isFulfilled()) {
                    status.setColor(Color.GREEN);
                    status.setText("REDEEMED");
                } else if (purchase.getConsumptionState() == 1) {
                    status.setColor(Color.YELLOW);
                    status.setText("UNREDEEMED");
                    // Only the unredeemed case gets the hand cursor, and only on desktop.
                    if (platform.getPlatformType() == Application.ApplicationType.Desktop) {
                        addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
                    }
                } else {
                    status.setColor(Color.YELLOW);
                    status.setText("NOT CONSUMED");
                }
                break;
        }

        Label orderNumLabel = new Label(purchase.getOrderNumber(), skin);
        orderNumLabel.setColor(Color.LIGHT_GRAY);

        // The text area is two lines: the label with the date pushed to the right, then the order
        // number with the status pushed to the right. Both lines are stacked in textTable, which
        // fills the rest of the row beside the icon.
        Table top = new Table();
        top.add(text).fillY().expandY();
        top.add(dateLabel).padLeft(padding).fillY().expandX().expandY().right();

        Table bottom = new Table();
        bottom.add(orderNumLabel).fillY().expandY();
        bottom.add(status).padLeft(padding).fillY().expandX().expandY().right();

        Table textTable = new Table();
        textTable.add(top).expandX().fillX().row();
        textTable.add(bottom).expandX().fillX();

        add(textTable).padLeft(15f).expand().fill().padRight(padding);
    }
}
