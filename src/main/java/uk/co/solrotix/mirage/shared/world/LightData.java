/*
 * Holds one static light found on a map tile: its grid cell, size category and colour. MapData
 * creates these while scanning tile layers, and the fields are final once the object is built.
 */
package uk.co.solrotix.mirage.shared.world;

import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.shared.statics.LightSizeType;

public class LightData {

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

    private final int x;
    private final int y;
    private final LightSizeType lightSizeType;
    private final Color color;

    public LightData(int x, int y, LightSizeType lightSizeType, Color color) {
        this.x = x;
        this.y = y;
        this.lightSizeType = lightSizeType;
        this.color = color;
    }
}
