/*
 * Holds a text string, a colour and a flag for an entity. The colour is one owned Color instance,
 * which load and reset overwrite in place.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool.Poolable;

public class TextComponent implements Component, Poolable {

	/** The text itself */
	public String text;
	
	/** What colour to draw the text */
	public Color color = new Color(Color.WHITE);
	
	public boolean big = false;
	
	public void load(String text, Color color) {
		this.text = text;
		// Copies the components of the given colour into this component's own Color, so later
		// changes to the caller's object do not affect it.
		this.color.set(color);
	}
	
	@Override
	public void reset() {
		this.color.set(Color.WHITE);
		
		big = false;
	}
}
