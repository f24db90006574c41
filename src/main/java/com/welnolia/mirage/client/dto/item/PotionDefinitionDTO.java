/*
 * Item definition for potions that adds health and mana amounts after the shared definition
 * fields; potions never take an equipment slot.
 */
package com.welnolia.mirage.client.dto.item;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.ItemType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PotionDefinitionDTO extends ItemDefinitionDTO implements Sendable {
	private int health;
	private int mana;
	
	public PotionDefinitionDTO() {
		this.health = 0;
		this.mana = 0;
	}

	public PotionDefinitionDTO(DataInputStream dataIn) throws IOException {
		this();
		read(dataIn);
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		super.write(dataOut);
		
		// Both amounts travel as signed 16-bit shorts in health-then-mana order, which read must
		// follow, and each round-trips only within -32768..32767.
		dataOut.writeShort(health);
		dataOut.writeShort(mana);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		super.read(dataIn);
		
		health = dataIn.readShort();
		mana = dataIn.readShort();
	}

	@Override
	public ItemType getItemType() {
		return ItemType.POTION;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.NONE;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getMana() {
		return mana;
	}

	public void setMana(int mana) {
		this.mana = mana;
	}
}
