/*
 * Event holding one sprite; setSprite stores it and returns this for chaining, and reset clears it
 * to null.
 */
package game.pool;

import app.dto.BaseStats;

public class PooledTarget extends GaldaVio.Event {
    private BaseStats sprite;

    public PooledTarget setSprite(BaseStats sprite) {
        this.sprite = sprite;
        return this;
    }

    @Override
    public void reset() {
        sprite = null;
    }
}
