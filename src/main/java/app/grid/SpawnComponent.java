/*
 * Describes what a spawn point creates: entity type, count, name, facing direction, connection
 * type and weight, plus a class and gender that apply only when the type is PLAYER. copyFrom and
 * set assign all eight fields at once, and readFrom and writeTo use a matching order in which the
 * two player bytes appear only for PLAYER. Both readFrom and writeTo branch on entityType, so it
 * must be set first and must agree at both ends, or the stream falls out of step.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import app.item.type.CharacterClass;
import app.item.type.Direction;
import app.item.type.Gender;
import app.item.type.SplashType;
import app.item.type.TargetType;

import java.io.IOException;

/* Serializable spawn data; the player-specific fields are only sent for PLAYER entities. */
public class SpawnComponent implements Component, Message, Pool.Poolable {
    public Direction direction; // where to face entity spawned

    public SplashType connectionType;
    public String entityName;
    public float weight;
    public int count; // parameter for spawning entity
    public TargetType entityType; // what it should spawn
    public CharacterClass playerTier; // only sent if entityType = Player
    public Gender playerVariant; // only sent if entityType = Player

    /**
     * Only playerTier gets a starting value here; playerVariant starts out null until set,
     * copyFrom or a PLAYER read assigns it.
     */
    public SpawnComponent() {
        playerTier = CharacterClass.NONE;
    }

    public SpawnComponent copyFrom(final SpawnComponent other) {
        // Delegates to set, so copying and direct assignment always touch the same eight fields;
        // references are shared, not duplicated.
        return set(
                other.entityType,
                other.count,
                other.entityName,
                other.direction,
                other.connectionType,
                other.weight,
                other.playerTier,
                other.playerVariant
        );
    }

    @Override
    public void readFrom(final ActionInputStream input) throws IOException {
        // Entity type is read first because it decides whether the player bytes follow; a negative
        // or too large ordinal throws before anything else is read.
        entityType = TargetType.VALUES[checkIndex(input.readByte(), TargetType.VALUES.length)];
        count = input.readInt();
        entityName = input.readUTF();
        direction = Direction.fromCode(input.readByte());
        // Connection type is an ordinal like entity type, while direction uses its own code, so
        // only the ordinal fields go through checkIndex.
        connectionType = SplashType.VALUES[checkIndex(input.readByte(), SplashType.VALUES.length)];
        weight = input.readFloat();

        // For any other type, no player bytes are read and playerTier and playerVariant keep
        // whatever values they already held.
        if (entityType == TargetType.PLAYER) {
            playerTier = CharacterClass.fromCode(input.readByte());
            playerVariant = Gender.fromCode(input.readByte());
        }
    }

    /**
     * Same bounds check as in PortalComponent: for a table of 4 values, inputs 0..3 pass and -1 or
     * 4 raise an IOException.
     */
    private static int checkIndex(final int index, final int length) throws IOException {
        if (index < 0 || index >= length) {
            throw new IOException("Invalid ordinal: " + index);
        }
        return index;
    }

    public SpawnComponent set(
            final TargetType entityType,
            final int count,
            final String entityName,
            final Direction direction,
            final SplashType connectionType,
            final float weight,
            final CharacterClass playerTier,
            final Gender playerVariant
    ) {
        this.entityType = entityType;
        this.count = count;
        this.entityName = entityName;
        this.direction = direction;
        this.connectionType = connectionType;
        this.weight = weight;
        this.playerTier = playerTier;
        this.playerVariant = playerVariant;

        return this;
    }

    @Override
    public void writeTo(final ActionOutputStream output) throws IOException {
        // Written in the same order readFrom reads them; entity and connection types as ordinals,
        // direction as its code.
        output.writeByte(entityType.ordinal());
        output.writeInt(count);
        output.writeUTF(entityName);
        output.writeByte(direction.code);
        output.writeByte(connectionType.ordinal());
        output.writeFloat(weight);

        // This condition must mirror the one in readFrom, or a reader would take the next
        // message's bytes as player data.
        if (entityType == TargetType.PLAYER) {
            output.writeByte(playerTier.classId);
            output.writeByte(playerVariant.code);
        }
    }

    @Override
    public void reset() {
        // Only the player fields are cleared; the others keep their last values until set,
        // copyFrom or readFrom overwrites them.
        playerTier = CharacterClass.NONE;
        playerVariant = Gender.NONE;
    }
}
