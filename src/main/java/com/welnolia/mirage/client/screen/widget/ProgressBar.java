/*
 * Draws a bar that fills a fraction of its bounds along one axis over a background drawable from
 * an `ExperienceBarStyle`. Two fills share the style's bar drawable: the adjustment fill is drawn
 * first and the main fill over it, each in its own colour. Where the adjustment is larger, it
 * shows as a band beyond the main fill. Fractions above 1 are clamped on set. Colours are copied
 * into instances the bar owns.
 */
package com.welnolia.mirage.client.screen.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressBar extends Widget {

    private ExperienceBarStyle style;
    /**
     * Fraction of the bar to fill, where 1 means full length. The setter caps it at 1.0.
     */
    private float percentFull;
    /**
     * Drawn underneath the main fill. For example, with main 0.4 and adjustment 0.6 on a
     * horizontal bar, the region from 40% to 60% shows in the adjustment colour.
     */
    private float adjustmentPercentFull;
    private Orientation orientation;
    private Color barColor;
    private Color adjustmentBarColor;

    public ProgressBar(Skin skin) {
        this(skin.get(ExperienceBarStyle.class));
    }

    public ProgressBar(Skin skin, String styleName) {
        this(skin.get(styleName, ExperienceBarStyle.class));
    }

    public ProgressBar(ExperienceBarStyle style) {
        setStyle(style);

        this.percentFull = 0;
        this.adjustmentPercentFull = 0;
        this.orientation = Orientation.HORIZONTAL;
        // Owned copies, so the setters' `set()` calls write into these objects and never into the
        // shared `Color.WHITE` constant.
        this.barColor = new Color(Color.WHITE);
        this.adjustmentBarColor = new Color(Color.WHITE);
    }

    public void setStyle(ExperienceBarStyle style) {
        if (style == null)
            throw new IllegalArgumentException("style cannot be null");
        this.style = style;
        // Asks the layout to recompute in case the new style's drawables change the preferred
        // size.
        invalidateHierarchy();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color c = getColor();
        // The background is tinted with the widget's colour, and its alpha is scaled by the
        // parent's alpha.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();

        Drawable background = style.background;
        if (background != null) {
            background.draw(batch, x, y, width, height);
        }

        // A zero fraction skips the fill entirely. The adjustment is drawn before the main fill so
        // the main one stays on top.
        if(adjustmentPercentFull != 0) {
            batch.setColor(adjustmentBarColor.r, adjustmentBarColor.g, adjustmentBarColor.b, adjustmentBarColor.a * parentAlpha);
        
            Drawable bar = style.bar;
            if (bar != null) {
                switch (orientation) {
                case HORIZONTAL:
                    // Horizontal fills grow from the left edge. For example, width 200 at 0.25
                    // draws 50 pixels wide.
                    bar.draw(batch, x, y, width * adjustmentPercentFull, height);
                    break;
                case VERTICAL:
                    // Vertical fills grow upward from the bottom edge, at full width.
                    bar.draw(batch, x, y, width, height * adjustmentPercentFull);
                    break;
                }
            }
        }
        
        if(percentFull != 0) {
            batch.setColor(barColor.r, barColor.g, barColor.b, barColor.a * parentAlpha);
            
            Drawable bar = style.bar;
            if (bar != null) {
                switch (orientation) {
                case HORIZONTAL:
                    bar.draw(batch, x, y, width * percentFull, height);
                    break;
                case VERTICAL:
                    bar.draw(batch, x, y, width, height * percentFull);
                    break;
                }
            }
        }
    }
    
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setPercentFull(float percentFull) {
        this.percentFull = (percentFull > 1.0f ? 1.0f : percentFull);
    }
    
    public void setBarColor(Color barColor) {
        // Copies the values, so the caller can reuse or change its `Color` afterwards without
        // affecting the bar.
        this.barColor.set(barColor);
    }
    
    public void setAdjustmentBarColor(Color adjustmentBarColor) {
        this.adjustmentBarColor.set(adjustmentBarColor);
    }
    
    public void setAdjustmentPercentFull(float adjustmentPercentFull) {
        // Values above 1 are cut to 1.0, as for the main fill, so neither fill overruns the
        // bounds.
        this.adjustmentPercentFull = (adjustmentPercentFull > 1.0f ? 1.0f : adjustmentPercentFull);
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * Holds the drawables the bar draws. The copy constructor shares the same drawable instances
     * rather than duplicating them.
     */
    static public class ExperienceBarStyle {
        public ExperienceBarStyle () {
        }

        public ExperienceBarStyle (Drawable background, Drawable bar) {
            this.background = background;
            this.bar = bar;
        }

        public ExperienceBarStyle (ExperienceBarStyle style) {
            background = style.background;
            bar = style.bar;
        }

        public Drawable background;
        public Drawable bar;
    }
}
