/*
 * Stores where rising text starts vertically and how far it should climb; for example, build(100,
 * 130) gives amountToRise 30. timeRising counts time spent and is cleared by reset.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class RisingTextComponent implements Component, Pool.Poolable {

    public float startYPosition = 0f;
    public float amountToRise = 0f;
    public float timeRising = 0f;

    public RisingTextComponent build(float startYPosition, float endYPosition) {
        this.startYPosition = startYPosition;
        this.amountToRise = endYPosition - startYPosition;

        return this;
    }

    @Override
    public void reset() {
        this.timeRising = 0f;
        this.startYPosition = 0f;
    }
}
