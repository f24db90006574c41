/*
 * Animation event holding a target slot, sprite, frame delay, frame count, speed and active flag;
 * configure overwrites every field and returns this so calls can chain, and the overriding reset
 * restores defaults.
 */
package game.pool;

import app.dto.BaseStats;

import app.item.type.HotkeySlot;

import lombok.Getter;

public class PooledAnimation extends GaldaVio.Event {
    @Getter
    private boolean active;

    @Getter private HotkeySlot target;
    @Getter private BaseStats sprite;
    private int frameDelay;
    private int frameCount;
    private float speed;

    public PooledAnimation configure(HotkeySlot target, BaseStats sprite,int frameDelay,int frameCount, float speed, boolean active) {
        this.target = target;
        this.sprite = sprite;
        this.frameDelay = frameDelay;
        this.frameCount = frameCount;
        this.speed = speed;
        this.active = active;
        return this;
    }

    @Override
    public void reset() {
        sprite = null;
        // The delay resets to 1 rather than 0, and target keeps its last value.
        frameDelay = 1;
        frameCount = 0;
        speed = 0;
        active = false;
    }
}
