/*
 * Builds a clickable purchase row for a store item: its sprite, its label, green offer text, and
 * the store's local price in gold at the right edge. The price is read from the Information passed
 * in, so that data must be available before the row is built. Clicks fire a pooled ChangeEvent for
 * ChangeListeners.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.statics.GooglePlayStoreSku;

public class PlayStorePurchaseButton extends Table {
	public PlayStorePurchaseButton(Skin skin, GooglePlayStoreSku sku, Information information, final MirageGame game) {
		super(skin);
		
		setBackground("square-button");
		setTouchable(Touchable.enabled);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                // The event is returned to the pool once every listener has run.
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
			}
		});
		
		add(new Image(game.getAssetController().findRegion(sku.getSpriteRegion()))).size(32).padLeft(10);
		add(new Label(sku.getLabel(), skin)).padLeft(10).fillY().expandY();
		final Label offerLabel = new Label(sku.getOfferLabel(), skin);
		offerLabel.setColor(Color.GREEN);
		add(offerLabel).padLeft(10).fillY().expandY();
		final Label price = new Label(information.getLocalPricing(), skin);
		price.setColor(Color.GOLD);
		// expandX on this last cell takes the spare width, and right() holds the price against the
		// right padding.
		add(price).padLeft(10).padRight(10).fillY().expandY().expandX().right();

	}
}
