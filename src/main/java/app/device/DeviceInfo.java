/*
 * Android device item whose category is always Android, whose name is read from stored defaults,
 * and whose description is "brand: model".
 */
package app.device;

import android.content.Context;
import android.os.Build;

import game.listener.Item;

import prefs.DrawableDefaults;
import prefs.input.Button;

import app.item.type.ClientPlatform;

public class DeviceInfo implements Item {

	private String label = "";

	public DeviceInfo(Context context) {
		// The callback stores the read value in label; until it has run, getName returns an empty
		// string.
		DrawableDefaults.forContext(context).read(Button.V_5, val -> {
			label = val;
			return null;
		});
	}

	@Override
	public ClientPlatform getCategory() {
		return ClientPlatform.ANDROID;
	}

	@Override
	public String getName() {
		return label;
	}

	@Override
	public String getDescription() {
		return "" + Build.BRAND + ": " + Build.MODEL;
	}
}
