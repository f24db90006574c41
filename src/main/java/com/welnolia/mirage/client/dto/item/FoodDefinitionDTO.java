/*
 * Item definition for food that adds one nourishment amount after the shared definition fields;
 * food never equips into a slot.
 */
package com.welnolia.mirage.client.dto.item;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.ItemType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FoodDefinitionDTO extends ItemDefinitionDTO implements Sendable {
	private int nourishment;
	
	public FoodDefinitionDTO() {
		nourishment = 0;
	}

	public FoodDefinitionDTO(DataInputStream dataIn) throws IOException {
		this();
		read(dataIn);
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		super.write(dataOut);
		
		// Only the low 8 bits are sent, and readByte sign-extends them, so nourishment round-trips
		// within -128..127; 200 would come back as -56.
		dataOut.writeByte(nourishment);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		super.read(dataIn);
		
		nourishment = dataIn.readByte();
	}

	@Override
	public ItemType getItemType() {
		return ItemType.FOOD;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.NONE;
	}

	public int getNourishment() {
		return nourishment;
	}

	public void setNourishment(int nourishment) {
		this.nourishment = nourishment;
	}
}
