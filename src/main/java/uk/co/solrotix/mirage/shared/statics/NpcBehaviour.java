/*
 * Fixed set of NPC behaviours, each carrying a display label that toString returns; forOrdinal
 * caches values() for lookup by index.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum NpcBehaviour {
    FRIENDLY("Friendly"),
    MONSTER("Monster");

    public static final NpcBehaviour[] forOrdinal = values();

    private final String label;
    public String getLabel() {
        return label;
    }

    NpcBehaviour(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
