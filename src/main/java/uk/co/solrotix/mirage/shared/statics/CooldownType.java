package uk.co.solrotix.mirage.shared.statics;

public enum CooldownType {

    NONE(0, 0.0f),
    POTION(0, 5.0f),
    FOOD(1, 0.0f),
    GLOBAL_RUNE_OFFENSIVE(2, 5.0f),
    GLOBAL_RUNE_FRIENDLY(3, 5.0f);

    /**
     * Both fields are public and non-final, so an assignment changes them for every user of the
     * constant.
     */
    public int id;
    public float period;

    CooldownType(int id, float period) {
        this.id = id;
        this.period = period;
    }

    /**
     * Scans in declaration order and returns the first constant other than NONE with the id, so
     * id 0 gives POTION. Unknown ids give NONE.
     */
    public static final CooldownType forId(int id) {
        for (CooldownType cooldownType : CooldownType.values()) {
            if (cooldownType != NONE && cooldownType.id == id) {
                return cooldownType;
            }
        }
        return CooldownType.NONE;
    }

}
