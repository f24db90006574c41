/*
 * Lists the interaction kinds an NPC can offer, each with a display label that toString returns.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum NpcInteraction {
    NONE("None"),
    SHOP("Shop"),
    BANK("Bank"),
    ENCHANTER("Enchanter");

    /**
     * Cached once because values() builds a new array on each call; indexed by ordinal, e.g.
     * forOrdinal[2] is BANK.
     */
    public static final NpcInteraction[] forOrdinal = values();

    private final String label;
    public String getLabel() {
        return label;
    }

    NpcInteraction(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
