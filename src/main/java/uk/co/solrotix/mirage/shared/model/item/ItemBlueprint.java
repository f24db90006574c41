/*
 * Describes an item type: fixed fields with defaults, plus a map of optional typed properties
 * filled by the custom deserializer. Lombok supplies accessors and constructors. Equality and
 * hashing are written by hand to use id alone, so two blueprints with the same id are equal
 * whatever their other fields hold.
 */
package uk.co.solrotix.mirage.shared.model.item;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

import app.item.type.ItemCategory;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import uk.co.solrotix.mirage.shared.jackson.deserializer.ItemBlueprintPropertyDeserializer;

@NoArgsConstructor
@Data
@AllArgsConstructor
public class ItemBlueprint {
    /**
     * Every blueprint left at the default of -1 equals every other such blueprint, since equality
     * compares only id.
     */
    private int id = -1;
    private String name = "";
    private int sprite = 1;
    private float weight = 1f;
    private boolean stackable = false;
    private ItemCategory type = ItemCategory.ARBITRARY;
    private int value = 0;

    @JsonDeserialize(using = ItemBlueprintPropertyDeserializer.class)
    private Map<ItemBlueprintProperty, ?> properties = new HashMap<>();

    /**
     * Returns defaultVal when the map is null or empty, the key is absent, or the stored value's
     * class is not assignable from the declared type, such as an Integer stored under NOURISHMENT,
     * which declares Float. Otherwise it returns the value cast to T. That cast is unchecked, so T
     * has to match the declared value type.
     */
    public <T> T getProperty(final ItemBlueprintProperty property, final T defaultVal) {
        if (properties != null && !properties.isEmpty()) {
            final Object result = properties.get(property);

            if (result != null) {
                if (!result.getClass().isAssignableFrom(property.getValueType())) {
                    System.err.println("Unable to retrieve property [" + property + "] " +
                                        "from Blueprint [" + id + "] as it is the wrong type, returning specified default [" + defaultVal + "]");
                    return defaultVal;
                }

                return (T)result;
            }
        }

        return defaultVal;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ItemBlueprint blueprint = (ItemBlueprint) o;
        return id == blueprint.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
