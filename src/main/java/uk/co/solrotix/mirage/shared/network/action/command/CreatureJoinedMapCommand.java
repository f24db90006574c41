/*
 * Describes a creature entering a map so the receiver can show it. It carries the creature's data,
 * appearance, grid position, vitals and emote, plus a player's skull status or a friendly NPC's
 * interactions, and how it arrived and which way it faces. Players are filled through buildPlayer
 * and NPCs through buildNpc, both loading into final components held by the command. write and
 * read share one layout whose middle part depends on the creature type in the data component, so
 * that component is always handled first. reset returns every component and field to its starting
 * value.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.NpcInteractionsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;
import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;

@Getter
public class CreatureJoinedMapCommand extends Action {

    /**
     * The component fields are final and loaded in place, so each instance keeps the same
     * component objects for its whole life.
     */
    private final CreatureDataComponent creatureDataComponent = new CreatureDataComponent();
    private final CreatureAppearanceComponent creatureAppearanceComponent = new CreatureAppearanceComponent();
    private final GridPositionComponent gridPositionComponent = new GridPositionComponent();
    private final VitalsComponent vitalsComponent = new VitalsComponent();
    private final EmoteComponent emoteComponent = new EmoteComponent();

    // player
    private PvpSkullStatus pvpSkullStatus = PvpSkullStatus.NONE;

    // npc
    private final NpcInteractionsComponent npcInteractionsComponent = new NpcInteractionsComponent();

    // general
    private MapTravelType mapTravelType = MapTravelType.WARP;
    private Direction direction = Direction.NONE;

    // region overrides

    @Override
    public String toString() {
        return "CreatureJoinedMapCommand(" +
                "creatureDataComponent=" + getCreatureDataComponent() +
                ", creatureAppearanceComponent=" + getCreatureAppearanceComponent() +
                ", gridPositionComponent=" + getGridPositionComponent() +
                ", vitalsComponent=" + getVitalsComponent() +
                ", emoteComponent=" + getEmoteComponent() +
                ", pvpSkullStatus=" + getPvpSkullStatus() +
                ", npcInteractionsComponent=" + getNpcInteractionsComponent() +
                ", mapTravelType=" + getMapTravelType() +
                ", direction=" + getDirection() +
                ')';
    }

    // endregion

    public CreatureJoinedMapCommand() {
        super(ActionId.COMMAND_CREATURE_JOINED_MAP);
    }

    // region builders

    public CreatureJoinedMapCommand buildPlayer(CreatureDataComponent creatureData, CreatureAppearanceComponent creatureAppearance,
            GridPositionComponent gridPosition, VitalsComponent vitals, EmoteComponent emote,
            PvpSkullStatus pvpSkullStatus, MapTravelType mapTravelType, Direction direction) {

        creatureDataComponent.load(creatureData);
        creatureAppearanceComponent.load(creatureAppearance);
        gridPositionComponent.load(gridPosition);
        vitalsComponent.load(vitals);
        emoteComponent.load(emote);

        this.pvpSkullStatus = pvpSkullStatus;
        this.mapTravelType = mapTravelType;
        this.direction = direction;

        return this;
    }

    /**
     * Sets neither pvpSkullStatus nor direction, so both keep whatever they held before, such as
     * the NONE values set at creation or by reset.
     */
    public CreatureJoinedMapCommand buildNpc(CreatureDataComponent creatureData, CreatureAppearanceComponent creatureAppearance,
            GridPositionComponent gridPosition, VitalsComponent vitals, EmoteComponent emote,
            NpcInteractionsComponent npcInteractions, MapTravelType mapTravelType) {

        creatureDataComponent.load(creatureData);
        creatureAppearanceComponent.load(creatureAppearance);
        gridPositionComponent.load(gridPosition);
        vitalsComponent.load(vitals);
        emoteComponent.load(emote);

        // Interactions are loaded for any NPC, but write sends them only when the creature type is
        // NPC_FRIENDLY.
        this.npcInteractionsComponent.load(npcInteractions);

        this.mapTravelType = mapTravelType;

        return this;
    }

    // endregion

    // region actionPipeline

    @Override
    public void write(DataOutputStream stream) throws IOException {

        // components
        creatureDataComponent.write(stream);
        creatureAppearanceComponent.write(stream);
        gridPositionComponent.write(stream);
        vitalsComponent.write(stream);
        emoteComponent.write(stream);

        // player
        if (creatureDataComponent.creatureType == CreatureType.PLAYER) {
            // The skull byte exists only for players. Whether it is present is decided by the
            // creature type already written by creatureDataComponent, and read checks it the same
            // way.
            stream.writeByte(pvpSkullStatus.id);
        }

        // npc - friendly only
        if (creatureDataComponent.creatureType == CreatureType.NPC_FRIENDLY) {
            // Only friendly NPCs carry interaction data; any other creature type writes nothing
            // here.
            npcInteractionsComponent.write(stream);
        }

        // general
        stream.writeByte(mapTravelType.ordinal());
        // The travel type goes by ordinal and the direction by its id, one byte each. read decodes
        // them with MapTravelType.forOrdinal and Direction.forId to match.
        stream.writeByte(direction.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {

        // components
        creatureDataComponent.read(stream);
        creatureAppearanceComponent.read(stream);
        gridPositionComponent.read(stream);
        vitalsComponent.read(stream);
        emoteComponent.read(stream);

        // player
        if (creatureDataComponent.creatureType == CreatureType.PLAYER) {
            // Tested only after creatureDataComponent.read has set creatureType, mirroring write.
            // A PLAYER entry is followed by one skull byte, an NPC_FRIENDLY entry by the
            // interactions block, and any other type by neither. The two trailing bytes come after
            // in every case.
            pvpSkullStatus = PvpSkullStatus.forId(stream.readByte());
        }

        // npc - friendly only
        if (creatureDataComponent.creatureType == CreatureType.NPC_FRIENDLY) {
            npcInteractionsComponent.read(stream);
        }

        // general
        mapTravelType = MapTravelType.forOrdinal[stream.readByte()];
        direction = Direction.forId(stream.readByte());
    }

    // endregion

    @Override
    public void reset() {

        // components
        creatureDataComponent.reset();
        creatureAppearanceComponent.reset();
        gridPositionComponent.reset();
        vitalsComponent.reset();
        emoteComponent.reset();

        // player
        pvpSkullStatus = PvpSkullStatus.NONE;

        // npc
        npcInteractionsComponent.reset();

        // general
        mapTravelType = MapTravelType.WARP;
        // Together with the lines above, this restores the field initialisers' WARP and NONE
        // values, so for these fields a reset instance matches a freshly made one.
        direction = Direction.NONE;
    }
}
