/*
 * Two weapon handedness options, each with a display label that toString returns; forOrdinal
 * caches values() for lookup by index.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum WeaponHanded {
    ONE_HANDED("One handed"),
    TWO_HANDED("Two handed");

    public static final WeaponHanded[] forOrdinal = values();

    private final String label;
    public String getLabel() {
        return label;
    }

    WeaponHanded(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
