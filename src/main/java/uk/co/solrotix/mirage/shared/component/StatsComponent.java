/*
 * Holds an entity's level, stamina, spirit, total experience and a level plus experience pair for
 * each of four skills, and sends them over the network as a Sendable. Values arrive through the
 * twelve-argument load, through a copy from another component, or from a stream via read. write
 * and read must list the fields in the same order, with levels as 16-bit shorts and experience as
 * longs. The skill getters and setters map a SkillType to its matching field, so callers need not
 * switch on it themselves.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.SkillType;

public class StatsComponent implements Component, Sendable, Pool.Poolable {
    public int level;
    public int stamina;
    public int spirit;

    public long experience;
    public int melee;
    public long meleeExp;
    public int distance;
    public long distanceExp;
    public int magic;
    public long magicExp;
    public int defence;
    public long defenceExp;

    /**
     * Parameter order puts defence before magic, the same as the wire order in write, so
     * positional calls must follow that order rather than the field declarations.
     */
    public StatsComponent load(int level, int stamina, int spirit, long experience, int melee, long meleeExp, int distance, long distanceExp, int defence, long defenceExp, int magic, long magicExp){
        this.level = level;
        this.stamina = stamina;
        this.spirit = spirit;

        this.experience = experience;
        this.melee = melee;
        this.meleeExp = meleeExp;
        this.distance = distance;
        this.distanceExp = distanceExp;
        this.magic = magic;
        this.magicExp = magicExp;
        this.defence = defence;
        this.defenceExp = defenceExp;
        return this;
    }

    public StatsComponent load(StatsComponent other){
        return load(other.level, other.stamina, other.spirit, other.experience, other.melee, other.meleeExp, other.distance, other.distanceExp, other.defence, other.defenceExp, other.magic, other.magicExp);
    }

    public StatsComponent load(DataInputStream in) throws IOException {
        read(in);
        return this;
    }

    @Override
    public void reset() {

    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // Each level goes out as a 16-bit short, so only values from -32768 to 32767 survive the
        // round trip; 40000 would be read back as -25536.
        out.writeShort(level);
        out.writeShort(stamina);
        out.writeShort(spirit);

        out.writeLong(experience);
        out.writeShort(melee);
        out.writeLong(meleeExp);
        out.writeShort(distance);
        out.writeLong(distanceExp);
        out.writeShort(defence);
        out.writeLong(defenceExp);
        out.writeShort(magic);
        out.writeLong(magicExp);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // Must mirror write field for field; any other order would shift every later value onto
        // the wrong field.
        level = in.readShort();
        stamina = in.readShort();
        spirit = in.readShort();

        experience = in.readLong();
        melee = in.readShort();
        meleeExp = in.readLong();
        distance = in.readShort();
        distanceExp = in.readLong();
        defence = in.readShort();
        defenceExp = in.readLong();
        magic = in.readShort();
        magicExp = in.readLong();
    }

    public float getCapacity(){
        // Computed in int arithmetic and then widened to float; level 5 gives 400 + 50 = 450.
        return 400 + (level * 10);
    }

    public int getSkillLevel(SkillType skillType){
        switch(skillType){
            case MELEE: return melee;
            case DISTANCE: return distance;
            case MAGIC: return magic;
            case DEFENCE: return defence;
            // Any skill type other than the four handled here reads as level 10 instead of
            // failing.
            default: return 10;
        }
    }

    public void setSkillLevel(SkillType skillType, int value){
        switch(skillType){
            case MELEE: melee = value; break;
            case DISTANCE: distance = value; break;
            case MAGIC: magic = value; break;
            // Other skill types fall through and change nothing.
            case DEFENCE: defence = value; break;
        }
    }

    public long getSkillExperience(SkillType skillType){
        switch(skillType){
            case MELEE: return meleeExp;
            case DISTANCE: return distanceExp;
            case MAGIC: return magicExp;
            case DEFENCE: return defenceExp;
            // Other skill types report zero experience.
            default: return 0;
        }
    }

    public void setSkillExperience(SkillType skillType, long value){
        switch(skillType){
            case MELEE: meleeExp = value; break;
            case DISTANCE: distanceExp = value; break;
            case MAGIC: magicExp = value; break;
            case DEFENCE: defenceExp = value; break;
        }
    }
}
