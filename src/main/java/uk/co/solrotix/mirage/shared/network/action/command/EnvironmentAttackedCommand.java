/*
 * Carries the result of an attack on a target creature: the attack, how it landed, the damage
 * dealt and the target's health afterwards. write emits fourteen bytes in field order: a four-byte
 * target id, one byte each for the attack id and the hit type, then four-byte damage and new
 * health. read takes them in the same order.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.HitType;

@ToString
@Getter
public class EnvironmentAttackedCommand extends Action {
    private int targetCreatureId;
    private Attack attack;
    private HitType hitType;
    private int damage;
    private int newHealth;

    public EnvironmentAttackedCommand() {
        super(ActionId.COMMAND_ENVIRONMENT_ATTACKED);
    }

    public EnvironmentAttackedCommand build(final int targetCreatureId, final Attack attack, final HitType hitType, final int damage, final int newHealth) {
        this.targetCreatureId = targetCreatureId;
        this.attack = attack;
        this.hitType = hitType;
        this.damage = damage;
        this.newHealth = newHealth;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(targetCreatureId);
        stream.writeByte(attack.getId());
        // The attack is sent by its own id and looked up with Attack.forId. HitType is sent by
        // ordinal and read back by indexing HitType.forOrdinal, so reordering the HitType
        // constants changes what the receiver decodes.
        stream.writeByte(hitType.ordinal());
        stream.writeInt(damage);
        stream.writeInt(newHealth);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        targetCreatureId = stream.readInt();
        attack = Attack.forId(stream.readByte());
        hitType = HitType.forOrdinal[stream.readByte()];
        damage = stream.readInt();
        newHealth = stream.readInt();
    }

    @Override
    public void reset() {
        targetCreatureId = -1;
        attack = Attack.NONE;
        hitType = HitType.MISS;
        damage = 0;
        newHealth = 0;
    }
}
