package commands;

import app.item.type.ChatTypes;
import app.network.Protocol;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureEffectCommand extends Protocol.Action {
    @Getter
    private int creatureId;
    @Getter
    private ChatTypes.AnimatedEffect animatedEffect;

    public CreatureEffectCommand() {
        super(Protocol.MessageKind.COMMAND_CREATURE_EFFECT);
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        creatureId = b.readInt();
        // The effect travels as its one-byte code, not its ordinal.
        animatedEffect = ChatTypes.AnimatedEffect.fromByte(b.readByte());
    }

    @Override
    public void perform() {
        // Leaves animatedEffect null, so writeTo fails until readFrom sets it again.
        creatureId = -1;
        animatedEffect = null;
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        f.writeByte(animatedEffect.getCode());
    }
}
