package commands;

import app.item.type.ChatTypes;
import app.network.Protocol;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureAOEAttackedCommand extends Protocol.Action {
    @Getter
    private int originX;
    @Getter
    private int originY;
    @Getter
    private ChatTypes.Direction direction;
    @Getter
    private ChatTypes.AoeCoverage aoeCoverage;
    @Getter
    private ChatTypes.AttackType attack;
    @Getter
    private boolean thrown;
    @Getter
    private int attackerId;

    public CreatureAOEAttackedCommand() {
        super(Protocol.MessageKind.COMMAND_AOE_EFFECT);
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        originX = b.readInt();
        originY = b.readInt();
        direction = ChatTypes.Direction.fromByte(b.readByte());
        // Unlike direction and attack, which use codes, coverage is indexed by ordinal; an
        // out-of-range byte throws, and reordering the enum shifts meaning.
        aoeCoverage = ChatTypes.AoeCoverage.VALUES[b.readByte()];
        attack = ChatTypes.AttackType.fromByte(b.readByte());
        thrown = b.readBoolean();
        attackerId = b.readInt();
    }

    @Override
    public void perform() {
        originX = 0;
        originY = 0;
        direction = ChatTypes.Direction.NONE;
        aoeCoverage = ChatTypes.AoeCoverage.BOMB_TINY;
        attack = ChatTypes.AttackType.DEFAULT;
        thrown = false;
        attackerId = -1;
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream f) throws IOException {
        f.writeInt(originX);
        f.writeInt(originY);
        f.writeByte(direction.code);
        f.writeByte(aoeCoverage.ordinal());
        f.writeByte(attack.getCode());
        f.writeBoolean(thrown);
        f.writeInt(attackerId);
    }
}
