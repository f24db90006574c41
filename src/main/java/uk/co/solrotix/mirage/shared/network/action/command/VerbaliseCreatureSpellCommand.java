/*
 * Sends a creature id and a spell type under COMMAND_VERBALISE_CREATURE_SPELL as two four-byte
 * ints, the second being the spell's id taken from getId. read turns that id back into a SpellType
 * through forId.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.SpellType;

@ToString @Getter
public class VerbaliseCreatureSpellCommand extends Action {

    private int creatureId;

    private SpellType spellType;

    public VerbaliseCreatureSpellCommand() {
        super(ActionId.COMMAND_VERBALISE_CREATURE_SPELL);
    }

    public VerbaliseCreatureSpellCommand build(final int creatureId, final SpellType spellType) {
        this.creatureId = creatureId;
        this.spellType = spellType;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(creatureId);
        // Unlike the byte-sized ids in the neighbouring commands, the spell id gets a full int, so
        // it has no one-byte range limit.
        dataOutputStream.writeInt(spellType.getId());
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        creatureId = dataInputStream.readInt();
        spellType = SpellType.forId(dataInputStream.readInt());
    }

    @Override
    public void reset() {
        creatureId = 0;
        spellType = SpellType.NONE;
    }

}
