package app.item.type;

/**
 * Types of resources
 */
public enum ResourceType {
    /**
     * label is public, but toString is not overridden, so it still prints the constant name.
     */
    HEALTH("Health"),
    MANA("Mana"),
    POTION_HEALTH("Potion Health"),
    POTION_MANA("Potion Mana"),
    HEALTH_LEECH("Health Leech"),
    ;

    // Cache enum values to avoid repeated array allocation
    public static final ResourceType[] ALL = values();

    public final String label;

    ResourceType(String label) {
        this.label = label;
    }
}
