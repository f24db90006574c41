/*
 * Carries a creature's type, id, name, direction, liquid and movement speed, plus vocation, admin
 * type and gender for players, with stream serialisation. write and read stop after speed unless
 * creatureType is PLAYER, so the player trailer depends on the type decoded first. The load
 * overloads copy field by field and return this for chaining.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Liquid;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class CreatureDataComponent implements Component, Sendable, Pool.Poolable
{
    public CreatureType creatureType;

    public int creatureId;
    public String name;
    public Direction direction;
    public Liquid liquid;
    public float movementSpeed;

    /**
     * Vocation and admin type start at NONE and NORMAL. Gender has no initial value, so a player
     * instance needs gender set by load, read or reset before write.
     */
    public Vocation vocation = Vocation.NONE;
    public AdminType adminType = AdminType.NORMAL;
    public Gender gender;

    public CreatureDataComponent load(CreatureDataComponent creature)
    {
        return load(
            creature.creatureType,
            creature.creatureId,
            creature.name,
            creature.direction,
            creature.liquid,
            creature.movementSpeed,
            creature.vocation,
            creature.adminType,
            creature.gender);
    }

    public CreatureDataComponent load(
        CreatureType creatureType,
        int creatureId,
        String name,
        Direction direction,
        Liquid liquid,
        float movementSpeed,
        Vocation vocation,
        AdminType adminType,
        Gender gender)
    {
        this.creatureType = creatureType;
        this.creatureId = creatureId;
        this.name = name;
        this.direction = direction;
        this.liquid = liquid;
        this.movementSpeed = movementSpeed;

        this.vocation = vocation;
        this.adminType = adminType;
        this.gender = gender;

        return this;
    }

    public CreatureDataComponent load(DataInputStream reader) throws IOException
    {
        read(reader);

        return this;
    }

    @Override
    public void write(DataOutputStream writer) throws IOException
    {
        // Type and liquid are sent as ordinals and read back through forOrdinal arrays, so
        // reordering either enum changes their wire values. Direction, vocation and gender use
        // their own ids instead.
        writer.writeByte(creatureType.ordinal());
        writer.writeInt(creatureId);
        // writeUTF needs a non-null name.
        writer.writeUTF(name);
        writer.writeByte(direction.id);
        writer.writeByte(liquid.ordinal());
        writer.writeFloat(movementSpeed);

        if (this.creatureType != CreatureType.PLAYER)
            return;

        writer.writeByte(vocation.id);
        writer.writeByte(adminType.ordinal());
        writer.writeByte(gender.id);
    }

    @Override
    public void read(DataInputStream reader) throws IOException
    {
        creatureType = CreatureType.forOrdinal[reader.readByte()];
        creatureId = reader.readInt();
        name = reader.readUTF();
        direction = Direction.forId(reader.readByte());
        liquid = Liquid.forOrdinal[reader.readByte()];
        movementSpeed = reader.readFloat();

        // For a non-player, read leaves vocation, admin type and gender as they were; on a reset
        // pooled instance these are NONE, NORMAL and NONE.
        if (this.creatureType != CreatureType.PLAYER)
            return;

        vocation = Vocation.forId(reader.readByte());
        adminType = AdminType.forOrdinal[reader.readByte()];
        gender = Gender.forId(reader.readByte());
    }

    /**
     * Only the player-only fields are restored. Type, id, name, direction, liquid and speed keep
     * their old values until the next load or read.
     */
    @Override
    public void reset()
    {
        vocation = Vocation.NONE;
        adminType = AdminType.NORMAL;
        gender = Gender.NONE;
    }
}
