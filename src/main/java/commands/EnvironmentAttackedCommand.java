/*
 * Reads and writes a message about a creature being attacked: target id, attack type, combat
 * result, damage and new health, in the same order both ways.
 */
package commands;

import app.item.type.AttackType;
import app.item.type.CombatResult;
import lombok.Getter;
import lombok.ToString;

@ToString
public class EnvironmentAttackedCommand extends app.network.Action {

    @Getter private int targetCreatureId;
    @Getter private AttackType attack;
    @Getter private CombatResult hitType;
    @Getter private int damage;
    @Getter private int newHealth;

    public EnvironmentAttackedCommand(){
        super(app.network.MessageKind.COMMAND_ENVIRONMENT_ATTACKED);
    }

    @Override
    public void readFrom(app.network.ActionInputStream b) throws java.io.IOException {
        targetCreatureId = b.readInt();
        // The attack type travels as one byte, written from getId and turned back into a type by
        // fromByte.
        attack = AttackType.fromByte(b.readByte());
        // readByte gives a signed value, so a raw byte above 127 arrives negative; the check
        // rejects that, and any index at or past CombatResult.ALL.length, before the array lookup.
        int hitIndex = b.readByte();
        if (hitIndex < 0 || hitIndex >= CombatResult.ALL.length) {
            throw new java.io.IOException("Invalid combat result index: " + hitIndex);
        }
        hitType = CombatResult.ALL[hitIndex];
        damage = b.readInt();
        newHealth = b.readInt();
    }

    // Resets the fields to their defaults.
    @Override
    public void perform() {
        targetCreatureId = -1;
        attack = AttackType.DEFAULT;
        hitType = CombatResult.MISS;
        damage = 0;
        newHealth = 0;
    }

    @Override
    public void writeTo(app.network.ActionOutputStream f) throws java.io.IOException {
        f.writeInt(targetCreatureId);
        f.writeByte(attack.getId());
        // The result goes out as its ordinal and comes back as an index into CombatResult.ALL, so
        // the round trip holds only while ALL lists the constants in ordinal order.
        f.writeByte(hitType.ordinal());
        f.writeInt(damage);
        f.writeInt(newHealth);
    }
}
