/*
 * Holds up to four sprite sheets and four colours for an entity, and hands out texture regions for
 * four drawing layers. setup stores the facing and calls initAnimations, which fills the sheets
 * and colours and picks current. After that, getStandingRegion, getRegions and getAnimatedRegion
 * map each layer index 0–3 to one sheet, in an order chosen by facing, and ask that sheet for a
 * fixed standing frame or a time-based frame. getColors also orders the colours by facing. reset
 * does nothing, so a pooled instance keeps its old state until setup runs again.
 */
package BrabeRen;

import client.visuals.ColorPalette;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import app.assets.Assets2;
import app.assets.Assets2.SheetLayout;
import app.assets.GameAssetManager;
import game.render.SpriteFrame;
import app.item.type.Direction;
import app.grid.TextLabel;
import lombok.Getter;

public class DirectionalSprite implements Component, Pool.Poolable {
    public float      timeScale;
    public Direction  facing; // current facing direction

    @Getter
    private Assets2 current;

    private Assets2 northAnimation;
    private Color          colorNorth;

    private Assets2 eastAnimation;
    private Color          colorEast;

    private Assets2 southAnimation;
    private Color          colorSouth;

    private Assets2 westAnimation;
    private Color          colorWest;

    /**
     * Returns a new four-element array on each call: facing NORTH gives the north, south, east and
     * west colours, and every other facing gives west, north, south, east. facing must be set
     * first, since a switch on a null enum throws NullPointerException.
     */
    public Color[] getColors() {
        final Color[] c;

        switch (facing) {
            case NORTH: c = new Color[] {colorNorth, colorSouth, colorEast,  colorWest};  break;
            default:    c = new Color[] {colorWest,  colorNorth, colorSouth, colorEast};  break;
        }

        return c;
    }

    /**
     * Each sheet is looked up from one field of spriteInfo and paired with a colour parsed from
     * another field, so width feeds the east sheet, height the north sheet, padding the south
     * sheet and key the west sheet. The steps run east, north, south, west, and each sheet found
     * overwrites current, so current ends as the last non-null sheet in that order. For example,
     * if only height and padding resolve, current is the south sheet. If none resolve, current
     * keeps whatever it held before.
     */
    private void initAnimations(TextLabel spriteInfo, final GameAssetManager assets) {
        // The last sheet that was found becomes the current one
        eastAnimation = assets.getSprite(spriteInfo.width);
        colorSouth = ColorPalette.getOrParseColor(spriteInfo.backgroundColor, true);
        if (eastAnimation != null) current = eastAnimation;

        northAnimation = assets.getSprite(spriteInfo.height);
        colorEast = ColorPalette.getOrParseColor(spriteInfo.borderColor, true);
        if (northAnimation != null) current = northAnimation;

        southAnimation = assets.getSprite(spriteInfo.padding);
        colorWest = ColorPalette.getOrParseColor(spriteInfo.textColor, true);
        if (southAnimation != null) current = southAnimation;

        westAnimation = assets.getSprite(spriteInfo.key);
        colorNorth = ColorPalette.getOrParseColor(spriteInfo.text, true);
        if (westAnimation != null) current = westAnimation;

    }

    /**
     * Gets the current frame region for the specified state and direction.
     */
    public TextureRegion getDirectionRegion(int spriteLayer, SpriteFrame spriteFrame) {
        // Layers map to sheets by facing: EAST, SOUTH and WEST use south, west, east, north for
        // layers 0–3, while NORTH uses west, east, north, south, so facing NORTH with layer 2
        // draws the north sheet. A layer outside 0–3 or a missing sheet leaves the result null.
        TextureRegion currentFrame = null;

        switch (facing) {
            case EAST -> {
                if (spriteLayer == 0) currentFrame = (southAnimation != null) ? southAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 1) currentFrame = (westAnimation != null) ? westAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 2) currentFrame = (eastAnimation != null) ? eastAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 3) currentFrame = (northAnimation != null) ? northAnimation.getSpriteRegion(spriteFrame) : null;
            }
            case SOUTH, WEST -> {
                if (spriteLayer == 0) currentFrame = (southAnimation != null) ? southAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 1) currentFrame = (westAnimation != null) ? westAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 2) currentFrame = (eastAnimation != null) ? eastAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 3) currentFrame = (northAnimation != null) ? northAnimation.getSpriteRegion(spriteFrame) : null;
            }
            case NORTH -> {
                if (spriteLayer == 0) currentFrame = (westAnimation != null) ? westAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 1) currentFrame = (eastAnimation != null) ? eastAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 2) currentFrame = (northAnimation != null) ? northAnimation.getSpriteRegion(spriteFrame) : null;
                else if (spriteLayer == 3) currentFrame = (southAnimation != null) ? southAnimation.getSpriteRegion(spriteFrame) : null;
            }
        }
        return currentFrame;
    }

    public Assets2 getCurrent() {
        return current;
    }

    /**
     * Builds the four standing regions in layer order 0–3; an entry is null where its layer has no
     * sheet.
     */
    public TextureRegion[] getRegions() {
        TextureRegion[] array = new TextureRegion[4];
        for (int i = 0; i < 4; i++) array[i] = getStandingRegion(i);
        return array;
    }

    /**
     * get <b>standing</b> region by layer index.
     */
    public TextureRegion getStandingRegion(int spriteLayer) {
        // EAST and WEST read current's layout to choose between the extended and plain standing
        // frame, so current must be non-null for those facings; NORTH and SOUTH never touch
        // current.
        switch (facing) {
            case NORTH: return getDirectionRegion(spriteLayer, SpriteFrame.NORTH_STANDING);
            case EAST:  return current.layout == SheetLayout.EXTENDED
                ? getDirectionRegion(spriteLayer, SpriteFrame.EXTENDED_EAST_STANDING)
                : getDirectionRegion(spriteLayer, SpriteFrame.EAST_STANDING);
            case SOUTH: return getDirectionRegion(spriteLayer, SpriteFrame.SOUTH_STANDING);
            case WEST:  return current.layout == SheetLayout.EXTENDED
                ? getDirectionRegion(spriteLayer, SpriteFrame.EXTENDED_WEST_STANDING)
                : getDirectionRegion(spriteLayer, SpriteFrame.WEST_STANDING);
            default:    return null;
        }
    }

    /**
     * Gets the animation-based region for the given layer based on current direction and time.
     */
    public TextureRegion getAnimatedRegion(int spriteLayer, float stateTime) {
        // Uses the same layer-to-sheet order as getDirectionRegion, but each sheet picks its frame
        // from facing and stateTime instead of a fixed SpriteFrame; unknown layers or missing
        // sheets give null.
        TextureRegion currentFrame = null;

        switch (facing) {
            case EAST -> {
                if (spriteLayer == 0) currentFrame = (southAnimation != null) ? southAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 1) currentFrame = (westAnimation != null) ? westAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 2) currentFrame = (eastAnimation != null) ? eastAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 3) currentFrame = (northAnimation != null) ? northAnimation.getDirectionFrame(facing, stateTime) : null;
            }
            case SOUTH, WEST -> {
                if (spriteLayer == 0) currentFrame = (southAnimation != null) ? southAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 1) currentFrame = (westAnimation != null) ? westAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 2) currentFrame = (eastAnimation != null) ? eastAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 3) currentFrame = (northAnimation != null) ? northAnimation.getDirectionFrame(facing, stateTime) : null;
            }
            case NORTH -> {
                if (spriteLayer == 0) currentFrame = (westAnimation != null) ? westAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 1) currentFrame = (eastAnimation != null) ? eastAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 2) currentFrame = (northAnimation != null) ? northAnimation.getDirectionFrame(facing, stateTime) : null;
                else if (spriteLayer == 3) currentFrame = (southAnimation != null) ? southAnimation.getDirectionFrame(facing, stateTime) : null;
            }
        }
        return currentFrame;
    }

    /**
     * Must run before any region or colour getter, since they all switch on facing and read the
     * sheets loaded here.
     */
    public void setup(final TextLabel spriteInfo, final Direction lastDirection, final GameAssetManager assets) {
        facing = lastDirection;
        initAnimations(spriteInfo, assets);
    }

    /**
     * Nothing is cleared, so a reused instance keeps its facing, sheets, colours and current;
     * setup replaces the sheets and colours, but current changes only where a sheet is found.
     */
    @Override
    public void reset() {}

}
