package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.type.SpriteLayer;

/**
 * Pooled component holding one or more stacked sprite layers; tint i goes with layer i.
 */
public class SpriteComponent implements Component, Poolable {

	/** The sprite */
	public TextureRegion[] spriteLayers = null;
	public Color[] spriteTints = null;
	/**
	 * -1 means no size has been loaded yet.
	 */
	public float width = -1f;
	public float height = -1f;
	
	/** How much the sprite is rotated by */
	public float rotation = 0f;
	
	/** How much the sprite is scaled by */
	public float scale = 1f;
	
	/** Whether to draw this sprite or not */
	public boolean draw = true;
	
	/** The layer this sprite is rendered in */
	public SpriteLayer renderLayer = null;

	/**
	 * Sets this sprite component for a single-layer sprite
	 */
	public void load(SpriteLayer renderLayer,
			TextureRegion spriteLayer,
			Color spriteTint,
			float width,
			float height) {
		// Wrapping the single sprite in one-element arrays lets callers treat single and
		// multi-layer sprites the same way.
		load(renderLayer, new TextureRegion[] { spriteLayer }, new Color[] { spriteTint }, width, height);
	}
	
	/**
	 * Sets this sprite component
	 */
	public void load(SpriteLayer renderLayer,
			TextureRegion[] spriteLayers,
			Color[] spriteTints,
			float width,
			float height) {
		this.renderLayer = renderLayer;
		// The arrays are stored as given, not copied, so later changes the caller makes to them
		// show up here.
		this.spriteLayers = spriteLayers;
		this.spriteTints = spriteTints;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void reset() {
		rotation = 0f;
		scale = 1f;
		draw = true;
		
		spriteLayers = null;
		spriteTints = null;
		
		renderLayer = null;
	}
}
