/*
 * Item definition for weapons: handedness and weapon kind as enum ids, then attack, stat points,
 * mana cost per shot, skill requirement and a training flag. write and read call the superclass
 * first and then handle these fields in the same fixed order. The equipment slot comes from the
 * weapon kind, so the kind decides both where the weapon goes and whether an ItemDTO built from it
 * may be elite.
 */
package com.welnolia.mirage.client.dto.item;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.ItemType;
import com.welnolia.mirage.client.type.WeaponHanded;
import com.welnolia.mirage.client.type.WeaponType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class WeaponDefinitionDTO extends ItemDefinitionDTO implements Sendable {
	private WeaponHanded weaponHanded;
	private WeaponType weaponType;
	private int attack;
	private int statPoints;
	private int manaUsedPerShot;
	private int skillRequirement;
	private boolean trainingWeapon;
	
	public WeaponDefinitionDTO() {
		// The defaults describe a one-handed sword with zero stats; the stream constructor
		// overwrites all of them.
		weaponHanded = WeaponHanded.ONE_HANDED;
		weaponType = WeaponType.SWORD;
		attack = 0;
		statPoints = 0;
		manaUsedPerShot = 0;
		skillRequirement = 0;
		trainingWeapon = false;
	}

	public WeaponDefinitionDTO(DataInputStream dataIn) throws IOException {
		this();
		read(dataIn);
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		super.write(dataOut);
		
		// Each enum is one byte and each number a signed short, so an attack or skillRequirement
		// above 32767 wraps negative after a round trip; the boolean goes last, and read must take
		// it last.
		dataOut.writeByte(weaponHanded.getId());
		dataOut.writeByte(weaponType.getId());
		dataOut.writeShort(attack);
		dataOut.writeShort(statPoints);
		dataOut.writeShort(manaUsedPerShot);
		dataOut.writeShort(skillRequirement);
		dataOut.writeBoolean(trainingWeapon);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		super.read(dataIn);
		
		// forId maps each byte back to the enum written by getId, and the order must match write
		// exactly or every later field shifts.
		weaponHanded = WeaponHanded.forId(dataIn.readByte());
		weaponType = WeaponType.forId(dataIn.readByte());
		attack = dataIn.readShort();
		statPoints = dataIn.readShort();
		manaUsedPerShot = dataIn.readShort();
		skillRequirement = dataIn.readShort();
		trainingWeapon = dataIn.readBoolean();
	}

	@Override
	public ItemType getItemType() {
		return ItemType.WEAPON;
	}
	
	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		// Handedness plays no part in choosing the slot; only weaponType is consulted.
		return weaponType.getEquipmentSlotType();
	}

	public WeaponHanded getWeaponHanded() {
		return weaponHanded;
	}

	public void setWeaponHanded(WeaponHanded weaponHanded) {
		this.weaponHanded = weaponHanded;
	}

	public WeaponType getWeaponType() {
		return weaponType;
	}

	public void setWeaponType(WeaponType weaponType) {
		this.weaponType = weaponType;
	}

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getStatPoints() {
		return statPoints;
	}

	public void setStatPoints(int statPoints) {
		this.statPoints = statPoints;
	}

	public int getManaUsedPerShot() {
		return manaUsedPerShot;
	}

	public void setManaUsedPerShot(int manaUsedPerShot) {
		this.manaUsedPerShot = manaUsedPerShot;
	}

	public int getSkillRequirement() {
		return skillRequirement;
	}

	public void setSkillRequirement(int skillRequirement) {
		this.skillRequirement = skillRequirement;
	}
	
	public void setTrainingWeapon(boolean trainingWeapon) {
		this.trainingWeapon = trainingWeapon;
	}
	
	public boolean isTrainingWeapon() {
		return trainingWeapon;
	}
}
