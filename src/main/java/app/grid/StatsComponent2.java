/*
 * Entity component with a hero's level, mana, strength and experience, plus four skills, each a
 * level and a long experience total. It is pooled and sent over the network: readFrom and writeTo
 * must match field for field, and copyFrom takes all twelve fields from another instance.
 * Capacity, next-level experience and progress are worked out from level and experience on each
 * call.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

/**
 * Hero level and skills. Each skill's bonus field holds the experience gathered in it. readFrom
 * and writeTo keep the same field order.
 */
public class StatsComponent2 implements Component, Message, Pool.Poolable {
    public int level;
    public int mana;
    public int strength;
    public long experience;
    public int melee;
    public long meleeBonus;
    public int distance;
    public long distanceBonus;
    public int magic;
    public long magicBonus;
    public int defence;
    public long defenceBonus;

    public StatsComponent2 copyFrom(StatsComponent2 other) {
        level = other.level;
        mana = other.mana;
        strength = other.strength;
        experience = other.experience;
        melee = other.melee;
        meleeBonus = other.meleeBonus;
        distance = other.distance;
        distanceBonus = other.distanceBonus;
        magic = other.magic;
        magicBonus = other.magicBonus;
        defence = other.defence;
        defenceBonus = other.defenceBonus;
        return this;
    }

    /**
     * Carrying capacity grows by 10 with each level, from a base of 400.
     */
    public float getCapacity() {
        // Level 1 gives 410 and level 10 gives 500.
        return 400 + (level * 10);
    }

    /**
     * Experience the next level needs: (L^3 - 6L^2 + 17L - 12) * 50/3 for L = level + 1,
     * truncated. Level 1 needs 100 to reach level 2.
     */
    public long getNextLevelExperience() {
        final double next = level + 1;
        // Level 2 needs 200 for level 3. At level 0, next is 1 and the formula gives 0.
        return (long) ((Math.pow(next, 3) - Math.pow(next, 2) * 6 + next * 17 - 12) * 16.666666666666668);
    }

    /**
     * Share of the next level reached, from 0 to 1.
     */
    public float getProgress() {
        // The long divisor becomes a float. At level 0 it is 0, so the result is NaN for zero
        // experience and infinity otherwise.
        return (float) experience / getNextLevelExperience();
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        // Defence and its total come before magic on the wire, unlike the field order, so readFrom
        // and writeTo must both keep this sequence.
        level = in.readShort();
        mana = in.readShort();
        strength = in.readShort();
        experience = in.readLong();
        melee = in.readShort();
        meleeBonus = in.readLong();
        distance = in.readShort();
        distanceBonus = in.readLong();
        defence = in.readShort();
        defenceBonus = in.readLong();
        magic = in.readShort();
        magicBonus = in.readLong();
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeShort(level);
        out.writeShort(mana);
        out.writeShort(strength);
        out.writeLong(experience);
        out.writeShort(melee);
        out.writeLong(meleeBonus);
        out.writeShort(distance);
        out.writeLong(distanceBonus);
        out.writeShort(defence);
        out.writeLong(defenceBonus);
        out.writeShort(magic);
        out.writeLong(magicBonus);
    }

    @Override
    public void reset() {
    }
}
