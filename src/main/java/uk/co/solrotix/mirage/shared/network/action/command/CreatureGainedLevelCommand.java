/*
 * Reports that a creature has gained a level or raised one skill, sending only the value that
 * changed. levelGainType picks which stat goes on the wire, so write and read branch on it in the
 * same way. The full stats and vitals components are holders that build loads into and that read
 * fills one field of. reset clears the gain type and both components.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.LevelGainType;

public class CreatureGainedLevelCommand extends Action {

    private int creatureId;
    private LevelGainType levelGainType;
    /**
     * Final instances filled in place, so the getters return the same objects across build, read
     * and reset.
     */
    private final StatsComponent statsComponent = new StatsComponent();
    private final VitalsComponent vitalsComponent = new VitalsComponent();

    @Override
    public String toString() {
        return "CreatureGainedLevelCommand(" +
                "creatureId=" + getCreatureId() +
                ", levelGainType=" + getLevelGainType() +
                ", statsComponent=" + getStatsComponent() +
                ", vitalsComponent=" + getVitalsComponent() +
                ')';
    }

    public int getCreatureId() {
        return this.creatureId;
    }

    public LevelGainType getLevelGainType() {
        return this.levelGainType;
    }

    public StatsComponent getStatsComponent() {
        return this.statsComponent;
    }

    public VitalsComponent getVitalsComponent() {
        return this.vitalsComponent;
    }

    public CreatureGainedLevelCommand() {
        super(ActionId.COMMAND_CREATURE_GAINED_LEVEL);
    }

    /**
     * stats is always loaded, but vitals may be null, in which case the vitals component is left
     * as it was. Only the LEVEL case later writes anything from vitals.
     */
    public CreatureGainedLevelCommand build(int creatureId, LevelGainType levelGainType, StatsComponent stats, VitalsComponent vitals) {

        this.creatureId = creatureId;
        this.levelGainType = levelGainType;

        // stats
        this.statsComponent.load(stats);

        // vitals
        if (vitals != null) {
            this.vitalsComponent.load(vitals);
        }

        return this;
    }

    // region actionPipeline

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // Payload size depends on the gain type. The header is 5 bytes. LEVEL adds 2 for the level
        // and 4 for max health, 11 bytes in total. MELEE, DISTANCE, DEFENCE or MAGIC add 2, 7
        // bytes in total. Any other type adds nothing.
        stream.writeInt(creatureId);
        stream.writeByte(levelGainType.id);

        switch (levelGainType) {
            case LEVEL:
                stream.writeShort(statsComponent.level);
                stream.writeInt(vitalsComponent.maxHealth);
                break;

            case MELEE:
                stream.writeShort(statsComponent.melee);
                break;

            case DISTANCE:
                stream.writeShort(statsComponent.distance);
                break;

            case DEFENCE:
                stream.writeShort(statsComponent.defence);
                break;

            case MAGIC:
                stream.writeShort(statsComponent.magic);
                break;

            // do nothing
            default:
                break;
        }
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        levelGainType = LevelGainType.forId(stream.readByte());

        // Must match write's switch case for case; any mismatch would misread every byte after it.
        // Stats not named by the gain type are not touched here.
        switch (levelGainType) {
            case LEVEL:
                statsComponent.level = stream.readShort();
                vitalsComponent.maxHealth = stream.readInt();
                break;

            case MELEE:
                statsComponent.melee = stream.readShort();
                break;

            case DISTANCE:
                statsComponent.distance = stream.readShort();
                break;

            case DEFENCE:
                statsComponent.defence = stream.readShort();
                break;

            case MAGIC:
                statsComponent.magic = stream.readShort();
                break;

            // do nothing
            default:
                break;
        }
    }

    // endregion

    @Override
    public void reset() {

        levelGainType = LevelGainType.NONE;

        statsComponent.reset();
        vitalsComponent.reset();
    }
}
