/*
 * Carries one attack between creatures over the network: who attacked whom, which attack was used,
 * how it landed, the damage dealt and the target's health afterwards. A sender fills the fields
 * through build and calls write. A receiver calls read on an instance made with the no-argument
 * constructor. Both sides must keep the same field order. reset puts back placeholder values: -1
 * ids, Attack.NONE, HitType.MISS and zeros.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.HitType;

public class CreatureAttackedCommand extends Action {

    private int attackingCreatureId;
    private int targetCreatureId;
    private Attack attack;
    private HitType hitType;
    private int damage;
    private int newHealth;

    @Override
    public String toString() {
        return "CreatureAttackedCommand(" +
                "attackingCreatureId=" + getAttackingCreatureId() +
                ", targetCreatureId=" + getTargetCreatureId() +
                ", attack=" + getAttack() +
                ", hitType=" + getHitType() +
                ", damage=" + getDamage() +
                ", newHealth=" + getNewHealth() +
                ')';
    }

    public int getAttackingCreatureId() {
        return this.attackingCreatureId;
    }

    public int getTargetCreatureId() {
        return this.targetCreatureId;
    }

    public Attack getAttack() {
        return this.attack;
    }

    public HitType getHitType() {
        return this.hitType;
    }

    public int getDamage() {
        return this.damage;
    }

    public int getNewHealth() {
        return this.newHealth;
    }

    public CreatureAttackedCommand() {
        super(ActionId.COMMAND_CREATURE_ATTACKED);
    }

    /**
     * Sets every field and returns this, so the call can be chained.
     */
    public CreatureAttackedCommand build(int attackingCreatureId, int targetCreatureId, Attack attack,
            HitType hitType, int damage, int newHealth) {
        this.attackingCreatureId = attackingCreatureId;
        this.targetCreatureId = targetCreatureId;
        this.attack = attack;
        this.hitType = hitType;
        this.damage = damage;
        this.newHealth = newHealth;
        return this;
    }

    /**
     * Writes 18 bytes: two 4-byte ids, then the attack id and the hit type ordinal as one byte
     * each, then damage and newHealth as 4-byte ints. attack and hitType must be set, because
     * their byte values are read from the objects.
     */
    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(attackingCreatureId);
        stream.writeInt(targetCreatureId);
        stream.writeByte(attack.getId());
        stream.writeByte(hitType.ordinal());
        stream.writeInt(damage);
        stream.writeInt(newHealth);
    }

    /**
     * Mirrors write field by field. The hit type is looked up by ordinal, so both ends must have
     * the HitType constants in the same order.
     */
    @Override
    public void read(DataInputStream stream) throws IOException {
        attackingCreatureId = stream.readInt();
        targetCreatureId = stream.readInt();
        attack = Attack.forId(stream.readByte());
        hitType = HitType.forOrdinal[stream.readByte()];
        damage = stream.readInt();
        newHealth = stream.readInt();
    }

    @Override
    public void reset() {
        attackingCreatureId = -1;
        targetCreatureId = -1;
        attack = Attack.NONE;
        hitType = HitType.MISS;
        damage = 0;
        newHealth = 0;
    }
}
