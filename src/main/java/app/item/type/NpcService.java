package app.item.type;

/**
 * Services offered by NPCs
 */
public enum NpcService {
    /**
     * NONE is ordinal 0 and ALL[0]. toString returns the label, not the constant name.
     */
    NONE("None"),
    SHOP("Shop"),
    BANK("Bank"),
    ENCHANTER("Enchanter"),
    TEMPLE("Temple"),
    FERRY("Ferry"),
    ;

    // Cache enum values to avoid repeated array allocation
    public static final NpcService[] ALL = values();

    private final String label;

    NpcService(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
