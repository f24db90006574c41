/*
 * Sprite-effect event holding a target slot, sprite, elapsed time, delay and active flag;
 * configure sets all five and returns this for chaining.
 */
package game.pool;

import app.dto.BaseStats;

import app.item.type.HotkeySlot;

import lombok.Getter;

public class PooledSpriteEffect extends GaldaVio.Event {
    @Getter
    private boolean active;

    private float delay;

    @Getter private HotkeySlot target;
    @Getter private BaseStats sprite;
    private float elapsed;

    public PooledSpriteEffect configure(HotkeySlot target, BaseStats sprite, float elapsed, float delay, boolean active) {
        this.target = target;
        this.sprite = sprite;
        this.elapsed = elapsed;
        this.delay = delay;
        this.active = active;
        return this;
    }

    /**
     * Clears sprite, delay and active, while elapsed and target keep their last values until the
     * next configure.
     */
    @Override
    public void reset() {
        sprite = null;
        delay = 0;
        active = false;
    }
}
