package com.welnolia.mirage.client.game.item;

import com.welnolia.mirage.client.game.type.ArmourType;
import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.ItemType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An armour piece's stats, serialized right after the item type id by ItemDefinition.
 */
@XmlRootElement
public class ArmourStatsDefinition extends ItemStatsDefinition {

	private ArmourType armourType;
	private int armour;
	private int stamina;
	private int spirit;
	private int melee;
	private int defence;
	private int distance;
	private int magic;
	private int speed;

	public ArmourStatsDefinition() {
		armourType = ArmourType.HELMET;
		armour = 0;
		stamina = 0;
		spirit = 0;
		melee = 0;
		defence = 0;
		distance = 0;
		magic = 0;
		speed = 0;
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeByte(armourType.getId());
		dataOut.writeShort(armour);
		dataOut.writeShort(stamina);
		dataOut.writeShort(spirit);
		dataOut.writeShort(melee);
		dataOut.writeShort(defence);
		dataOut.writeShort(distance);
		dataOut.writeShort(magic);
		dataOut.writeShort(speed);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		// Must mirror write(): the type ids as bytes, then each stat as a signed short.
		armourType = ArmourType.forId(dataIn.readByte());
		armour = dataIn.readShort();
		stamina = dataIn.readShort();
		spirit = dataIn.readShort();
		melee = dataIn.readShort();
		defence = dataIn.readShort();
		distance = dataIn.readShort();
		magic = dataIn.readShort();
		speed = dataIn.readShort();
	}

	@Override
	public ItemType getItemType() {
		return ItemType.ARMOUR;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return armourType.getEquipmentSlotType();
	}

	public ArmourType getArmourType() {
		return armourType;
	}

	public int getArmour() {
		return armour;
	}

	public int getStamina() {
		return stamina;
	}

	public int getSpirit() {
		return spirit;
	}

	public int getMelee() {
		return melee;
	}

	public int getDefence() {
		return defence;
	}

	public int getDistance() {
		return distance;
	}

	public int getMagic() {
		return magic;
	}

	public int getSpeed() {
		return speed;
	}

}
