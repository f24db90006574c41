/*
 * Describes one modifier attached to an item: a type, a significance and a value kept as text so
 * it can hold integers, floats or doubles. It serializes its id, the two enum ids and the value
 * string, and ItemDTO.read sets the owning item after each modifier is read. Like ItemDTO, it
 * compares by id once both sides have one and by identity otherwise.
 */
package com.welnolia.mirage.client.dto.item;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.ModifierSignificance;
import com.welnolia.mirage.client.type.ModifierType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemModifierDTO implements Sendable {
	private int itemModifierId;
	/**
	 * This field is not serialized; the owning ItemDTO fills it in.
	 */
	private ItemDTO itemDTO;
	private ModifierType modifierType;
	private ModifierSignificance modifierSignificance;
	/**
	 * The value is stored as text: the numeric setters format it with String.valueOf and the
	 * getters parse it back.
	 */
	private String value;
	
	public ItemModifierDTO() {
		itemModifierId = -1;
		itemDTO = null;
		modifierType = ModifierType.NONE;
		modifierSignificance = ModifierSignificance.DEFAULT;
		value = "";
	}

	/**
	 * This constructor skips the no-argument defaults; read sets every field except itemDTO, which
	 * stays null until setItemDTO is called.
	 */
	public ItemModifierDTO(DataInputStream dataIn) throws IOException {
		read(dataIn);
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(itemModifierId);
		dataOut.writeByte(modifierType.id);
		dataOut.writeByte(modifierSignificance.id);
		dataOut.writeUTF(value);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		itemModifierId = dataIn.readInt();
		modifierType = ModifierType.forId(dataIn.readByte());
		modifierSignificance = ModifierSignificance.forId(dataIn.readByte());
		value = dataIn.readUTF();
	}

	public ItemDTO getItemDTO() {
		return itemDTO;
	}

	public void setItemDTO(ItemDTO itemDTO) {
		this.itemDTO = itemDTO;
	}

	public int getItemModifierId() {
		return itemModifierId;
	}

	public void setItemModifierId(int itemModifierId) {
		this.itemModifierId = itemModifierId;
	}

	public ModifierType getModifierType() {
		return modifierType;
	}

	public void setModifierType(ModifierType modifierType) {
		this.modifierType = modifierType;
	}

	public ModifierSignificance getModifierSignificance() {
		return modifierSignificance;
	}

	public void setModifierSignificance(ModifierSignificance modifierSignificance) {
		this.modifierSignificance = modifierSignificance;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public void setValue(double value) {
		this.value = String.valueOf(value);
	}
	
	public void setValue(int value) {
		this.value = String.valueOf(value);
	}
	
	public void setValue(float value) {
		this.value = String.valueOf(value);
	}
	
	/**
	 * Parsing fails with NumberFormatException on text that is not a number, including the default
	 * empty string; setValue(3) stores "3", which reads back here as 3.0.
	 */
	public double getValueAsDouble() {
		return Double.valueOf(value);
	}
	
	/**
	 * Integer.valueOf rejects decimal text, so after setValue(2.5f) the stored "2.5" throws here
	 * while getValueAsFloat returns 2.5.
	 */
	public int getValueAsInt() {
		return Integer.valueOf(value);
	}
	
	public float getValueAsFloat() {
		return Float.valueOf(value);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ItemModifierDTO) {
			ItemModifierDTO otherItemDTO = (ItemModifierDTO)obj;
			
			// Compare by id only when both modifiers have been assigned one
			if (itemModifierId != -1 && otherItemDTO.getItemModifierId() != -1) {
				return itemModifierId == otherItemDTO.getItemModifierId();
			}
		}
		
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		// This must stay consistent with equals: assigned ids hash by id, so changing the id of a
		// modifier already in ItemDTO's set leaves it in the wrong bucket.
		if (itemModifierId != -1) {
			return itemModifierId;
		}
		
		return super.hashCode();
	}
}
