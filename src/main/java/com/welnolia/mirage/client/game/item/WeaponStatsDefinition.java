package com.welnolia.mirage.client.game.item;

import com.welnolia.mirage.client.game.type.AutoAttack;
import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.ItemType;
import com.welnolia.mirage.client.game.type.WeaponHanded;
import com.welnolia.mirage.client.game.type.WeaponType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A weapon's stats, serialized right after the item type id by ItemDefinition.
 */
@XmlRootElement
public class WeaponStatsDefinition extends ItemStatsDefinition {

	private WeaponHanded weaponHanded;
	private WeaponType weaponType;
	private AutoAttack autoAttack;
	private int attack;
	private int block;
	private int stamina;
	private int spirit;
	private int melee;
	private int defence;
	private int distance;
	private int magic;
	private int speed;
	private int manaUsedPerShot;

	public WeaponStatsDefinition() {
		weaponHanded = WeaponHanded.ONE_HANDED;
		weaponType = WeaponType.SWORD;
		autoAttack = AutoAttack.NONE;
		attack = 0;
		block = 0;
		stamina = 0;
		spirit = 0;
		melee = 0;
		defence = 0;
		distance = 0;
		magic = 0;
		speed = 0;
		manaUsedPerShot = 0;
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeByte(weaponHanded.getId());
		dataOut.writeByte(weaponType.getId());
		dataOut.writeByte(autoAttack.getId());
		dataOut.writeShort(attack);
		dataOut.writeShort(block);
		dataOut.writeShort(stamina);
		dataOut.writeShort(spirit);
		dataOut.writeShort(melee);
		dataOut.writeShort(defence);
		dataOut.writeShort(distance);
		dataOut.writeShort(magic);
		dataOut.writeShort(speed);
		dataOut.writeShort(manaUsedPerShot);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		// Must mirror write(): the type ids as bytes, then each stat as a signed short.
		weaponHanded = WeaponHanded.forId(dataIn.readByte());
		weaponType = WeaponType.forId(dataIn.readByte());
		autoAttack = AutoAttack.forId(dataIn.readByte());
		attack = dataIn.readShort();
		block = dataIn.readShort();
		stamina = dataIn.readShort();
		spirit = dataIn.readShort();
		melee = dataIn.readShort();
		defence = dataIn.readShort();
		distance = dataIn.readShort();
		magic = dataIn.readShort();
		speed = dataIn.readShort();
		manaUsedPerShot = dataIn.readShort();
	}

	@Override
	public ItemType getItemType() {
		return ItemType.WEAPON;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return weaponType.getEquipmentSlotType();
	}

	public WeaponHanded getWeaponHanded() {
		return weaponHanded;
	}

	public WeaponType getWeaponType() {
		return weaponType;
	}

	public AutoAttack getAutoAttack() {
		return autoAttack;
	}

	public int getAttack() {
		return attack;
	}

	public int getBlock() {
		return block;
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

	public int getManaUsedPerShot() {
		return manaUsedPerShot;
	}

}
