/*
 * Definition for a currency item: adds a value to the base fields and reports the CURRENCY type
 * with no equipment slot. Its value is written as a short right after the base fields, so it
 * round-trips only within -32768..32767.
 */
package com.welnolia.mirage.client.game.dto.item;

import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.ItemType;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CurrencyDefinitionDTO extends ItemDefinitionDTO implements Sendable
{
	private int value = 0;
	
	public CurrencyDefinitionDTO()
	{
		//Default constructor
	}
	
	/**
	 * Used by readItemDefinition after the type byte has already been consumed.
	 */
	public CurrencyDefinitionDTO(DataInputStream dataIn) throws IOException
	{
		this();
		
		this.read(dataIn);
	}
	
	@Override
	public void write(DataOutputStream dataOut) throws IOException
	{
		super.write(dataOut);
		
		dataOut.writeShort(this.value);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException
	{
		super.read(dataIn);
		
		this.value = dataIn.readShort();
	}

	@Override
	public ItemType getItemType()
	{
		return ItemType.CURRENCY;
	}
	
	@Override
	public EquipmentSlotType getEquipmentSlotType()
	{
		return EquipmentSlotType.NONE;
	}
	
	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
