/*
 * Holds cooldown timers and serializes them. Lombok's @Data generates the accessors, equals,
 * hashCode and toString. The wire order is an int id, six floats in a fixed order, then a count
 * followed by one int spell-type id and one float per spell cooldown. The hero link is kept only
 * in memory and never goes over the wire.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.SpellType;

@Data
public class CooldownDTO implements Sendable
{
    private int cooldownId = -1;

    /**
     * Not serialized, so an instance read from a stream has this as null until it is set.
     */
    private HeroDTO heroDTO = null;

    private float potion;
    private float food;

    private float offensiveRuneGlobal;
    private float friendlyRuneGlobal;

    private float global;

    private float conjureGlobal;

    // spell type, remaining time.
    private Map<SpellType, Float> spellCooldowns = new HashMap<>();

    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(cooldownId);

        dataOutputStream.writeFloat(potion);
        dataOutputStream.writeFloat(food);

        dataOutputStream.writeFloat(offensiveRuneGlobal);
        dataOutputStream.writeFloat(friendlyRuneGlobal);

        dataOutputStream.writeFloat(global);

        dataOutputStream.writeFloat(conjureGlobal);

        // Entries are written in HashMap iteration order. read puts entries into the existing map,
        // so a repeated spell id overwrites the earlier one.
        dataOutputStream.writeInt(spellCooldowns.size());
        for (Map.Entry<SpellType, Float> entry : spellCooldowns.entrySet())
        {
            dataOutputStream.writeInt(entry.getKey().getId());
            // Unboxing happens here, so every map value must be non-null.
            dataOutputStream.writeFloat(entry.getValue());
        }
    }

    @Override
    public void read(DataInputStream dataInputStream) throws IOException {
        cooldownId = dataInputStream.readInt();

        potion = dataInputStream.readFloat();
        food = dataInputStream.readFloat();

        offensiveRuneGlobal = dataInputStream.readFloat();
        friendlyRuneGlobal = dataInputStream.readFloat();

        global = dataInputStream.readFloat();

        conjureGlobal = dataInputStream.readFloat();

        int spellCooldownCount = dataInputStream.readInt();
        for (int spellCooldownIdx = 0; spellCooldownIdx < spellCooldownCount; ++spellCooldownIdx)
        {
            // Java evaluates arguments left to right, so the spell id is read before its float,
            // matching the order in write.
            spellCooldowns.put(
                SpellType.forId(dataInputStream.readInt()),
                dataInputStream.readFloat());
        }
    }
}
