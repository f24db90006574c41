/*
 * Definition for a food item: adds a nourishment amount to the base fields and reports the FOOD
 * type with no equipment slot.
 */
package com.welnolia.mirage.client.game.dto.item;

import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.ItemType;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FoodDefinitionDTO extends ItemDefinitionDTO implements Sendable
{
	private int nourishment = 0;
	
	public FoodDefinitionDTO()
	{
		//Default constructor
	}
	
	/**
	 * Expects the stream positioned just after the type byte, as readItemDefinition leaves it.
	 */
	public FoodDefinitionDTO(DataInputStream dataIn) throws IOException
	{
		this();
		
		this.read(dataIn);
	}
	
	/**
	 * Nourishment goes out as a single byte after the base fields; readByte is signed, so e.g. 200
	 * written comes back as -56, and only -128..127 round-trips.
	 */
	@Override
	public void write(DataOutputStream dataOut) throws IOException
	{
		super.write(dataOut);
		
		dataOut.writeByte(this.nourishment);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException
	{
		super.read(dataIn);
		
		this.nourishment = dataIn.readByte();
	}

	@Override
	public ItemType getItemType()
	{
		return ItemType.FOOD;
	}

	@Override
	public EquipmentSlotType getEquipmentSlotType()
	{
		return EquipmentSlotType.NONE;
	}
	
	public int getNourishment()
	{
		return nourishment;
	}

	public void setNourishment(int nourishment)
	{
		this.nourishment = nourishment;
	}
}
