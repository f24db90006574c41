package app.item.type;

public enum DamageType {
    /**
     * PHYSICAL through MANA have ordinals 0–7, the same numbers as StatType resistance codes.
     */
    PHYSICAL,
    FIRE,
    ENERGY,
    POISON,
    ICE,
    DEATH,
    HOLY,
    MANA,
    OMNI,
    ;

    // Cache enum values to avoid repeated array allocation
    public static final DamageType[] ALL = values();

    /**
     * The id on the wire is the ordinal.
     */
    public int getId() {
        return ordinal();
    }

    /**
     * Ids outside the table give null.
     */
    public static DamageType fromId(int id) {
        return id >= 0 && id < ALL.length ? ALL[id] : null;
    }
}
