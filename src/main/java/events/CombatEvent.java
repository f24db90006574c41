/*
 * Reusable event holding two booleans that are set together by with, which returns this for
 * chaining; reset clears both flags to false for the next use.
 */
package events;

import GaldaVio.Event;

import lombok.Getter;

/**
 * The player's PvE and PvP combat flags, always sent as a pair.
 */
public class CombatEvent extends Event {

    @Getter
    private boolean pve;
    @Getter
    private boolean pvp;

    public CombatEvent with(boolean pve, boolean pvp) {
        this.pve = pve;
        this.pvp = pvp;
        return this;
    }

    @Override
    public void reset() {
        pve = false;
        pvp = false;
    }
}
