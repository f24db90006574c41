package app.item.type;

public enum PunishmentType {
    /**
     * toString returns the label, so the displayed form is "Ban", not "BAN".
     */
    WARNING("Warning"),
    MUTE("Mute"),
    BAN("Ban"),
    NAMELOCK("Namelock"),
    ;

    // Cache enum values to avoid repeated array allocation
    public static final PunishmentType[] ALL = values();

    public final String label;

    PunishmentType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
