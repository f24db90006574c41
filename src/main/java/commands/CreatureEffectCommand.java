/*
 * Pairs a creature id with an animated effect, sent under COMMAND_CREATURE_EFFECT as an int
 * followed by a one-byte effect id.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.AnimatedEffect;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureEffectCommand extends Action {
    @Getter
    private int creatureId;
    @Getter
    private AnimatedEffect animatedEffect;

    public CreatureEffectCommand() {
        super(MessageKind.COMMAND_CREATURE_EFFECT);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        creatureId = b.readInt();
        // The byte is mapped back to an effect through AnimatedEffect.fromId.
        animatedEffect = AnimatedEffect.fromId(b.readByte());
    }

    @Override
    public void perform() {
        creatureId = -1;
        // Unlike the id, the effect resets to null. writeTo calls getId on it, so an effect must
        // first be set by readFrom.
        animatedEffect = null;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        f.writeByte(animatedEffect.getId());
    }
}
