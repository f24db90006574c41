/*
 * Wraps one inner drawable, forwarding drawing, bounds, alpha and colour filter to it, while the
 * tint lives in a DrawableState that constant-state copies share. setDrawable is the single path
 * that attaches an inner drawable, for the constructor and for callers alike. As the inner
 * drawable's callback, the wrapper passes its invalidate and schedule requests on to its own
 * callback, so animations inside it still redraw the host.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws another one and carries its own tint. Copies made from its constant state
 * wrap a new copy of the inner drawable and share the tint.
 */
final class GameScreen extends Drawable implements DrawableHolder, Drawable.Callback {
    private final DrawableState state;
    private Drawable drawable;

    GameScreen(DrawableState state, Resources res) {
        this.state = state;
        // A null constantState leaves the wrapper empty: draw does nothing and getOpacity reports
        // TRANSPARENT.
        if (state.constantState != null) {
            setDrawable(state.constantState.newDrawable(res));
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // Detaching the old drawable stops its later invalidations from reaching this wrapper.
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            // The new drawable takes on the wrapper's visibility, state, level and bounds, and its
            // animation is restarted; otherwise it would keep whatever it had before.
            drawable.setVisible(isVisible(), true);
            drawable.setState(getState());
            drawable.setLevel(getLevel());
            drawable.setBounds(getBounds());
            // Storing the inner constant state lets the constructor of a copy build a fresh inner
            // drawable from it.
            state.constantState = drawable.getConstantState();
            applyTint();
        }
        invalidateSelf();
    }

    private void applyTint() {
        if (drawable == null) {
            return;
        }
        // With no tint list nothing is pushed, so a mode set on its own waits until a tint list
        // arrives.
        if (state.tint != null) {
            drawable.setTintList(state.tint);
            drawable.setTintMode(state.tintMode);
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        state.tint = tint;
        applyTint();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        state.tintMode = tintMode;
        applyTint();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is forwarded but not stored, so setDrawable does not carry it over to a later
        // inner drawable.
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return drawable != null ? drawable.getOpacity() : android.graphics.PixelFormat.TRANSPARENT;
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | state.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        if (state.hasConstantState()) {
            // Refreshing the mask before returning makes the shared state carry this wrapper's
            // current changing configurations.
            state.changingConfigurations = getChangingConfigurations();
            return state;
        }
        return null;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
