/*
 * Holds the tint mode that the wrapped drawables start from; the private constructor keeps the
 * holder from being instantiated.
 */
package app.drawable;

import android.graphics.PorterDuff;

/**
 * Defaults shared by the wrapped drawables.
 */
final class DrawableDefaults {
    /**
     * Tint mode used until one is set: the tint colour replaces the drawable's own colours where
     * it is drawn.
     */
    static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    private DrawableDefaults() {
    }
}
