package app.item.type;

public enum Faction {
    FRIENDLY("Friendly"),
    MONSTER("Monster"),
    ;

    // Cache enum values to avoid repeated array allocation
    public static final Faction[] ALL = values();

    private final String label;

    Faction(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // valueOf(toString()) throws, because "Friendly" is not "FRIENDLY"; use name() for that
        // instead.
        return this.label;
    }
}
