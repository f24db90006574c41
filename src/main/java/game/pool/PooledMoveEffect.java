/*
 * Move-effect event holding a target slot, sprite, elapsed time and active flag; configure sets
 * all four and returns this for chaining.
 */
package game.pool;

import app.dto.BaseStats;

import app.item.type.HotkeySlot;

import lombok.Getter;

public class PooledMoveEffect extends GaldaVio.Event {
    @Getter
    private boolean active;

    @Getter private HotkeySlot target;
    @Getter private BaseStats sprite;
    private float elapsed;

    public PooledMoveEffect configure(HotkeySlot target, BaseStats sprite, float elapsed, boolean active) {
        this.target = target;
        this.sprite = sprite;
        this.elapsed = elapsed;
        this.active = active;
        return this;
    }

    /**
     * Clears sprite, elapsed and active, but target keeps its last value until the next configure.
     */
    @Override
    public void reset() {
        sprite = null;
        elapsed = 0;
        active = false;
    }
}
