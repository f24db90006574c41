package commands;

import java.io.IOException;

import app.grid.Components2;
import app.item.type.ChatTypes;
import app.network.Protocol;
import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureJoinedMapCommand extends Protocol.Action {

	//#region Components
	@Getter
	private final Components2.CreatureDataComponent creatureDataComponent = new Components2.CreatureDataComponent();
	@Getter
	private final Components2.TextLabel creatureAppearanceComponent = new Components2.TextLabel();
	@Getter
	private final Components2.TilePosition gridPositionComponent = new Components2.TilePosition();
	@Getter
	private final Components2.TimedEffectComponent vitalsComponent = new Components2.TimedEffectComponent();
	@Getter
	private final Components2.AlignmentComponent emoteComponent = new Components2.AlignmentComponent();
	@Getter
	private final Components2.DirectionComponent adminPrivilegesComponent = new Components2.DirectionComponent();

	// Optional fields
	@Getter
	private ChatTypes.SkullStatus pvpStatus = ChatTypes.SkullStatus.NONE;
	@Getter
	private final Components2.EnumListComponent npcInteractionsComponent = new Components2.EnumListComponent();
	//#endregion

	@Getter
	private ChatTypes.ExitType mapTravelType = ChatTypes.ExitType.WARP;

	@Getter
	private ChatTypes.Direction direction = ChatTypes.Direction.NONE;

	public CreatureJoinedMapCommand() {
		super(Protocol.MessageKind.COMMAND_CREATURE_JOINED_MAP);
	}
	
	/**
	 * Reads and applies incoming data to this action, updating its entities or attributes.
	 *
	 * @param b The input stream to read data from.
	 * @throws IOException if an I/O error occurs during reading.
	 */
	@Override
	public void read(Protocol.ActionInputStream b) throws IOException {
		// The creature data comes first because its entityType decides which optional fields
		// follow. writeTo must keep exactly this order.
		this.creatureDataComponent.read(b);
		this.creatureAppearanceComponent.read(b);
		this.gridPositionComponent.read(b);
		this.vitalsComponent.read(b);
		this.emoteComponent.read(b);
		// pvpStatus is present only for players and is read by its own code, not its ordinal. For
		// other types it keeps its previous value until perform() resets it.
		if (this.creatureDataComponent.entityType == ChatTypes.TargetType.PLAYER) {
			this.pvpStatus = ChatTypes.SkullStatus.fromCode(b.readByte());
		}
		// Only friendly NPCs carry interactions, so a creature gets at most one of these two
		// optional blocks.
		if (this.creatureDataComponent.entityType == ChatTypes.TargetType.NPC_FRIENDLY) {
			this.npcInteractionsComponent.read(b);
		}
		// ExitType ordering is part of the wire format, and a byte outside its VALUES throws
		// ArrayIndexOutOfBoundsException.
		this.mapTravelType = ChatTypes.ExitType.VALUES[b.readByte()];
		this.direction = ChatTypes.Direction.fromCode(b.readByte());

		// Only players carry the admin privileges component.
		if (this.creatureDataComponent.entityType != ChatTypes.TargetType.PLAYER) {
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
		this.pvpStatus = ChatTypes.SkullStatus.NONE;
		this.npcInteractionsComponent.reset();
		this.mapTravelType = ChatTypes.ExitType.WARP;
		this.direction = ChatTypes.Direction.NONE;
		this.adminPrivilegesComponent.reset();
	}

	/**
	 * Writes the action data to the specified output stream for transmission.
	 *
	 * @param f The output stream to write data to.
	 * @throws IOException if an I/O error occurs during writing.
	 */
	@Override
	public void writeTo(Protocol.ActionOutputStream f) throws IOException {
		this.creatureDataComponent.write(f);
		this.creatureAppearanceComponent.write(f);
		this.gridPositionComponent.write(f);
		this.vitalsComponent.write(f);
		this.emoteComponent.write(f);
		// Each condition mirrors read. A mismatch would shift every later byte for the receiver.
		if (this.creatureDataComponent.entityType == ChatTypes.TargetType.PLAYER) {
			f.writeByte(this.pvpStatus.code);
		}
		if (this.creatureDataComponent.entityType == ChatTypes.TargetType.NPC_FRIENDLY) {
			this.npcInteractionsComponent.write(f);
		}
		f.writeByte(this.mapTravelType.ordinal());
		f.writeByte(this.direction.code);

		// Only players carry the admin privileges component.
		if (this.creatureDataComponent.entityType != ChatTypes.TargetType.PLAYER) {
			return;
		}
		this.adminPrivilegesComponent.write(f);
	}

}
