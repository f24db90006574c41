/*
 * Scene2d widget that draws a tinted background drawable, an optional selection overlay, a padded
 * icon and optional hotkey text, all from a ThumbButtonStyle. A click fires a pooled ChangeEvent
 * through the actor's listeners. The built-in ChangeListener then sets the selected flag, or flips
 * it when the button is deselectable. Selection changes colours and draws the overlay only when
 * toggleButton is on. The background tint comes from backgroundColor, or the actor colour if none
 * is set. pressedColor replaces it while pressed, and selectedBackgroundColor replaces both for a
 * selected toggle button.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;

public class ThumbButton extends Widget {
	/**
	 * Subtracted from the background alpha to get the hotkey text alpha. It is also the starting
	 * alpha of the faded text colour.
	 */
	private static final float SELECT_DISABLED_ALPHA = 0.5F;
	
	/** Input property - used to determine the colour of the image */
	private Color foregroundColor;
	
	private Color backgroundColor;
	
	private Color selectedBackgroundColor;
	
	private Color selectedForegroundColor;
	
	private Color selectionBoxColor;
	
	private Color pressedColor;
	
	private boolean selected;
	
	private boolean deselectable;
	
	private boolean toggleButton;
	
	/**
	 * A private copy of the shared "faded" colour, so changing its alpha each frame leaves the
	 * registered colour untouched.
	 */
	private Color fadedColor;
	
	/** Input property - hotkey text drawn on this button */
	private String hotkeyText;
	
	/** Input property - used to render  hotkey text on each button */
	private BitmapFont font;
	
	protected ThumbButtonStyle style;
	
	/**
	 * Kept in a field so draw can ask whether the button is currently pressed.
	 */
	private ClickListener clickListener;
	
	static public class ThumbButtonStyle {
        public Drawable background;

        /**
         * Drawn inset by getIconPadding on every side, unlike the background and selection
         * drawables, which fill the widget bounds.
         */
        public Drawable icon;
        
        public Drawable selectionDrawable;

        public ThumbButtonStyle() {
        }

        public ThumbButtonStyle(Drawable background, Drawable icon, Drawable selectionDrawable) {
                this.background = background;
                this.icon = icon;
                this.selectionDrawable = selectionDrawable;
        }

        public ThumbButtonStyle(ThumbButtonStyle style) {
                this.background = style.background;
                this.icon = style.icon;
                this.selectionDrawable = style.selectionDrawable;
        }
	}
	
	public ThumbButton(final Skin skin) {
		this(skin.get(ThumbButtonStyle.class), skin);
	}
	
	public ThumbButton(final Skin skin, String styleName) {
		this(skin.get(styleName, ThumbButtonStyle.class), skin);
	}
	
	public ThumbButton(final ThumbButtonStyle style, final Skin skin) {
		setStyle(style);
		
		// This stores a reference to the shared Color.GREEN constant, not a copy.
		pressedColor = Color.GREEN;
		selectionBoxColor = Color.YELLOW;
		selected = false;
		deselectable = false;
		toggleButton = false;
		fadedColor = new Color(Colors.get("faded"));
		fadedColor.a = SELECT_DISABLED_ALPHA;
		
		clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The event goes back to the pool straight after fire returns, so listeners must
				// not keep it.
				ChangeListener.ChangeEvent fireEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
				fire(fireEvent);
				Pools.free(fireEvent);
			}
		};
		
		addListener(clickListener);
		
		// Registered after the click listener. It runs for any ChangeEvent fired on this actor,
		// including ones from outside.
		addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (deselectable) {
					selected = !selected;
				} else {
					// Buttons that are not deselectable stay selected on repeated clicks.
					selected = true;
				}
			}
			
		});
	}
	
	public void setHotkeyText(String hotkeyText, final MirageGame mirageGame) {
		this.hotkeyText = hotkeyText;
		// hotkeyText and font are set together, so draw only uses the font when it has been set
		// here.
		this.font = mirageGame.getAssetController().getMapTextFont();
	}
	
	/** Sets the style used to render this button. */
	public void setStyle(ThumbButtonStyle style) {
		if (style == null) {
			throw new IllegalArgumentException("style cannot be null");
		}
		this.style = style;
		// Asks the layout to be recalculated, since the new style may change the widget's size.
		invalidateHierarchy();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// draw the background
		Color color = backgroundColor != null ? backgroundColor : getColor();
		
		if (clickListener.isPressed()) {
			color = pressedColor;
		}
		
		// Checked after the pressed test, so a selected toggle button with a selected background
		// colour does not show the pressed tint.
		if (toggleButton && selected) {
			if (selectedBackgroundColor != null) {
				color = selectedBackgroundColor;
			}
		}
		
		// The tint's alpha is multiplied by parentAlpha, so the button fades along with its
		// parents.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
		float x = getX();
		float y = getY();
		float w = getWidth();
		float h = getHeight();
		
		Drawable background = style.background;
		if (background != null) {
			background.draw(batch, x, y, w, h);
		}
		
		// draw selection if applicable
		if (toggleButton && selected) {
			if (style.selectionDrawable != null) {
				// The selection box colour is applied without parentAlpha. The batch is reset to
				// white afterwards so the icon step starts from a known colour.
				batch.setColor(this.selectionBoxColor);
				style.selectionDrawable.draw(batch, x, y, w, h);
				batch.setColor(Color.WHITE);
			}
		}
		
		// draw the icon
		color = foregroundColor != null ? foregroundColor : getColor();
		
		if (toggleButton && selected) {
			if (selectedForegroundColor != null) {
				color = selectedForegroundColor;
			}
		}
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
		Drawable icon = style.icon;
		
		float padding = getIconPadding();
		
		if (icon != null) {
			// Example: width 40 gives padding 4 by default, so the icon is drawn at x+4, y+4 with
			// size 32 by (height minus 8).
			icon.draw(batch, x + padding, y + padding, w - (padding * 2F), h - (padding * 2F));
		}
        
        // Resets the batch colour so text and actors drawn later are not tinted.
        batch.setColor(Color.WHITE);
        
        if (hotkeyText != null) {
    		// draw hotkey text
    		if (selectedBackgroundColor != null && selected) {
    			// Example: a selected background alpha of 1.0 gives text alpha 0.5, while 0.5
    			// gives max(0, 0.1) = 0.1. With neither colour set, the alpha from the previous
    			// frame is kept.
    			fadedColor.a = Math.max(selectedBackgroundColor.a - SELECT_DISABLED_ALPHA, 0.1F);
    		} else if (backgroundColor != null) {
    			fadedColor.a = Math.max(backgroundColor.a - SELECT_DISABLED_ALPHA, 0.1F);
    		}
    		
    		// save original font scaleX/scaleY
    		float fontScaleX = font.getScaleX();
    		float fontScaleY = font.getScaleY();
    		
    		font.setColor(fadedColor);
    		// The font is drawn at unit scale and its old scale is restored afterwards. Other
    		// users of the same font therefore keep their scale.
    		font.getData().setScale(1F, 1F);
    		// Places the text near the top-left corner, inset by the padding plus one pixel down.
    		font.draw(batch, hotkeyText, x + padding, (y - 1) - padding + h);
    		
    		// restore font scaleX/scaleY
    		font.getData().setScale(fontScaleX, fontScaleY);
        }
	}
	
	protected float getIconPadding() {
		// Padding is one tenth of the current width, so the icon inset grows with the button.
		return getWidth() / 10F;
	}

	public boolean isToggleButton() {
		return toggleButton;
	}

	public void setToggleButton(boolean toggleButton) {
		this.toggleButton = toggleButton;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Only the flag is set. No ChangeEvent is fired and no listener runs.
		this.selected = selected;
	}
	
	public boolean isDeselectable() {
		return deselectable;
	}

	public void setDeselectable(boolean deselectable) {
		this.deselectable = deselectable;
	}

	/**
	 * Sets only the button's own tints. The actor colour from getColor, used when either tint is
	 * null, is unchanged.
	 */
	public void setColor(Color foregroundColor, Color backgroundColor) {
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
	}
	
	public void setForegroundColor(Color color) {
		this.foregroundColor = color;
	}
	
	public void setBackgroundColor(Color color) {
		this.backgroundColor = color;
	}
	
	public void setPressedColor(Color color) {
		this.pressedColor = color;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public Color getSelectedForegroundColor() {
		return selectedForegroundColor;
	}

	public void setSelectedForegroundColor(Color selectedForegroundColor) {
		this.selectedForegroundColor = selectedForegroundColor;
	}

	public Color getSelectedBackgroundColor() {
		return selectedBackgroundColor;
	}

	public void setSelectedBackgroundColor(Color selectedBackgroundColor) {
		this.selectedBackgroundColor = selectedBackgroundColor;
	}

	public Color getSelectionBoxColor() {
		return selectionBoxColor;
	}

	public void setSelectionBoxColor(Color selectionBoxColor) {
		this.selectionBoxColor = selectionBoxColor;
	}

	/**
	 * Sets all three colours used when a toggle button is selected in one call. A null foreground
	 * or background colour falls back to the unselected colour.
	 */
	public void setSelectedColours(final Color foregroundColor, final Color backgroundColor, final Color selectionColor) {
		this.selectedForegroundColor = foregroundColor;
		this.selectedBackgroundColor = backgroundColor;
		this.selectionBoxColor = selectionColor;
	}
	
	/**
	 * Same fields as the two-argument setColor, under a name that pairs with setSelectedColours.
	 */
	public void setDeselectedColours(final Color foregroundColor, final Color backgroundColor) {
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
	}
}
