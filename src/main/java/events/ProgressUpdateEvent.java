/*
 * Reusable event that keeps a StatsComponent2 reference and reads from it on demand. getCurrent
 * returns its experience field and getMax returns its getNextLevelExperience, so both reflect the
 * stats at call time rather than when with ran.
 */
package events;

import GaldaVio.Event;

import app.grid.StatsComponent2;

/**
 * The player's experience changed; current and max give the progress towards the next level.
 */
public class ProgressUpdateEvent extends Event {
    private StatsComponent2 stats;

    public ProgressUpdateEvent with(StatsComponent2 stats) {
        this.stats = stats;
        return this;
    }

    public long getCurrent() {
        return stats.experience;
    }

    public long getMax() {
        return stats.getNextLevelExperience();
    }

    @Override
    public void reset() {
        // After reset both getters throw NullPointerException until with supplies new stats.
        stats = null;
    }
}
