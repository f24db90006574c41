/*
 * Shared base for item definitions that holds the fields every item type has and serializes them
 * in a fixed order. write prefixes the stream with the item-type id supplied by the subclass, and
 * the static readItemDefinition reads that byte to choose which subclass to construct. Each
 * subclass constructor then calls read, which reads these base fields before its own. Because read
 * does not consume the type byte, only readItemDefinition, or a caller that has already read that
 * byte, can parse what write produced. equals and hashCode look only at these base fields and the
 * exact class.
 */
package com.welnolia.mirage.client.dto.item;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.ItemType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class ItemDefinitionDTO implements Sendable {
	private int itemDefinitionId;
	private float weight;
	private int sprite;
	private String name;
	private boolean stackable;
	private int sellValue;
	private boolean soulbound;
	
	public ItemDefinitionDTO() {
		// -1 marks a definition that has no id yet.
		itemDefinitionId = -1;
		weight = 0;
		sprite = 0;
		name = "";
		stackable = false;
		sellValue = 0;
		soulbound = false;
	}

	public ItemDefinitionDTO(DataInputStream dataIn) throws IOException {
		this();
		read(dataIn);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		itemDefinitionId = dataIn.readInt();
		weight = dataIn.readFloat();
		sprite = dataIn.readShort();
		// readUTF expects the two-byte length prefix that writeUTF produces.
		name = dataIn.readUTF();
		stackable = dataIn.readBoolean();
		sellValue = dataIn.readInt();
		soulbound = dataIn.readBoolean();
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		// The item type prefix lets readItemDefinition pick the subclass
		dataOut.writeByte(getItemType().getId());
		dataOut.writeInt(itemDefinitionId);
		dataOut.writeFloat(weight);
		dataOut.writeShort(sprite);
		// writeUTF throws UTFDataFormatException if the name encodes to more than 65535 bytes.
		dataOut.writeUTF(name);
		dataOut.writeBoolean(stackable);
		dataOut.writeInt(sellValue);
		dataOut.writeBoolean(soulbound);
	}
	
	public static ItemDefinitionDTO readItemDefinition(DataInputStream dataIn) throws IOException {
		ItemDefinitionDTO itemDefinitionDTO = null;
		// This consumes the type prefix written by write, leaving the stream at the base fields
		// that the subclass constructor reads next.
		ItemType itemType = ItemType.forId(dataIn.readByte());
		
		switch (itemType) {
			case ARMOUR:
				itemDefinitionDTO = new ArmourDefinitionDTO(dataIn);
				break;
			case CURRENCY:
				itemDefinitionDTO = new CurrencyDefinitionDTO(dataIn);
				break;
			case FOOD:
				itemDefinitionDTO = new FoodDefinitionDTO(dataIn);
				break;
			case POTION:
				itemDefinitionDTO = new PotionDefinitionDTO(dataIn);
				break;
			case WEAPON:
				itemDefinitionDTO = new WeaponDefinitionDTO(dataIn);
				break;
			// Types without a case here return null, and their fields are left unread in the
			// stream.
			default:
				break;
		}
		
		return itemDefinitionDTO;
	}

	public int getItemDefinitionId() {
		return itemDefinitionId;
	}

	public void setItemDefinitionId(int itemDefinitionId) {
		this.itemDefinitionId = itemDefinitionId;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getSprite() {
		return sprite;
	}

	public void setSprite(int sprite) {
		this.sprite = sprite;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isStackable() {
		return stackable;
	}

	public void setStackable(boolean stackable) {
		this.stackable = stackable;
	}

	public int getSellValue() {
		return sellValue;
	}

	public void setSellValue(int value) {
		this.sellValue = value;
	}

	public boolean isSoulbound() {
		return soulbound;
	}

	public void setSoulbound(boolean soulbound) {
		this.soulbound = soulbound;
	}

	@Override
	public int hashCode() {
		// The hash combines the same fields that equals compares, and 1231/1237 are the values
		// Boolean.hashCode gives for true/false. Subclass fields are not included, which stays
		// consistent because equal objects share all of these values.
		final int prime = 31;
		int result = 1;
		result = prime * result + itemDefinitionId;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + sellValue;
		result = prime * result + (soulbound ? 1231 : 1237);
		result = prime * result + sprite;
		result = prime * result + (stackable ? 1231 : 1237);
		result = prime * result + Float.floatToIntBits(weight);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring an exact class match keeps an armour and a weapon definition with identical
		// base fields unequal, while two armour definitions differing only in armour value compare
		// equal.
		if (getClass() != obj.getClass())
			return false;
		ItemDefinitionDTO other = (ItemDefinitionDTO) obj;
		if (itemDefinitionId != other.itemDefinitionId)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (sellValue != other.sellValue)
			return false;
		if (soulbound != other.soulbound)
			return false;
		if (sprite != other.sprite)
			return false;
		if (stackable != other.stackable)
			return false;
		// Comparing bit patterns makes NaN equal to itself and keeps 0.0f and -0.0f distinct,
		// matching hashCode.
		if (Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight))
			return false;
		return true;
	}
	
	/**
	 * Each subclass decides which slot its item equips into, and the ItemDTO constructor uses this
	 * to decide whether to keep the elite flag.
	 */
	public abstract EquipmentSlotType getEquipmentSlotType();
	
	/**
	 * The id of this type is the prefix written by write and dispatched on by readItemDefinition.
	 */
	public abstract ItemType getItemType();
}
