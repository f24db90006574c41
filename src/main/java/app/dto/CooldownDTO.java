/*
 * Carries cooldown timers as a network message: an id, six fixed float timers and a per-SpellType
 * map of timers. readFrom and writeTo use the same field order, so one side's output reads back on
 * the other. heroDTO is not part of the wire format and stays null after a read.
 */
package app.dto;

import app.ability.SpellType;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;



@Getter
@EqualsAndHashCode
@ToString
public class CooldownDTO implements Message {

    private int cooldownId;
    private CharacterData heroDTO;

    private float potion;
    private float food;

    private float offensiveRuneGlobal;
    private float friendlyRuneGlobal;

    private float global;
    private float conjureGlobal;

    private Map<SpellType, Float> spellCooldowns;

    /**
     * Until readFrom runs, the id is -1 and the spell map is empty.
     */
    public CooldownDTO() {
        cooldownId = -1;
        heroDTO = null;
        spellCooldowns = new HashMap<>();
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        cooldownId = b.readInt();
        potion = b.readFloat();
        food = b.readFloat();
        offensiveRuneGlobal = b.readFloat();
        friendlyRuneGlobal = b.readFloat();
        global = b.readFloat();
        conjureGlobal = b.readFloat();
        // The map arrives as a count followed by that many spell-id/float pairs. Pairs go into the
        // existing map, so a repeated spell id keeps the last value read, and an instance read
        // twice keeps entries from both reads.
        int size = b.readInt();
        for (int n=0;n<size;n++) {
            spellCooldowns.put(SpellType.byId(b.readInt()),b.readFloat());
        }
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(cooldownId);
        f.writeFloat(potion);
        f.writeFloat(food);
        f.writeFloat(offensiveRuneGlobal);
        f.writeFloat(friendlyRuneGlobal);
        f.writeFloat(global);
        f.writeFloat(conjureGlobal);
        f.writeInt(spellCooldowns.size());
        for (Map.Entry<SpellType, Float> entry : spellCooldowns.entrySet()) {
            f.writeInt(entry.getKey().getId());
            f.writeFloat(entry.getValue());
        }
    }

}
