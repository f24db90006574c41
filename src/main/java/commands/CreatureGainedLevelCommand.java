/*
 * Carries one creature's stat-level gain across the network. readFrom decodes the creature id, a
 * gain-type label and a payload whose shape depends on that type into the two component fields.
 * writeTo emits the same fields in the same order, and perform clears everything back to an empty
 * state. Reader and writer must stay in step, since the label read first decides how many bytes
 * follow.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import app.grid.StatsComponent2;
import app.grid.HealthComponent;
import app.item.type.LevelGainType;
import lombok.Getter;
import lombok.ToString;

/**
 * An creature gained a stat level
 */
@ToString
public class CreatureGainedLevelCommand extends Action {
    @Getter private int creatureId;

    @Getter private LevelGainType levelGainType;

    /**
     * These components are final, so perform resets them in place rather than replacing them, and
     * the getters always return the same instances.
     */
    @Getter private final StatsComponent2 statsComponent = new StatsComponent2();
    @Getter private final HealthComponent vitalsComponent = new HealthComponent();

    public CreatureGainedLevelCommand() {
        super(MessageKind.COMMAND_CREATURE_GAINED_LEVEL);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        levelGainType = LevelGainType.fromLabel(in.readByte());
        // LEVEL is the only case with two fields, a short level followed by an int target id.
        // Every other listed type carries one short, and a type not listed here, such as NONE,
        // reads no payload at all.
        switch (levelGainType) {
            case LEVEL: {
                statsComponent.level = in.readShort();
                vitalsComponent.targetId = in.readInt();
                break;
            }
            case MELEE: {
                statsComponent.melee = in.readShort();
                break;
            }
            case DISTANCE: {
                statsComponent.distance = in.readShort();
                break;
            }
            case DEFENCE: {
                statsComponent.defence = in.readShort();
                break;
            }
            case MAGIC: {
                statsComponent.magic = in.readShort();
                break;
            }
        }
    }

    @Override
    public void perform() {
        // With the type set to NONE, a later writeTo sends only the id and the label.
        levelGainType = LevelGainType.NONE;
        statsComponent.reset();
        vitalsComponent.reset();
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeByte(levelGainType.label);
        switch (levelGainType) {
            case LEVEL: {
                out.writeShort(statsComponent.level);
                out.writeInt(vitalsComponent.targetId);
                break;
            }
            case MELEE: {
                out.writeShort(statsComponent.melee);
                break;
            }
            case DISTANCE: {
                out.writeShort(statsComponent.distance);
                break;
            }
            case DEFENCE: {
                out.writeShort(statsComponent.defence);
                break;
            }
            case MAGIC: {
                out.writeShort(statsComponent.magic);
                break;
            }
        }
    }

}
