/*
 * Describes a light by size type and colour, both set by load, which returns the instance.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.statics.LightSizeType;

public class LightComponent implements Component, Pool.Poolable {

    public LightSizeType lightSize;
    public Color lightColor;

    public LightComponent() {
        // Each instance owns its Color and load copies values into it, so later changes to the
        // caller's Color do not reach this light.
        this.lightColor = new Color(Color.WHITE);
    }

    public LightComponent load(LightSizeType lightSizeType, Color color) {
        this.lightSize = lightSizeType;
        this.lightColor.set(color);
        return this;
    }

    @Override
    public void reset() {

    }
}
