/*
 * Stores the item definitions bound to two hotkey slots, A and B, and serializes them as optional
 * values: each slot is preceded by a boolean that says whether a definition follows. The hero link
 * is kept only in memory and is not written.
 */
package com.welnolia.mirage.client.game.dto;

import com.welnolia.mirage.client.game.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HotkeysDTO implements Sendable
{
	private HeroDTO heroDTO;
	private int hotkeysId = -1; //Primary key
	
	private ItemDefinitionDTO hotkeyAItemDefinitionDTO = null;
	private ItemDefinitionDTO hotkeyBItemDefinitionDTO = null;
	
	/**
	 * Layout: int id, then for slot A a flag byte followed, when true, by the definition's own
	 * bytes starting with its type id, then the same for slot B; an empty slot costs exactly one
	 * byte.
	 */
	@Override
	public void write(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeInt(this.hotkeysId);
		
		if(this.hotkeyAItemDefinitionDTO != null)
		{
			dataOut.writeBoolean(true);
			this.hotkeyAItemDefinitionDTO.write(dataOut);
		}
		else
		{
			dataOut.writeBoolean(false);
		}
		
		if(this.hotkeyBItemDefinitionDTO != null)
		{
			dataOut.writeBoolean(true);
			this.hotkeyBItemDefinitionDTO.write(dataOut);
		}
		else
		{
			dataOut.writeBoolean(false);
		}
	}

	/**
	 * The flag decides whether to call the type-dispatching reader; slot A must be read before
	 * slot B because their bytes sit back to back.
	 */
	@Override
	public void read(DataInputStream dataIn) throws IOException
	{
		this.hotkeysId = dataIn.readInt();
		
		if(dataIn.readBoolean())
		{
			this.hotkeyAItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
		}
		
		if(dataIn.readBoolean())
		{
			this.hotkeyBItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
		}
	}

	public HeroDTO getHeroDTO()
	{
		return heroDTO;
	}

	public void setHeroDTO(HeroDTO heroDTO)
	{
		this.heroDTO = heroDTO;
	}
	
	public int getHotkeysId()
	{
		return hotkeysId;
	}

	public void setHotkeysId(int hotkeysId)
	{
		this.hotkeysId = hotkeysId;
	}

	public ItemDefinitionDTO getHotkeyAItemDefinitionDTO()
	{
		return hotkeyAItemDefinitionDTO;
	}

	public void setHotkeyAItemDefinitionDTO(ItemDefinitionDTO hotkeyAItemDefinitionDTO)
	{
		this.hotkeyAItemDefinitionDTO = hotkeyAItemDefinitionDTO;
	}

	public ItemDefinitionDTO getHotkeyBItemDefinitionDTO()
	{
		return hotkeyBItemDefinitionDTO;
	}

	public void setHotkeyBItemDefinitionDTO(ItemDefinitionDTO hotkeyBItemDefinitionDTO)
	{
		this.hotkeyBItemDefinitionDTO = hotkeyBItemDefinitionDTO;
	}
}
