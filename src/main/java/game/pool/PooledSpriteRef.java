/*
 * Event pairing a sprite with a flipped flag, both readable through getters; configure sets them
 * and returns this, and reset restores null and false.
 */
package game.pool;

import app.dto.BaseStats;

import lombok.Getter;

public class PooledSpriteRef extends GaldaVio.Event {
    @Getter private BaseStats sprite;
    @Getter private boolean flipped;

    public PooledSpriteRef configure(BaseStats sprite, boolean flipped) {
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
