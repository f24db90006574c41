/*
 * Represents one concrete item a hero owns: a reference to its shared definition plus per-instance
 * data such as stack count, location and the elite and soulbound flags. It writes its own fields
 * first and then appends the full definition, which readItemDefinition rebuilds as the matching
 * subclass. Once a key is assigned, equals and hashCode follow it.
 */
package com.welnolia.mirage.client.game.dto;

import com.welnolia.mirage.client.game.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemDTO implements Sendable
{
	private HeroDTO heroDTO;
	private int itemId; //Primary key
	private ItemDefinitionDTO itemDefinitionDTO; //Which item is the hero holding?
	private int stacks; //Amount of items present in stack
	private int itemLocation;
	private boolean elite;
	private boolean soulbound;
	
	/**
	 * Defaults describe an unsaved single item: no key, one in the stack, location 0.
	 */
	public ItemDTO()
	{
		this.itemId = -1;
		this.itemDefinitionDTO = null;
		this.stacks = 1;
		this.itemLocation = 0;
		this.elite = false;
		this.soulbound = false;
	}
	
	public ItemDTO(DataInputStream dataIn) throws IOException
	{
		this.read(dataIn);
	}
	
	/**
	 * Chains to the no-argument constructor so unset fields get their defaults; the definition
	 * must be non-null because its slot type is queried.
	 */
	public ItemDTO(ItemDefinitionDTO itemDefinitionDTO, int stacks, boolean elite, boolean soulbound)
	{
		this();
		
		this.itemDefinitionDTO = itemDefinitionDTO;
		this.stacks = stacks;
		this.soulbound = soulbound;
		
		// Elite is only taken when the definition's slot type allows it; otherwise the default
		// false stays.
		if(itemDefinitionDTO.getEquipmentSlotType().isElite())
		{
			this.elite = elite;
		}
	}

	/**
	 * Writes 9 bytes (int id, short stacks, byte location, two booleans) and then the definition;
	 * stacks must fit a short and location a signed byte to round-trip.
	 */
	@Override
	public void write(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeInt(this.itemId);
		dataOut.writeShort(this.stacks);
		dataOut.writeByte(this.itemLocation);
		dataOut.writeBoolean(this.elite);
		dataOut.writeBoolean(this.soulbound);
		
		this.itemDefinitionDTO.write(dataOut);
	}
	
	@Override
	public void read(DataInputStream dataIn) throws IOException
	{
		this.itemId = dataIn.readInt();
		this.stacks = dataIn.readShort();
		this.itemLocation = dataIn.readByte();
		this.elite = dataIn.readBoolean();
		this.soulbound = dataIn.readBoolean();
		
		this.itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
	}

	public HeroDTO getHeroDTO()
	{
		return heroDTO;
	}

	public void setHeroDTO(HeroDTO heroDTO)
	{
		this.heroDTO = heroDTO;
	}

	public int getItemId()
	{
		return itemId;
	}

	public void setItemId(int itemId)
	{
		this.itemId = itemId;
	}

	public ItemDefinitionDTO getItemDefinitionDTO()
	{
		return itemDefinitionDTO;
	}

	public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO)
	{
		this.itemDefinitionDTO = itemDefinitionDTO;
	}

	public int getStacks()
	{
		return stacks;
	}

	public void setStacks(int stacks)
	{
		this.stacks = stacks;
	}

	public int getItemLocation()
	{
		return itemLocation;
	}

	public void setItemLocation(int itemLocation)
	{
		this.itemLocation = itemLocation;
	}

	public boolean isElite()
	{
		return elite;
	}

	public void setElite(boolean elite)
	{
		this.elite = elite;
	}

	public boolean isSoulbound()
	{
		return soulbound;
	}

	public void setSoulbound(boolean soulbound)
	{
		this.soulbound = soulbound;
	}
	
	/**
	 * Compares by key only when both items have one; if either is -1 it falls back to Object
	 * identity, so an unsaved item equals only itself.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof ItemDTO)
		{
			ItemDTO otherItemDTO = (ItemDTO)obj;
			
			if(this.itemId != -1 && otherItemDTO.getItemId() != -1)
			{
				return this.itemId == otherItemDTO.getItemId();
			}
		}
		
		return super.equals(obj);
	}
	
	/**
	 * Keyed items hash to their key, matching equals; e.g. two reads of item 42 both hash to 42.
	 */
	@Override
	public int hashCode()
	{
		if(this.itemId != -1)
		{
			return this.itemId;
		}
		
		return super.hashCode();
	}
}
