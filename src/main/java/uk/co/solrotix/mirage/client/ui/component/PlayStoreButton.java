/*
 * Builds a clickable row for a store item: its sprite at 32 pixels, its label, and its effect text
 * pushed to the right edge. Clicks fire a pooled ChangeEvent, so a parent listens with a
 * ChangeListener.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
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

public class PlayStoreButton extends Table {
	public PlayStoreButton(Skin skin, GooglePlayStoreSku sku, final MirageGame game) {
		super(skin);
		
		setBackground("square-button");
		setTouchable(Touchable.enabled);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
			}
		});
		
		// The sprite region name comes from the sku and is looked up through the game's asset
		// controller.
		add(new Image(game.getAssetController().findRegion(sku.getSpriteRegion()))).size(32).padLeft(10);
		add(new Label(sku.getLabel(), skin)).padLeft(10).fillY().expandY();
		final Label effect = new Label(sku.getEffect(), skin);
		// Adding GREEN to a copy of PINK sums each channel, clamped to 1, giving a lighter tint
		// while the PINK constant stays unchanged.
		effect.setColor(new Color(Color.PINK).add(Color.GREEN));
		add(effect).padLeft(10).expandX().fillY().expandY().right().padRight(10);
	}
}
