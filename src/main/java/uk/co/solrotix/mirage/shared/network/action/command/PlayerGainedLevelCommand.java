/*
 * Sends a stat gain to a player. One type byte says what rose, and only the fields for that kind
 * follow. A LEVEL gain carries level, experience, stamina, spirit and the new maximum health and
 * mana. A MELEE, DISTANCE, DEFENCE or MAGIC gain carries just that skill's level and experience.
 * read decodes the type byte first and then fills only the matching fields of this command's own
 * stats and vitals components, so their other fields keep earlier values. reset sets the NONE type
 * and clears both components.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.LevelGainType;

@ToString
public class PlayerGainedLevelCommand extends Action {
    @Getter
    private LevelGainType levelGainType;
    /**
     * Both components are final and owned by this command, so build and read write into them in
     * place.
     */
    @Getter
    private final StatsComponent statsComponent;
    @Getter
    private final VitalsComponent vitalsComponent;

    public PlayerGainedLevelCommand() {
        super(ActionId.COMMAND_PLAYER_LEVEL_GAINED);
        this.statsComponent = new StatsComponent();
        this.vitalsComponent = new VitalsComponent();
    }

    public PlayerGainedLevelCommand build(LevelGainType levelGainType, StatsComponent statsComponent, VitalsComponent vitalsComponent) {
        this.levelGainType = levelGainType;
        this.statsComponent.load(statsComponent);
        // The vitals argument may be null, for example when a skill gain has no vitals to send.
        // The owned vitals then keep whatever they held before. Since only LEVEL writes vitals, a
        // LEVEL build with null vitals sends those leftover maximums.
        if (vitalsComponent != null) {
            this.vitalsComponent.load(vitalsComponent);
        }
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // The type is written first as its id so the reader knows which fields follow. Without it,
        // the variable-length body could not be decoded.
        stream.writeByte(this.levelGainType.id);
        // Payload size depends on the type. LEVEL adds 2+8+2+2+4+4 = 22 bytes after the type byte,
        // and each skill case adds 2+8 = 10. A type with no case here, such as NONE, writes only
        // the type byte.
        switch (this.levelGainType) {
            case LEVEL:
                stream.writeShort(this.statsComponent.level);
                stream.writeLong(this.statsComponent.experience);
                stream.writeShort(this.statsComponent.stamina);
                stream.writeShort(this.statsComponent.spirit);
                stream.writeInt(this.vitalsComponent.maxHealth);
                stream.writeInt(this.vitalsComponent.maxMana);
                break;

            case MELEE:
                stream.writeShort(this.statsComponent.melee);
                stream.writeLong(this.statsComponent.meleeExp);
                break;

            case DISTANCE:
                stream.writeShort(this.statsComponent.distance);
                stream.writeLong(this.statsComponent.distanceExp);
                break;

            case DEFENCE:
                stream.writeShort(this.statsComponent.defence);
                stream.writeLong(this.statsComponent.defenceExp);
                break;

            case MAGIC:
                stream.writeShort(this.statsComponent.magic);
                stream.writeLong(this.statsComponent.magicExp);
                break;
        }
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // This must mirror write case by case. Any field added to one branch of write needs the
        // same type, in the same place, here.
        this.levelGainType = LevelGainType.forId(stream.readByte());
        switch (this.levelGainType) {
            case LEVEL:
                this.statsComponent.level = stream.readShort();
                this.statsComponent.experience = stream.readLong();
                this.statsComponent.stamina = stream.readShort();
                this.statsComponent.spirit = stream.readShort();
                this.vitalsComponent.maxHealth = stream.readInt();
                this.vitalsComponent.maxMana = stream.readInt();
                break;

            case MELEE:
                this.statsComponent.melee = stream.readShort();
                this.statsComponent.meleeExp = stream.readLong();
                break;

            case DISTANCE:
                this.statsComponent.distance = stream.readShort();
                this.statsComponent.distanceExp = stream.readLong();
                break;

            case DEFENCE:
                this.statsComponent.defence = stream.readShort();
                this.statsComponent.defenceExp = stream.readLong();
                break;

            case MAGIC:
                this.statsComponent.magic = stream.readShort();
                this.statsComponent.magicExp = stream.readLong();
                break;
        }
    }

    /**
     * The NONE type plus cleared components give a neutral state for the next build or read.
     */
    @Override
    public void reset() {
        this.levelGainType = LevelGainType.NONE;
        this.statsComponent.reset();
        this.vitalsComponent.reset();
    }
}
