/*
 * Reusable event pairing a HealthComponent reference with a Color, both stored as passed by with,
 * which returns this. reset drops both references to null, so a pooled event holds nothing between
 * uses.
 */
package events;

import GaldaVio.Event;

import app.grid.HealthComponent;

import com.badlogic.gdx.graphics.Color;

import lombok.Getter;

/**
 * The player's health changed. The vitals hold the current health in sourceId and the maximum in
 * targetId; color is the health bar's colour for that share.
 */
public class HealthEvent extends Event {
    @Getter
    private HealthComponent effect;
    @Getter
    private Color color;

    public HealthEvent with(HealthComponent effect, Color color) {
        this.effect = effect;
        this.color = color;
        return this;
    }

    @Override
    public void reset() {
        effect = null;
        color = null;
    }
}
