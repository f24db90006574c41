/*
 * Lists NPC states, each with a stayActive flag; only RETURN_TO_SPAWN, ATTACK_TARGET_PLAYER and
 * RESPAWN set it true.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum NpcState {
    PASSIVE(false),
    AGGRESSIVE_GUARD(false),
    RETURN_TO_SPAWN(true),
    ATTACK_TARGET_PLAYER(true),
    RESPAWN(true);

    private final boolean stayActive;
    public boolean isStayActive() {
        return stayActive;
    }

    NpcState(boolean stayActive) {
        this.stayActive = stayActive;
    }
}
