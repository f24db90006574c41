/*
 * Sends a creature's emote as the creature id followed by the emote id in one byte, 5 bytes in
 * total. build sets both values and returns this. read mirrors write, resolving the byte with
 * Emote.forId. reset returns to -1 and Emote.NONE.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Emote;

@Getter
public class CreatureEmoteCommand extends Action {

    private int creatureId;
    private Emote emote;

    @Override
    public String toString() {
        return "CreatureEmoteCommand(" +
                "creatureId=" + getCreatureId() +
                ", emote=" + getEmote() +
                ')';
    }

    public CreatureEmoteCommand() {
        super(ActionId.COMMAND_CREATURE_EMOTE);
    }

    public CreatureEmoteCommand build(int creatureId, Emote emote) {
        this.creatureId = creatureId;
        this.emote = emote;
        return this;
    }

    // region actionPipeline

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // emote must not be null here, because its id is read from the object; after reset it is
        // Emote.NONE.
        stream.writeInt(creatureId);
        stream.writeByte(emote.getId());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        emote = Emote.forId(stream.readByte());
    }

    // endregion

    @Override
    public void reset() {
        creatureId = -1;
        emote = Emote.NONE;
    }
}
