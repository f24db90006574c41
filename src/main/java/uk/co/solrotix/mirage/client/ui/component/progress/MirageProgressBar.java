/*
 * Draws a progress bar widget in three layers: the style's background stretched over the widget's
 * bounds, then a tinted trailing layer, then the tinted main layer. Both fill layers use the
 * style's bar drawable. Setters only store the fill fractions, the direction and the colours, and
 * draw reads them on every frame. Each layer's length is the fraction times the width or height,
 * rounded up. Each tint's alpha is multiplied by the alpha passed in from the parent.
 */
package uk.co.solrotix.mirage.client.ui.component.progress;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MirageProgressBar extends Widget {
    /**
     * Never null after construction, because setStyle rejects null and every constructor passes
     * through it.
     */
    private ExperienceBarStyle style;
    /**
     * Fraction filled by the main layer. The setters cap it at 1 but do not raise low values, and
     * exactly 0 skips drawing the layer.
     */
    private float percent;
    /**
     * Fraction for the layer drawn first, with the same capping, so the main layer paints over it
     * wherever the two overlap.
     */
    private float trailingPercent;
    private Direction direction;
    /**
     * Owned instances that the colour setters copy values into, so a caller's Color object is
     * never held by this widget.
     */
    private Color barColor;
    private Color trailingColor;

    public MirageProgressBar(final Skin skin) {
        this(skin.get(ExperienceBarStyle.class));
    }

    public void setBarColor(final Color barColor) {
        this.barColor.set(barColor);
    }

    public void setTrailingPercent(final float trailingPercent) {
        // An input of 1.5 stores 1, while 0.4 is stored unchanged.
        this.trailingPercent = trailingPercent > 1 ? 1 : trailingPercent;
    }

    /**
     * Sets the style for this progress bar.
     *
     * @param style the {@link ExperienceBarStyle}
     */
    public void setStyle(final ExperienceBarStyle style) {
        if (style == null) {
            throw new IllegalArgumentException("style cannot be null");
        }
        this.style = style;
        // The style decides what is drawn, so this widget and its ancestors are marked as needing
        // layout again.
        invalidateHierarchy();
    }

    @Override
    public void draw(final Batch batch, float alpha) {
        super.draw(batch, alpha);

        Color color = this.getColor();
        // The widget's own colour tints the background, and its alpha is scaled by the inherited
        // alpha.
        batch.setColor(color.r, color.g, color.b, color.a * alpha);

        final float x = this.getX();
        final float y = this.getY();
        final float w = this.getWidth();
        final float h = this.getHeight();
        Drawable bg = style.background;
        if (bg != null)
            bg.draw(batch, x, y, w, h);

        // With trailing 0.8 and percent 0.5, the trailing tint shows only between the 0.5 and 0.8
        // points, because the main layer is drawn over it afterwards.
        if (trailingPercent != 0) {
            // Draw trailing bar
            batch.setColor(trailingColor.r, trailingColor.g, trailingColor.b, trailingColor.a * alpha);

            final Drawable bar = style.bar;
            if (bar != null) {
                switch (this.direction) {
                    case VERTICAL:
                        bar.draw(batch, x, y, w, (float)Math.ceil(h * trailingPercent));
                        break;
                    case HORIZONTAL:
                        bar.draw(batch, x, y, (float)Math.ceil(w * trailingPercent), h);
                        break;
                    case HORIZONTAL_RIGHT_TO_LEFT:
                        // Anchors the fill at the right edge. Width 200 and fraction 0.25 give
                        // ceil(50) = 50, drawn from x+150 to x+200.
                        bar.draw(batch, x + w - (float)Math.ceil(w * trailingPercent), y, (float)Math.ceil(w * trailingPercent), h);
                        break;
                }
            }
        }

        if (percent != 0) {
            // Draw real bar percentage
            batch.setColor(barColor.r, barColor.g, barColor.b, barColor.a * alpha);

            final Drawable bar = style.bar;
            if (bar != null) {
                switch (this.direction) {
                    case VERTICAL:
                        // Rounding up means any positive fraction shows at least one unit. Height
                        // 100 and 0.333 give 34, and 0.001 gives 1.
                        bar.draw(batch, x, y, w, (float)Math.ceil(h * percent));
                        break;
                    case HORIZONTAL:
                        bar.draw(batch, x, y, (float)Math.ceil(w * percent), h);
                        break;
                    case HORIZONTAL_RIGHT_TO_LEFT:
                        bar.draw(batch, x + w - (float)Math.ceil(percent * w), y, (float)Math.ceil(w * percent), h);
                        break;
                }
            }
        }
    }

    /**
     * Sets the bar direction for this bar.
     *
     * @param direction the {@link Direction} of the bar
     */
    public void setDirection(final Direction direction) {
        // Must not be null, since draw switches on this value and a null direction throws there.
        this.direction = direction;
    }

    /**
     * Sets the progress for this bar.
     *
     * @param percent the percent of progress to fill the bar with
     */
    public void setPercent(final float percent) {
        // Same cap as the trailing setter: 1.2 becomes 1.
        this.percent = percent > 1 ? 1 : percent;
    }

    /**
     * Sets the colour of the trailing effect
     *
     * @param barColor the colour of the trailing bar
     */
    public void setTrailingColor(final Color barColor) {
        // Copies the components into the owned instance, so later changes to the argument have no
        // effect on this bar.
        this.trailingColor.set(barColor);
    }

    public MirageProgressBar(final Skin skin, final String styleName) {
        this(skin.get(styleName, ExperienceBarStyle.class));
    }

    public MirageProgressBar(final ExperienceBarStyle style) {
        setStyle(style);
        setLayoutEnabled(false);
        percent = 0f;
        trailingPercent = 0f;
        direction = Direction.HORIZONTAL;

        // Copies of the white constant, so the set calls in the colour setters never alter
        // Color.WHITE itself.
        barColor = new Color(Color.WHITE);
        trailingColor = new Color(Color.WHITE);
    }

    public enum Direction {
        VERTICAL,
        HORIZONTAL,
        HORIZONTAL_RIGHT_TO_LEFT
    }

    /**
     * Either drawable may be null, in which case draw skips that layer.
     */
    public static class ExperienceBarStyle {
        public Drawable background;
        public Drawable bar;

        public ExperienceBarStyle() {

        }

        public ExperienceBarStyle(final Drawable background, final Drawable bar) {
            this.background = background;
            this.bar = bar;
        }

        /**
         * Copies the two references, so both styles share the same drawables.
         */
        public ExperienceBarStyle (final ExperienceBarStyle style) {
            this.background = style.background;
            this.bar = style.bar;
        }
    }

    /**
     * Alias for setPercent, with the same capping.
     */
    public void setProgress(final float progress) {
        setPercent(progress);
    }
}
