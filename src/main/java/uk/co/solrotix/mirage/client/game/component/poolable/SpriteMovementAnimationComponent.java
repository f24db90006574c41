/*
 * Builds per-layer sprite frames for a creature from its appearance and returns the regions and
 * colours a renderer needs for its current facing. load fills four layers (body, skin, head and
 * back), each from a sprite sheet in the asset controller with one region per SpriteFrame value,
 * and keeps each layer's colour. The getters then map a slot from 0 to 3 onto a layer, and the
 * order depends on spriteDirection: facing north, the back layer goes in slot 3; otherwise it goes
 * in slot 0.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.type.SpriteFrame;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.statics.Direction;

public class SpriteMovementAnimationComponent implements Component, Pool.Poolable {

    /**
     * Each Animation is built with a frame duration of 0 and is read only through getKeyFrames,
     * indexed by SpriteFrame.frame.
     */
    private Animation<TextureRegion> headAnimation, bodyAnimation, backAnimation, skinAnimation;
    private Color headColour, bodyColour, skinColour, backColour;

    public Direction spriteDirection;

    /**
     * spriteDirection must be set before any getter is used, because every getter switches on it.
     */
    public void load(CreatureAppearanceComponent creatureAppearanceComponent, Direction spriteDirection, AssetController assetController) {
        this.spriteDirection = spriteDirection;

        TextureRegion[] bodySprites = new TextureRegion[SpriteFrame.values().length];
        // A sprite id of -1 leaves this layer's array full of nulls, so every frame returned for
        // that layer is null.
        if (creatureAppearanceComponent.bodySprite != -1) {
            // Only the first SpriteFrame.values().length regions of the sheet are copied, so each
            // sheet must hold at least that many.
            for (int i = 0; i < SpriteFrame.values().length; i++) bodySprites[i] = assetController.getSpriteSheet(creatureAppearanceComponent.bodySprite)[i];
        }
        this.bodyAnimation = new Animation<TextureRegion>(0, bodySprites);
        this.bodyColour = creatureAppearanceComponent.bodyColour.getColor();

        TextureRegion[] skinSprites = new TextureRegion[SpriteFrame.values().length];
        if (creatureAppearanceComponent.skinSprite != -1) {
            for (int i = 0; i < SpriteFrame.values().length; i++) skinSprites[i] = assetController.getSpriteSheet(creatureAppearanceComponent.skinSprite)[i];
        }
        this.skinAnimation = new Animation<>(0, skinSprites);
        this.skinColour = creatureAppearanceComponent.skinColour.getColor();

        TextureRegion[] headSprites = new TextureRegion[SpriteFrame.values().length];
        if (creatureAppearanceComponent.headSprite != -1) {
            for (int i = 0; i < SpriteFrame.values().length; i++) headSprites[i] = assetController.getSpriteSheet(creatureAppearanceComponent.headSprite)[i];
        }
        this.headAnimation = new Animation<>(0, headSprites);
        this.headColour = creatureAppearanceComponent.headColour.getColor();

        TextureRegion[] backSprites = new TextureRegion[SpriteFrame.values().length];
        if (creatureAppearanceComponent.backSprite != -1) {
            for (int i = 0; i < SpriteFrame.values().length; i++) backSprites[i] = assetController.getSpriteSheet(creatureAppearanceComponent.backSprite)[i];
        }
        this.backAnimation = new Animation<>(0, backSprites);
        this.backColour = creatureAppearanceComponent.backColour.getColor();
    }

    public TextureRegion getFrame(int layer, SpriteFrame frame) {
        // Facing north, slots map 0 to body, 1 to skin, 2 to head and 3 to back. East, south and
        // west map 0 to back, 1 to body, 2 to skin and 3 to head. Any other layer number breaks
        // out of the switch and returns null.
        switch (spriteDirection) {
            case NORTH: {
                // frame.frame indexes the key-frame array, so it must be below
                // SpriteFrame.values().length.
                if (layer == 0) return bodyAnimation.getKeyFrames()[frame.frame];
                else if (layer == 1) return skinAnimation.getKeyFrames()[frame.frame];
                else if (layer == 2) return headAnimation.getKeyFrames()[frame.frame];
                else if (layer == 3) return backAnimation.getKeyFrames()[frame.frame];
            }
            break;

            case EAST: {
                if (layer == 0) return backAnimation.getKeyFrames()[frame.frame];
                else if (layer == 1) return bodyAnimation.getKeyFrames()[frame.frame];
                else if (layer == 2) return skinAnimation.getKeyFrames()[frame.frame];
                else if (layer == 3) return headAnimation.getKeyFrames()[frame.frame];
            }
            break;

            case SOUTH: {
                if (layer == 0) return backAnimation.getKeyFrames()[frame.frame];
                else if (layer == 1) return bodyAnimation.getKeyFrames()[frame.frame];
                else if (layer == 2) return skinAnimation.getKeyFrames()[frame.frame];
                else if (layer == 3) return headAnimation.getKeyFrames()[frame.frame];
            }
            break;

            case WEST: {
                if (layer == 0) return backAnimation.getKeyFrames()[frame.frame];
                else if (layer == 1) return bodyAnimation.getKeyFrames()[frame.frame];
                else if (layer == 2) return skinAnimation.getKeyFrames()[frame.frame];
                else if (layer == 3) return headAnimation.getKeyFrames()[frame.frame];
            }
            break;
        }

        return null;
    }

    public TextureRegion getStandingFrame(int layer) {
        // Picks the standing frame for the facing; for example, a west-facing creature gets
        // WEST_STANDING for every slot.
        switch (spriteDirection) {
            case NORTH:
                return getFrame(layer, SpriteFrame.NORTH_STANDING);
            case EAST:
                return getFrame(layer, SpriteFrame.EAST_STANDING);
            case SOUTH:
                return getFrame(layer, SpriteFrame.SOUTH_STANDING);
            case WEST:
                return getFrame(layer, SpriteFrame.WEST_STANDING);
        }
        return null;
    }

    public TextureRegion[] getStandingFrames() {
        // Slot i holds getStandingFrame(i); for example, facing north, slot 3 is the back layer's
        // NORTH_STANDING region.
        TextureRegion[] spriteLayers = new TextureRegion[4]; // one region per sprite layer
        for (int i = 0; i < 4; i++) spriteLayers[i] = getStandingFrame(i);
        return spriteLayers;
    }

    public Color[] getLayerColours() {
        // Colours follow the same slot order as getFrame, so colours[i] tints
        // getStandingFrames()[i].
        switch (spriteDirection) {
            case NORTH:
                return new Color[]{bodyColour, skinColour, headColour, backColour};
            default:
                return new Color[]{backColour, bodyColour, skinColour, headColour};
        }
    }

    @Override
    public void reset() {

    }
}
