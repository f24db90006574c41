/*
 * Contract for objects that hold a Drawable that callers can both read and replace.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Drawable getDrawable();
    void setDrawable(Drawable drawable);
}
