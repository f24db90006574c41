/*
 * Definition for a potion: adds health and mana amounts to the base fields and reports the POTION
 * type with no equipment slot.
 */
package com.welnolia.mirage.client.game.dto.item;

import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.ItemType;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PotionDefinitionDTO extends ItemDefinitionDTO implements Sendable
{
	private int health = 0;
	private int mana = 0;
	
	public PotionDefinitionDTO()
	{
		//Default constructor
	}
	
	/**
	 * Called by readItemDefinition once the type byte is read; this() runs the base defaults
	 * before read overwrites them.
	 */
	public PotionDefinitionDTO(DataInputStream dataIn) throws IOException
	{
		this();
		
		this.read(dataIn);
	}
	
	/**
	 * Appends health then mana as two shorts after the base fields, 4 extra bytes; read takes them
	 * in the same order, so swapping either side would exchange the two values.
	 */
	@Override
	public void write(DataOutputStream dataOut) throws IOException
	{
		super.write(dataOut);
		
		dataOut.writeShort(this.health);
		dataOut.writeShort(this.mana);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException
	{
		super.read(dataIn);
		
		this.health = dataIn.readShort();
		this.mana = dataIn.readShort();
	}

	@Override
	public ItemType getItemType()
	{
		return ItemType.POTION;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType()
	{
		return EquipmentSlotType.NONE;
	}
	
	public int getHealth()
	{
		return health;
	}

	public void setHealth(int health)
	{
		this.health = health;
	}

	public int getMana()
	{
		return mana;
	}

	public void setMana(int mana)
	{
		this.mana = mana;
	}
}
