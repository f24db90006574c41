/*
 * Describes one creature attacking another under COMMAND_CREATURE_ATTACKED: both ids, the attack
 * kind, the hit result, the damage, and the target's health afterwards. The fields are written and
 * read back in one fixed order.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.AttackType;
import app.item.type.CombatResult;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureAttackedCommand extends Action {
    @Getter
    private int attackingCreatureId;
    @Getter
    private int targetCreatureId;
    @Getter
    private AttackType attack;
    @Getter
    private CombatResult hitType;
    @Getter
    private int damage;
    @Getter
    private int newHealth;

    public CreatureAttackedCommand() {
        super(MessageKind.COMMAND_CREATURE_ATTACKED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        attackingCreatureId = b.readInt();
        targetCreatureId = b.readInt();
        attack = AttackType.fromByte(b.readByte());
        // The hit result is looked up by position in CombatResult.ALL, so writeTo sends ordinal().
        // The enum's order must therefore be the same on both ends.
        hitType = CombatResult.ALL[b.readByte()];
        damage = b.readInt();
        newHealth = b.readInt();
    }

    @Override
    public void perform() {
        attackingCreatureId = -1;
        targetCreatureId = -1;
        attack = AttackType.DEFAULT;
        hitType = CombatResult.MISS;
        damage = 0;
        newHealth = 0;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(attackingCreatureId);
        f.writeInt(targetCreatureId);
        // The attack is written through getId and read back through AttackType.fromByte, so those
        // two mappings must agree for every attack type.
        f.writeByte(attack.getId());
        f.writeByte(hitType.ordinal());
        f.writeInt(damage);
        f.writeInt(newHealth);
    }
}
