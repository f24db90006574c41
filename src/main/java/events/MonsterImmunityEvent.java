/*
 * Reusable event with one flag set through with, which returns this for chaining; reset returns
 * the flag to false, so a pooled instance starts cleared.
 */
package events;

import GaldaVio.Event;

import lombok.Getter;

/**
 * The player's immunity to monsters started or ran out.
 */
public class MonsterImmunityEvent extends Event {

    @Getter
    private boolean immuneToMonsters;

    public MonsterImmunityEvent with(boolean immuneToMonsters) {
        this.immuneToMonsters = immuneToMonsters;
        return this;
    }

    @Override
    public void reset() {
        immuneToMonsters = false;
    }
}
