/*
 * Reads string values from the preferences file named after the package plus _preferences, opened
 * in private mode. forContext is the only way to build one. read looks a value up by the enum
 * constant's name and pushes it to a callback instead of returning it.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.function.Function;

import prefs.input.Button;

/**
 * Reads values kept in the app's shared preferences, one per key.
 */
public final class DrawableDefaults {
    private final SharedPreferences preferences;

    private DrawableDefaults(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static DrawableDefaults forContext(Context context) {
        return new DrawableDefaults(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    /**
     * Hands the value stored under key to callback, or an empty string when none is stored.
     */
    public void read(Button key, Function<String, Void> callback) {
        // The callback's return value is ignored, so a callback can simply return null.
        callback.apply(preferences.getString(key.name(), ""));
    }
}
