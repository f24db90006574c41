/*
 * Event carrying a sprite and a flipped flag; configure sets both and returns this for chaining,
 * and reset clears them to null and false.
 */
package game.pool;

import app.dto.BaseStats;

import lombok.Getter;

public class PooledFlag extends GaldaVio.Event {
    private BaseStats sprite;
    @Getter private boolean flipped;

    public PooledFlag configure(BaseStats sprite, boolean flipped) {
        this.sprite = sprite;
        this.flipped = flipped;
        return this;
    }

    @Override
    public void reset() {
        sprite = null;
        flipped = false;
    }
}
