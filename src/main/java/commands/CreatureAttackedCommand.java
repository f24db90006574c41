package commands;

import app.item.type.ChatTypes;
import app.network.Protocol;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureAttackedCommand extends Protocol.Action {
    @Getter
    private int attackingCreatureId;
    @Getter
    private int targetCreatureId;
    @Getter
    private ChatTypes.AttackType attack;
    @Getter
    private ChatTypes.CombatResult hitType;
    @Getter
    private int damage;
    @Getter
    private int newHealth;

    public CreatureAttackedCommand() {
        super(Protocol.MessageKind.COMMAND_CREATURE_ATTACKED);
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        attackingCreatureId = b.readInt();
        targetCreatureId = b.readInt();
        attack = ChatTypes.AttackType.fromByte(b.readByte());
        // writeTo sends ordinal(), so ALL must list results in declaration order; an out-of-range
        // byte throws.
        hitType = ChatTypes.CombatResult.ALL[b.readByte()];
        damage = b.readInt();
        newHealth = b.readInt();
    }

    @Override
    public void perform() {
        attackingCreatureId = -1;
        targetCreatureId = -1;
        attack = ChatTypes.AttackType.DEFAULT;
        hitType = ChatTypes.CombatResult.MISS;
        damage = 0;
        newHealth = 0;
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream f) throws IOException {
        f.writeInt(attackingCreatureId);
        f.writeInt(targetCreatureId);
        f.writeByte(attack.getCode());
        f.writeByte(hitType.ordinal());
        f.writeInt(damage);
        f.writeInt(newHealth);
    }
}
