/*
 * Immutable value holding a light's tile coordinates, its size category and its colour. All four
 * are set once in the constructor and are only read back through getters.
 */
package com.welnolia.mirage.client.game.world;

import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.type.LightSizeType;

/**
 * A static light at a tile position, read from the map's tile properties.
 */
public class LightData {

    private final int x;
    private final int y;
    private final LightSizeType lightSizeType;
    /**
     * The Color reference is stored as passed, and getColor returns that same mutable object, so
     * changing it from outside changes this light's colour.
     */
    private final Color color;

    public LightData(int x, int y, LightSizeType lightSizeType, Color color) {
        this.x = x;
        this.y = y;
        this.lightSizeType = lightSizeType;
        this.color = color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public LightSizeType getLightSizeType() {
        return lightSizeType;
    }

    public Color getColor() {
        return color;
    }
}
