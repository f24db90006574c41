/*
 * Describes how an entity is drawn: a render layer, parallel arrays of texture regions and tints,
 * size, rotation, scale and a draw flag.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.type.SpriteLayer;

public class SpriteComponent implements Component, Pool.Poolable {

    /**
     * spriteLayers and spriteTints are stored as given rather than copied, and index i of one
     * pairs with index i of the other.
     */
    public TextureRegion[] spriteLayers = null;
    public Color[] spriteTints = null;

    public float width = -1;
    public float height = -1;
    public float rotation = 0f;
    public float scale = 1f;

    public boolean draw = true;

    public SpriteLayer renderLayer = null;

    public void load(SpriteLayer spriteLayer, TextureRegion textureRegion, Color color,
                     float width, float height) {
        // The single-region form wraps its arguments in one-element arrays, so tint slot 0 still
        // exists for callers.
        this.load(spriteLayer, new TextureRegion[]{textureRegion}, new Color[]{color}, width, height);
    }

    public void load(SpriteLayer spriteLayer, TextureRegion[] textureRegions, Color[] color,
                     float width, float height) {
        this.renderLayer = spriteLayer;
        this.spriteLayers = textureRegions;
        this.spriteTints = color;
        this.width = width;
        this.height = height;
    }

    @Override
    public void reset() {
        this.rotation = 0f;
        this.scale = 1f;
        this.draw = true;
        this.spriteLayers = null;
        this.spriteTints = null;
        this.renderLayer = null;
    }

}
