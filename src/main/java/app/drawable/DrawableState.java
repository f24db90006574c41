/*
 * Shareable Drawable state that holds a wrapped ConstantState, configuration-change flags and tint
 * settings. It creates GameScreen drawables from itself.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

final class DrawableState extends Drawable.ConstantState {
    Drawable.ConstantState constantState;

    int changingConfigurations;
    ColorStateList tint = null;
    PorterDuff.Mode tintMode = DrawableDefaults.DEFAULT_TINT_MODE;

    /**
     * A null orig leaves the defaults: no wrapped state, no tint and DEFAULT_TINT_MODE. Otherwise
     * it copies the references, so the tint list and the wrapped state are shared with orig.
     */
    DrawableState(DrawableState orig) {
        if (orig != null) {
            changingConfigurations = orig.changingConfigurations;
            constantState = orig.constantState;
            tint = orig.tint;
            tintMode = orig.tintMode;
        }
    }

    @Override
    public int getChangingConfigurations() {
        // Combines its own flags with the wrapped state's flags. For example, 0x1 here and 0x4
        // wrapped give 0x5.
        return changingConfigurations | (constantState != null ? constantState.getChangingConfigurations() : 0);
    }

    boolean hasConstantState() {
        return constantState != null;
    }

    @Override
    public Drawable newDrawable() {
        // Passes null Resources through to the GameScreen constructor.
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(final Resources res) {
        return new GameScreen(this, res);
    }
}
