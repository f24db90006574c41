/*
 * Item definition for currency that adds a single value after the shared definition fields on the
 * wire and never occupies an equipment slot.
 */
package com.welnolia.mirage.client.dto.item;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.ItemType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CurrencyDefinitionDTO extends ItemDefinitionDTO implements Sendable {
	private int value;
	
	public CurrencyDefinitionDTO() {
		this.value = 0;
	}

	public CurrencyDefinitionDTO(DataInputStream dataIn) throws IOException {
		this();
		read(dataIn);
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		super.write(dataOut);
		
		// The value is written as a signed short, so values above 32767 wrap: 32768 reads back as
		// -32768.
		dataOut.writeShort(value);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		super.read(dataIn);
		
		value = dataIn.readShort();
	}

	@Override
	public ItemType getItemType() {
		return ItemType.CURRENCY;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType() {
		return EquipmentSlotType.NONE;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
