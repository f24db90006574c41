/*
 * Holds the armour-specific part of an item definition and moves it over a binary stream after the
 * shared fields handled by ItemDefinitionDTO. write and read each call the superclass first, so
 * the base fields come before the armour fields, and both methods must keep the same field order.
 * The stream constructor expects the leading item-type byte to have been consumed already, as
 * ItemDefinitionDTO.readItemDefinition does.
 */
package com.welnolia.mirage.client.dto.item;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.ArmourClassification;
import com.welnolia.mirage.client.type.ArmourType;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.ItemType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ArmourDefinitionDTO extends ItemDefinitionDTO implements Sendable {
	private ArmourType armourType;
	private int armour;
	/**
	 * This field is not part of the stream layout below, so a definition read from a stream keeps
	 * the default 0 here.
	 */
	private int statPoints;
	private int levelRequirement;
	private ArmourClassification armourClassification;
	
	/**
	 * The defaults describe a chest piece with no armour and no requirement; the stream
	 * constructor starts from these before overwriting them.
	 */
	public ArmourDefinitionDTO() {
		this.armourType = ArmourType.CHEST;
		this.armour = 0;
		this.statPoints = 0;
		this.levelRequirement = 0;
		this.armourClassification = ArmourClassification.NONE;
	}

	public ArmourDefinitionDTO(DataInputStream dataIn) throws IOException {
		this();
		read(dataIn);
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		super.write(dataOut);
		
		// Enums travel as one-byte ids and the numbers as 16-bit shorts, so armour and
		// levelRequirement only round-trip within -32768..32767; 40000 would read back as -25536.
		dataOut.writeByte(armourType.getId());
		dataOut.writeShort(armour);
		dataOut.writeShort(levelRequirement);
		dataOut.writeByte(armourClassification.getId());
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		super.read(dataIn);
		
		// Fields are read in exactly the order write emits them, so a change on one side must be
		// mirrored on the other.
		armourType = ArmourType.forId(dataIn.readByte());
		armour = dataIn.readShort();
		levelRequirement = dataIn.readShort();
		armourClassification = ArmourClassification.forId(dataIn.readByte());
	}

	@Override
	public ItemType getItemType() {
		return ItemType.ARMOUR;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		// The slot is derived from the armour type rather than stored, so changing armourType also
		// changes where the item equips and whether ItemDTO keeps its elite flag.
		return armourType.getEquipmentSlotType();
	}

	public ArmourType getArmourType() {
		return armourType;
	}

	public void setArmourType(ArmourType armourType) {
		this.armourType = armourType;
	}

	public int getArmour() {
		return armour;
	}

	public void setArmour(int armour) {
		this.armour = armour;
	}

	public int getStatPoints() {
		return statPoints;
	}

	public void setStatPoints(int statPoints) {
		this.statPoints = statPoints;
	}

	public int getLevelRequirement() {
		return levelRequirement;
	}

	public void setLevelRequirement(int levelRequirement) {
		this.levelRequirement = levelRequirement;
	}

	public ArmourClassification getArmourClassification() {
		return armourClassification;
	}

	public void setArmourClassification(ArmourClassification armourClassification) {
		this.armourClassification = armourClassification;
	}
}
