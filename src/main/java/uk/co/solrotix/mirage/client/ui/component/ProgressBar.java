/*
 * Draws a horizontal or vertical fill bar from a style of two optional drawables. It paints a
 * background over the full bounds, then an adjustment bar in its own colour, then the main bar on
 * top, each starting at the widget's origin. Because the main bar is drawn last, the adjustment
 * bar only shows where its fill is longer than the main fill. Fills are fractions set through the
 * setters, and the colours are held in private copies.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ProgressBar extends Widget {
	private ExperienceBarStyle style;
	private float percentFull;
	/**
	 * Fraction drawn under the main bar in adjustmentBarColor; a value of 0 skips drawing it.
	 */
	private float adjustmentPercentFull;
	private Orientation orientation;
	private Color barColor;
	private Color adjustmentBarColor;

	public ProgressBar (final Skin skin) {
		this(skin.get(ExperienceBarStyle.class));
	}

	public ProgressBar (final Skin skin, String styleName) {
		this(skin.get(styleName, ExperienceBarStyle.class));
	}

	public ProgressBar (ExperienceBarStyle style) {
		setStyle(style);
		// With layout disabled, validate does nothing for this widget, so its size comes only from
		// setSize or its parent.
		setLayoutEnabled(false);
		this.percentFull = 0f;
		this.adjustmentPercentFull = 0f;
		this.orientation = Orientation.HORIZONTAL;
		// Both colours are separate Color instances, so the setters copy into them with set
		// instead of keeping the caller's object.
		this.barColor = new Color(Color.WHITE);
		this.adjustmentBarColor = new Color(Color.WHITE);
	}

	public void setStyle (ExperienceBarStyle style) {
		if (style == null) throw new IllegalArgumentException("style cannot be null");
		this.style = style;
		invalidateHierarchy();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		final Color color = getColor();
		// The widget's own tint, with parentAlpha folded into its alpha, applies only to the
		// background; each bar then sets its own colour.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		final float x = getX();
		final float y = getY();
		final float width = getWidth();
		final float height = getHeight();
		
		final Drawable background = style.background;
		if (background != null) {
			background.draw(batch, x, y, width, height);
		}
		
		if (adjustmentPercentFull != 0) {
			batch.setColor(adjustmentBarColor.r, adjustmentBarColor.g, adjustmentBarColor.b, adjustmentBarColor.a * parentAlpha);
			final Drawable bar = style.bar;
			if(bar != null) {
				switch (orientation) {
					case VERTICAL:
						// Fill lengths are rounded up, e.g. a width of 100 at 0.333 draws 34
						// pixels, so any positive fraction of a non-empty bar shows at least one
						// pixel.
						bar.draw(batch, x, y, width, (float) Math.ceil(height*adjustmentPercentFull));
						break;
					case HORIZONTAL:
						bar.draw(batch, x, y, (float) Math.ceil(adjustmentPercentFull * width), height);
						break;
				}
			}
		}
		
		if (percentFull != 0) {
			batch.setColor(barColor.r, barColor.g, barColor.b, barColor.a * parentAlpha);
			final Drawable bar = style.bar;
			if(bar != null) {
				switch (orientation) {
					case VERTICAL:
						bar.draw(batch, x, y, width, (float) Math.ceil(height*percentFull));
						break;
					case HORIZONTAL:
						bar.draw(batch, x, y, (float) Math.ceil(width*percentFull), height);
						break;
				}
			}
		}
	}
	
	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}
	
	/**
	 * Values above 1 are clamped to 1; any other value is stored as given and used on the next
	 * draw.
	 */
	public void setPercentFull(float percentFull) {
		if (percentFull > 1) {
			percentFull = 1;
		}
		this.percentFull = percentFull;
	}
	
	public void setBarColor(Color color) {
		this.barColor.set(color);
	}
	
	public void setAdjustmentBarColor(Color color) {
		this.adjustmentBarColor.set(color);
	}
	
	public void setAdjustmentPercentFull(float adjustmentPercentFull) {
		if(adjustmentPercentFull > 1) {
			adjustmentPercentFull = 1;
		}
		this.adjustmentPercentFull = adjustmentPercentFull;
	}

	static public class ExperienceBarStyle {
		/** Optional. */
		public Drawable background;
		/** Optional. */
		public Drawable bar;

		public ExperienceBarStyle () {
		}

		public ExperienceBarStyle (Drawable background, Drawable bar) {
			this.background = background;
			this.bar = bar;
		}

		public ExperienceBarStyle (ExperienceBarStyle style) {
			this.background = style.background;
			this.bar = style.bar;
		}
	}
	
	public static enum Orientation {
		VERTICAL,
		HORIZONTAL
	}
	
}
