/*
 * Builds a clickable row for a past purchase: the matching sku's sprite and label, then the
 * purchase date at the right edge. The transaction's sku string is resolved through
 * GooglePlayStoreSku.findBySku. When nothing matches, the constructor stops early and the row is
 * an empty clickable background. A static helper formats an amount in pennies as pounds and pence.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.dto.domain.GooglePlayTransactionDto;
import uk.co.solrotix.mirage.shared.statics.GooglePlayStoreSku;

public class PlayStoreTransactionHistoryButton extends Table {
	public PlayStoreTransactionHistoryButton(Skin skin, GooglePlayTransactionDto transactionDto, final MirageGame game) {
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
		
		final GooglePlayStoreSku sku = GooglePlayStoreSku.findBySku(transactionDto.getSku());
		if (sku == null) {
			return;
		}
		
		add(new Image(game.getAssetController().findRegion(sku.getSpriteRegion()))).size(32).padLeft(10);
		add(new Label(sku.getLabel(), skin)).padLeft(10).fillY().expandY();
		
		final Calendar purchasedTime = Calendar.getInstance();
		purchasedTime.setTimeInMillis(transactionDto.getPurchaseTimeInMillis());
		// The purchase time, in epoch milliseconds, is formatted in the locale's short date style,
		// so no time of day is shown.
		final String formattedTime = SimpleDateFormat.getDateInstance(DateFormat.SHORT).format(purchasedTime.getTime());
		
		final Label date = new Label(formattedTime, skin);
		date.setColor(new Color(Color.PINK).add(Color.GREEN));
		add(date).padLeft(10).padRight(10).fillY().expandX().expandY().right();
		
	}
	
	/**
	 * Splits the amount with % 100 and / 100 and pads the pence to two digits. For example, 1205
	 * gives pennies 5 and pounds 12, shown as "12.05", and 1250 gives "12.50".
	 */
	public static String getFormattedAmount(int inPennies) {
		final int pennies = inPennies % 100;
		final int pounds = (inPennies - pennies) / 100;
		return pounds + "." + (pennies <= 9 ? "0" + pennies : "" + pennies);
	}
}
