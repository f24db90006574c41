/*
 * Builds a clickable shop row from a ScrollId and an optional ProductDetails2: icon, label and
 * in-game price on the left, and the formatted purchase price right-aligned in gold. Clicks are
 * re-fired as a ChangeEvent on the row so a parent can react with a ChangeListener, and the hand
 * cursor is added only on desktop.
 */
package app.ferry.widget;

import app.ClientGame;
import app.billing.ProductDetails2;
import app.item.type.ScrollId;
import calterio.CursorHoverListener;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

public class ItemPriceRow extends Table {

    public ItemPriceRow(Skin skin, ScrollId index, ProductDetails2 model, ClientGame services) {
        super(skin);

        setBackground("square-button");
        setTouchable(Touchable.enabled);
        if (services.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
        // The pooled event is returned to the pool straight after fire, so listeners must not keep
        // it.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ItemPriceRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        add(new Image(services.getAssetManager().getRegion(index.getIcon()))).size(32).padLeft(10);
        add(new Label(index.getLabel(), skin)).padLeft(10).fillY().expandY();

        Label priceLabel = new Label(index.getPrice(), skin);
        priceLabel.setColor(Color.GREEN);
        add(priceLabel).padLeft(10).fillY().expandY();

        // A null model shows the fixed text £0 instead of throwing on getFormattedPrice.
        String purchasePrice = model != null ? model.getFormattedPrice() : "£0";
        Label purchasePriceLabel = new Label(purchasePrice, skin);
        purchasePriceLabel.setColor(Color.GOLD);
        // expandX on this last cell takes the spare width, and right() pushes the price against
        // the row's right edge, 10 pixels in.
        add(purchasePriceLabel).padLeft(10).padRight(10).fillY().expandY().expandX().right();
    }

}
