/*
 * Keys for properties attached to a single item, each paired with the class of its value and found
 * by name or by ordinal.
 */
package uk.co.solrotix.mirage.shared.model.item;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public enum ItemProperty {
    UNKNOWN(String.class),
    NOTE(String.class),
    FAVOURITE(Boolean.class),;

    /**
     * Calls values() once, since each call builds a new array. forOrdinal[n] is the constant whose
     * ordinal is n.
     */
    public static final ItemProperty[] forOrdinal = ItemProperty.values();

    private final Class<?> valueType;

    /**
     * Returns UNKNOWN when no constant's name matches exactly.
     */
    public static ItemProperty forName(final String str) {
        for (ItemProperty property : ItemProperty.values()) {
            if (property.name().equals(str)) {
                return property;
            }
        }

        return UNKNOWN;
    }
}
