/*
 * Turns a creature's appearance into four per-layer frame sets and tints, then returns the frame
 * and colour for each draw layer based on the direction the creature faces. load must run first.
 * It reads the four sprite ids and colour lookups from a CreatureAppearanceComponent, fetches
 * frames from the AssetController's sprite sheets, and stores the direction that getFrame,
 * getStandingFrame and getLayerColours switch on. Draw layers 0 to 3 hold body, skin, head and
 * back when facing north, and back, body, skin and head otherwise. getLayerColours uses the same
 * order, so the frame and tint arrays line up index for index.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.SpriteFrame;

/**
 * Component used to store a bunch of walking animations to use for
 * a creature
 *
 */
public class SpriteMovementAnimationComponent implements Component, Poolable {

	/**
	 * Each Animation is built with a zero frame duration and is only read through getKeyFrames. It
	 * acts as an array of one sprite sheet's frames, indexed by a SpriteFrame's frame field.
	 */
	private Animation<TextureRegion> bodyAnimation;
	private Animation<TextureRegion> skinAnimation;
	private Animation<TextureRegion> headAnimation;
	private Animation<TextureRegion> backAnimation;

	/**
	 * Tints are resolved once in load from the appearance's colour lookups.
	 */
	private Color bodyColour;
	private Color skinColour;
	private Color headColour;
	private Color backColour;

	/**
	 * Picks both the layer ordering and the standing pose. It is null until load runs, and a
	 * switch on a null enum throws NullPointerException.
	 */
	public Direction spriteDirection;

	/**
	 * Sets the animation for each sprite layer
	 */
	public void load(CreatureAppearanceComponent creatureAppearanceComp, Direction spriteDirection, AssetController assetController) {
		this.spriteDirection = spriteDirection;

		TextureRegion[] frames;

		// There is one slot per SpriteFrame constant, copied from the start of the sprite sheet,
		// so the sheet must hold at least that many regions.
		frames = new TextureRegion[SpriteFrame.values().length];
		// A sprite id of -1 marks the layer as absent. The array then stays all null, so getFrame
		// returns null for that layer instead of throwing.
		if (creatureAppearanceComp.bodySprite != -1) {
			for (int i = 0; i < SpriteFrame.values().length; i++) {
				frames[i] = assetController.getSpriteSheet(creatureAppearanceComp.bodySprite)[i];
			}
		}
		this.bodyAnimation = new Animation<TextureRegion>(0f, frames);
		this.bodyColour = creatureAppearanceComp.bodyColour.getColor();

		// The skin, head and back layers follow the same pattern, each with its own new array.
		frames = new TextureRegion[SpriteFrame.values().length];
		if (creatureAppearanceComp.skinSprite != -1) {
			for (int i = 0; i < SpriteFrame.values().length; i++) {
				frames[i] = assetController.getSpriteSheet(creatureAppearanceComp.skinSprite)[i];
			}
		}
		this.skinAnimation = new Animation<TextureRegion>(0f, frames);
		this.skinColour = creatureAppearanceComp.skinColour.getColor();

		frames = new TextureRegion[SpriteFrame.values().length];
		if (creatureAppearanceComp.headSprite != -1) {
			for (int i = 0; i < SpriteFrame.values().length; i++) {
				frames[i] = assetController.getSpriteSheet(creatureAppearanceComp.headSprite)[i];
			}
		}
		this.headAnimation = new Animation<TextureRegion>(0f, frames);
		this.headColour = creatureAppearanceComp.headColour.getColor();

		frames = new TextureRegion[SpriteFrame.values().length];
		if (creatureAppearanceComp.backSprite != -1) {
			for (int i = 0; i < SpriteFrame.values().length; i++) {
				frames[i] = assetController.getSpriteSheet(creatureAppearanceComp.backSprite)[i];
			}
		}
		this.backAnimation = new Animation<TextureRegion>(0f, frames);
		this.backColour = creatureAppearanceComp.backColour.getColor();
	}

	/**
	 * @param layer
	 * @return The correct frame for the given layer and direction
	 */
	public TextureRegion getFrame(int layer, SpriteFrame frame) {
		// Layer numbers are draw slots, not body parts. Facing north puts back in slot 3, while
		// every other direction puts back in slot 0 and shifts the rest up by one.
		switch(spriteDirection) {
			case NORTH:
				if (layer == 0) {
					return bodyAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 1) {
					return skinAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 2) {
					return headAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 3) {
					return backAnimation.getKeyFrames()[frame.frame];
				}
				break;
			// EAST, SOUTH and WEST share one ordering; for example, layer 2 facing west returns
			// the skin frame.
			case EAST:
				if (layer == 0) {
					return backAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 1) {
					return bodyAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 2) {
					return skinAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 3) {
					return headAnimation.getKeyFrames()[frame.frame];
				}
				break;
			case SOUTH:
				if (layer == 0) {
					return backAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 1) {
					return bodyAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 2) {
					return skinAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 3) {
					return headAnimation.getKeyFrames()[frame.frame];
				}
				break;
			case WEST:
				if (layer == 0) {
					return backAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 1) {
					return bodyAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 2) {
					return skinAnimation.getKeyFrames()[frame.frame];
				} else if (layer == 3) {
					return headAnimation.getKeyFrames()[frame.frame];
				}
				break;
		}

		// Reached for any layer outside 0 to 3.
		return null;
	}

	/**
	 * @param layer
	 * @return The correct standing frame for the given layer and direction
	 */
	public TextureRegion getStandingFrame(int layer) {
		TextureRegion frame = null;

		// Maps the facing direction to its standing pose, so SOUTH gives SOUTH_STANDING, then
		// defers to getFrame for the layer ordering.
		switch(spriteDirection) {
			case NORTH:
				frame = getFrame(layer, SpriteFrame.NORTH_STANDING);
				break;
			case EAST:
				frame = getFrame(layer, SpriteFrame.EAST_STANDING);
				break;
			case SOUTH:
				frame = getFrame(layer, SpriteFrame.SOUTH_STANDING);
				break;
			case WEST:
				frame = getFrame(layer, SpriteFrame.WEST_STANDING);
				break;
		}

		return frame;
	}

	/**
	 * @return A list containing the current standing frame for each layer
	 */
	public TextureRegion[] getStandingFrames() {
		// Four slots, one per draw layer; an entry is null where that layer has no sprite.
		TextureRegion[] allStandingFrames = new TextureRegion[4];
		for (int layer = 0; layer < allStandingFrames.length; layer++)
			allStandingFrames[layer] = getStandingFrame(layer);

		return allStandingFrames;
	}

	/**
	 * @return A list of all the tint colours for each layer
	 */
	public Color[] getLayerColours() {
		Color[] allColours = null;

		// Must mirror getFrame's ordering so that colour i tints frame i. The default branch
		// covers EAST, SOUTH and WEST.
		switch(spriteDirection) {
			case NORTH:
				allColours = new Color[] {bodyColour, skinColour, headColour, backColour};
				break;
			default:
				allColours = new Color[] {backColour, bodyColour, skinColour, headColour};
				break;
		}

		return allColours;
	}

	@Override
	public void reset() {
	}
}
