/*
 * Turns a JSON object into a map from ItemBlueprintProperty to a value of the class that each
 * constant declares. The whole object is read as a tree, and each field name is then matched to a
 * constant and its value converted. Enum classes are handled by reading the value as a string and
 * calling the enum's static valueOf reflectively. Other classes are read through the parser's
 * codec. A field that fails any step is reported on standard error and left out, so one bad field
 * does not stop the rest of the map.
 */
package uk.co.solrotix.mirage.shared.jackson.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

@RequiredArgsConstructor
public class ItemBlueprintPropertyDeserializer extends JsonDeserializer<HashMap<ItemBlueprintProperty, Object>> {
    @Override
    public HashMap<ItemBlueprintProperty, Object> deserialize(final JsonParser readParser, final DeserializationContext ctxt, HashMap<ItemBlueprintProperty, Object> intoValue) throws IOException {
        final JsonNode parser = readParser.readValueAsTree();
        final ObjectCodec codec = readParser.getCodec();
        // Walks the object's fields. A node that is not an object yields no fields, which gives an
        // empty map.
        final Iterator<Map.Entry<String, JsonNode>> iterator = parser.fields();

        while (iterator.hasNext()) {
            final Map.Entry<String, JsonNode> entry = iterator.next();
            final String key = entry.getKey();

            if (key == null) {
                continue;
            }

            try {
                // valueOf throws for a name with no matching constant, which lands in the catch
                // and skips the field. For example, a key of "ARMOR" is dropped because only
                // ARMOUR exists.
                final ItemBlueprintProperty property = ItemBlueprintProperty.valueOf(entry.getKey());

                final Class<?> valueType = property.getValueType();

                // For EQUIPMENT_SLOT, the JSON string is passed to EquipSlot.valueOf, while for
                // ARMOUR the node is read as an Integer. Putting the same key again replaces the
                // earlier value.
                intoValue.put(property, valueType.isEnum() ?
                                        valueType.getMethod("valueOf", String.class).invoke(
                                                null, entry
                                                        .getValue()
                                                        .traverse(codec)
                                                        .readValueAs(String.class)
                                        )
                              :
                                        entry.getValue().traverse(codec).readValueAs(valueType));
            } catch (Exception ex) {
                System.err.println("Unable to read ItemBlueprintProperty [" + key + ":" + entry.getValue() + "]");
            }
        }

        return intoValue;
    }

    @Override
    public HashMap<ItemBlueprintProperty, Object> deserialize(final JsonParser readParser, final DeserializationContext ctxt)
    throws IOException {
        // The entry point Jackson calls, which starts from a fresh empty HashMap.
        return deserialize(readParser, ctxt, new HashMap<>());
    }
}
