package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import app.grid.AlignmentComponent;
import app.grid.SpawnComponent;
import app.grid.AdminPrivilegesComponent;
import app.grid.PartyStatus;
import app.grid.TextLabel;
import app.grid.TilePosition;
import app.grid.HealthComponent;
import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.SkullStatus;
import app.item.type.TargetType;
import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureJoinedMapCommand extends Action {

	//#region Components
	@Getter
	private final SpawnComponent creatureDataComponent = new SpawnComponent();
	@Getter
	private final TextLabel creatureAppearanceComponent = new TextLabel();
	@Getter
	private final TilePosition gridPositionComponent = new TilePosition();
	@Getter
	private final HealthComponent vitalsComponent = new HealthComponent();
	@Getter
	private final AlignmentComponent emoteComponent = new AlignmentComponent();
	@Getter
	private final AdminPrivilegesComponent adminPrivilegesComponent = new AdminPrivilegesComponent();

	// Optional fields
	@Getter
	private SkullStatus pvpStatus = SkullStatus.NONE;
	@Getter
	private final PartyStatus npcInteractionsComponent = new PartyStatus();
	//#endregion

	@Getter
	private ExitType mapTravelType = ExitType.WARP;

	@Getter
	private Direction direction = Direction.NONE;

	public CreatureJoinedMapCommand() {
		super(MessageKind.COMMAND_CREATURE_JOINED_MAP);
	}
	
	/**
	 * Reads and applies incoming data to this action, updating its entities or attributes.
	 *
	 * @param b The input stream to read data from.
	 * @throws IOException if an I/O error occurs during reading.
	 */
	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		// The creature data comes first because its entityType decides which optional fields
		// follow. writeTo must keep exactly this order.
		this.creatureDataComponent.readFrom(b);
		this.creatureAppearanceComponent.readFrom(b);
		this.gridPositionComponent.readFrom(b);
		this.vitalsComponent.readFrom(b);
		this.emoteComponent.readFrom(b);
		// pvpStatus is present only for players and is read by its own code, not its ordinal. For
		// other types it keeps its previous value until perform() resets it.
		if (this.creatureDataComponent.entityType == TargetType.PLAYER) {
			this.pvpStatus = SkullStatus.fromCode(b.readByte());
		}
		// Only friendly NPCs carry interactions, so a creature gets at most one of these two
		// optional blocks.
		if (this.creatureDataComponent.entityType == TargetType.NPC_FRIENDLY) {
			this.npcInteractionsComponent.readFrom(b);
		}
		// ExitType ordering is part of the wire format, and a byte outside its VALUES throws
		// ArrayIndexOutOfBoundsException.
		this.mapTravelType = ExitType.ALL[b.readByte()];
		this.direction = Direction.fromCode(b.readByte());

		// Only players carry the admin privileges component.
		if (this.creatureDataComponent.entityType != TargetType.PLAYER) {
			return;
		}
		this.adminPrivilegesComponent.load(b);
	}

	/**
	 * Resets this action's fields to their default values.
	 */
	@Override
	public void perform() {
		// Restores the defaults that read may leave untouched, because it skips the optional
		// fields for some entity types.
		this.creatureDataComponent.reset();
		this.creatureAppearanceComponent.reset();
		this.gridPositionComponent.reset();
		this.vitalsComponent.reset();
		this.emoteComponent.reset();
		this.pvpStatus = SkullStatus.NONE;
		this.npcInteractionsComponent.reset();
		this.mapTravelType = ExitType.WARP;
		this.direction = Direction.NONE;
		this.adminPrivilegesComponent.reset();
	}

	/**
	 * Writes the action data to the specified output stream for transmission.
	 *
	 * @param f The output stream to write data to.
	 * @throws IOException if an I/O error occurs during writing.
	 */
	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		this.creatureDataComponent.writeTo(f);
		this.creatureAppearanceComponent.writeTo(f);
		this.gridPositionComponent.writeTo(f);
		this.vitalsComponent.writeTo(f);
		this.emoteComponent.writeTo(f);
		// Each condition mirrors read. A mismatch would shift every later byte for the receiver.
		if (this.creatureDataComponent.entityType == TargetType.PLAYER) {
			f.writeByte(this.pvpStatus.code);
		}
		if (this.creatureDataComponent.entityType == TargetType.NPC_FRIENDLY) {
			this.npcInteractionsComponent.writeTo(f);
		}
		f.writeByte(this.mapTravelType.ordinal());
		f.writeByte(this.direction.code);

		// Only players carry the admin privileges component.
		if (this.creatureDataComponent.entityType != TargetType.PLAYER) {
			return;
		}
		this.adminPrivilegesComponent.writeTo(f);
	}

}
