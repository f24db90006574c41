/*
 * Static helper that resolves a colour state list by id through Resources, so theme attributes
 * come from the given theme.
 */
package app.graphics;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * Reads resources against a theme.
 */
public final class DrawBatch {

    private DrawBatch() {
    }

    public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
