/*
 * Draws a Scene2D widget made of a background drawable, an optional selection frame and an inset
 * icon, each tinted by colours chosen from press and selection state. A click is turned into a
 * ChangeEvent fired on the button itself. The button's own change listener then updates the
 * selected flag, and listeners added later, such as a toggle group's, see the same event.
 * Selection only changes what is drawn when toggleButton is on. Style drawables come from the Skin
 * or are passed in directly, and setStyle can swap them at any time.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

//This is sort of a Image Button/ Toggle Button hybrid class. You can click on it, have multiple sprites
//for it and mimic other drawables using Scene2D Drawable classes.
public class ThumbButton extends Widget {
	
	/**
	 * Null is never stored; setStyle rejects it.
	 */
	protected ThumbButtonStyle style;
	private ClickListener clickListener;
	/**
	 * A null background or foreground colour falls back to the actor's own colour when drawing;
	 * null selected colours leave the normal choice in place.
	 */
	private Color backgroundColor, foregroundColor, selectedBackgroundColor, selectedForegroundColor, pressedColor, selectionBoxColor;
	private boolean selected, deselectable, toggleButton;
	
	public ThumbButton(Skin skin) {
		this(skin.get(ThumbButtonStyle.class), skin);
	}
	
	public ThumbButton(Skin skin, String styleName) {
		this(skin.get(styleName, ThumbButtonStyle.class), skin);
	}
	
	/**
	 * Pressed and selection frame colours default to green and yellow; a new button is unselected,
	 * not deselectable and not a toggle.
	 */
	public ThumbButton(ThumbButtonStyle style, Skin skin) {
		setStyle(style);
		pressedColor = Color.GREEN;
		selectionBoxColor = Color.YELLOW;
		selected = false;
		deselectable = false;
		toggleButton = false;
		clickListener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The pooled event is returned right after firing, since listeners handle it
				// during fire.
				ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class); 
				fire(changeEvent);
				Pools.free(changeEvent);
			}
		};
		this.addListener(clickListener);
		this.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A deselectable button flips on each change, so a second click unselects it; any
				// other button stays selected once clicked.
				if(deselectable){
					selected = selected ? false : true;
				} else {
					selected = true;
				}
			};
		});
	}

	public void setStyle (ThumbButtonStyle style) {
		if (style == null) throw new IllegalArgumentException("style cannot be null");
		this.style = style;
		// Asks the parents to lay out again after the drawables change.
		invalidateHierarchy();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		Color c;
		// Background tint priority, lowest to highest: the set colour or the actor colour, then
		// the pressed colour, then the selected colour on a selected toggle button.
		if(backgroundColor != null){
			c = backgroundColor;
		} else {
			c = getColor();
		}
		if (clickListener.isPressed()) {
			c = pressedColor;
		}
		if(toggleButton && selected && selectedBackgroundColor != null){
			c = selectedBackgroundColor;
		}
		// Only the alpha is scaled by parentAlpha, so a fading parent fades the button too.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		float x = getX();
		float y = getY();
		float width = getWidth();
		float height = getHeight();
		Drawable background = style.background;
		if(background != null){
			background.draw(batch, x, y, width, height);
		}
		if(toggleButton && selected && style.selectionDrawable != null){
			// The frame colour is applied as is, without parentAlpha, and the batch is reset to
			// white afterwards.
			batch.setColor(selectionBoxColor);
			style.selectionDrawable.draw(batch, x, y, width, height);
			batch.setColor(Color.WHITE);
		}
		if(foregroundColor != null){
			c = foregroundColor;
		} else {
			c = getColor();
		}
		if(toggleButton && selected && selectedForegroundColor != null){
			c = selectedForegroundColor;
		}
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		Drawable icon = style.icon;
		// Padding is a tenth of the width on every side, height included; at 64 by 64 the icon is
		// drawn 6.4 in and 51.2 square.
		float padding = getWidth() / 10f;
		if(icon != null){
			icon.draw(batch, x + padding, y + padding, width - 2f * padding, height - 2f * padding);
		}
		// Leaves the batch white so whatever draws next is not tinted.
		batch.setColor(Color.WHITE);
	}
	
	/**
	 * Holds the drawables a button uses; Skin lookups by class or by name resolve to this type.
	 */
	public static class ThumbButtonStyle {
		public Drawable background;
		public Drawable icon;
		public Drawable selectionDrawable;
		
		public ThumbButtonStyle(){}
		
		public ThumbButtonStyle (Drawable background, Drawable icon, Drawable selectionDrawable) {
			this.background = background;
			this.icon = icon;
			this.selectionDrawable = selectionDrawable;
		}

		/**
		 * Copies the drawable references, so both styles share the same drawables.
		 */
		public ThumbButtonStyle (ThumbButtonStyle style) {
			this.background = style.background;
			this.icon = style.icon;
			this.selectionDrawable = style.selectionDrawable;
		}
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
		this.selected = selected;
	}

	public boolean isDeselectable() {
		return deselectable;
	}

	public void setDeselectable(boolean deselectable) {
		this.deselectable = deselectable;
	}

	/**
	 * Takes foreground first, then background, the same as setDeselectedColours.
	 */
	public void setColor(Color foreground, Color background) {
		this.foregroundColor = foreground;
		this.backgroundColor = background;
	}
	
	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public void setPressedColor(Color pressedColor) {
		this.pressedColor = pressedColor;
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
	
	public void setSelectedColours(Color selectedForegroundColor, Color selectedBackgroundColor, Color selectionBoxColor) {
		this.selectedForegroundColor = selectedForegroundColor;
		this.selectedBackgroundColor = selectedBackgroundColor;
		this.selectionBoxColor = selectionBoxColor;
	}
	
	public void setDeselectedColours(Color foreGroundColor, Color backgroundColor) {
		this.foregroundColor = foreGroundColor;
		this.backgroundColor = backgroundColor;
	}
}
