/*
 * Kinds of creature; forOrdinal caches values() for lookup by ordinal.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum CreatureType {

    PLAYER,
    NPC_MONSTER,
    NPC_FRIENDLY,
    EVERYONE;

    public static final CreatureType[] forOrdinal = CreatureType.values();
}
