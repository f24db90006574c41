/*
 * Abstract base for item definitions, the shared template data (weight, sprite, name, stack rule,
 * sell value, soulbound) behind individual items. Each subclass names its ItemType and
 * EquipmentSlotType and appends its own fields after the base ones. write starts with a type id
 * byte that read does not consume; readItemDefinition reads that byte, picks the subclass and lets
 * its stream constructor read the rest, so a definition is read back through that factory.
 */
package com.welnolia.mirage.client.game.dto.item;

import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.ItemType;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class ItemDefinitionDTO implements Sendable
{
	private int itemDefinitionId;
	private float weight;
	private int sprite;
	private String name;
	private boolean stackable;
	private int sellValue;
	private boolean soulbound;
	
	/**
	 * Defaults for a definition not yet stored, with -1 as the missing key.
	 */
	public ItemDefinitionDTO()
	{
		this.itemDefinitionId = -1;
		this.weight = 0;
		this.sprite = 0;
		this.name = "";
		this.stackable = false;
		this.sellValue = 0;
		this.soulbound = false;
	}
	
	public ItemDefinitionDTO(DataInputStream dataIn) throws IOException
	{
		this();
		
		this.read(dataIn);
	}
	
	/**
	 * Reads the base fields in the order write emits them after the type byte; subclasses call
	 * this first and then read their own tail.
	 */
	@Override
	public void read(DataInputStream dataIn) throws IOException
	{
		this.itemDefinitionId = dataIn.readInt();
		this.weight = dataIn.readFloat();
		this.sprite = dataIn.readShort();
		this.name = dataIn.readUTF();
		this.stackable = dataIn.readBoolean();
		this.sellValue = dataIn.readInt();
		this.soulbound = dataIn.readBoolean();
	}

	/**
	 * Example: a definition named "Sword" takes 1+4+4+2+(2+5)+1+4+1 = 24 bytes before any subclass
	 * fields, since writeUTF adds a two-byte length prefix.
	 */
	@Override
	public void write(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeByte(getItemType().getId());
		
		dataOut.writeInt(this.itemDefinitionId);
		dataOut.writeFloat(this.weight);
		dataOut.writeShort(this.sprite);
		dataOut.writeUTF(this.name);
		dataOut.writeBoolean(this.stackable);
		dataOut.writeInt(this.sellValue);
		dataOut.writeBoolean(this.soulbound);
	}
	
	/**
	 * For any type not covered by a case, the result stays null and nothing after the type byte is
	 * consumed.
	 */
	public static ItemDefinitionDTO readItemDefinition(DataInputStream dataIn) throws IOException
	{
		ItemDefinitionDTO itemDefinitionDTO = null;
		ItemType itemType = ItemType.forId(dataIn.readByte());
		
		switch(itemType)
		{
		case CURRENCY:
			itemDefinitionDTO = new CurrencyDefinitionDTO(dataIn);
			break;
			
		case POTION:
			itemDefinitionDTO = new PotionDefinitionDTO(dataIn);
			break;
			
		case FOOD:
			itemDefinitionDTO = new FoodDefinitionDTO(dataIn);
			break;
			
		case WEAPON:
			itemDefinitionDTO = new WeaponDefinitionDTO(dataIn);
			break;
			
		case ARMOUR:
			itemDefinitionDTO = new ArmourDefinitionDTO(dataIn);
			break;
			
		default:
			break;
		}
		
		return itemDefinitionDTO;
	}
	
	public abstract ItemType getItemType();
	public abstract EquipmentSlotType getEquipmentSlotType();

	public int getItemDefinitionId()
	{
		return itemDefinitionId;
	}

	public void setItemDefinitionId(int itemDefinitionId)
	{
		this.itemDefinitionId = itemDefinitionId;
	}
	
	public float getWeight()
	{
		return weight;
	}

	public void setWeight(float weight)
	{
		this.weight = weight;
	}

	public int getSprite()
	{
		return sprite;
	}

	public void setSprite(int sprite)
	{
		this.sprite = sprite;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isStackable()
	{
		return stackable;
	}

	public void setStackable(boolean stackable)
	{
		this.stackable = stackable;
	}

	public int getSellValue()
	{
		return sellValue;
	}

	public void setSellValue(int value)
	{
		this.sellValue = value;
	}
	
	public boolean isSoulbound()
	{
		return soulbound;
	}

	public void setSoulbound(boolean soulbound)
	{
		this.soulbound = soulbound;
	}
}
