/*
 * Represents one concrete item instance: a definition plus per-instance state such as stack count,
 * location, elite and soulbound flags, and a set of modifiers. write emits the instance fields,
 * then the definition with its type prefix, then a count-prefixed modifier list. read consumes the
 * same layout and rebuilds the definition through ItemDefinitionDTO.readItemDefinition. Identity
 * rests on itemId once one is assigned, so item and modifier sets deduplicate objects that have
 * ids while keeping objects without ids distinct.
 */
package com.welnolia.mirage.client.dto.item;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ItemDTO implements Sendable {
	/**
	 * This field is not part of the stream; it stays null after read until a caller sets it.
	 */
	private HeroDTO heroDTO;
	private int itemId;
	private ItemDefinitionDTO itemDefinitionDTO;
	private int stacks;
	private int itemLocation;
	private boolean elite;
	private boolean soulbound;
	
	private Set<ItemModifierDTO> itemModifierDTOs;
	
	public ItemDTO() {
		// -1 marks an item without an id, and for such an item equals and hashCode fall back to
		// object identity.
		itemId = -1;
		itemDefinitionDTO = null;
		stacks = 1;
		itemLocation = 0;
		elite = false;
		soulbound = false;
		itemModifierDTOs = new HashSet<ItemModifierDTO>();
	}

	public ItemDTO(DataInputStream dataIn) throws IOException {
		this();
		read(dataIn);
	}
	
	/**
	 * itemDefinitionDTO must be non-null, because its slot type is queried below.
	 */
	public ItemDTO(ItemDefinitionDTO itemDefinitionDTO, int stacks, boolean elite, boolean soulbound) {
		this();
		this.itemDefinitionDTO = itemDefinitionDTO;
		this.stacks = stacks;
		this.soulbound = soulbound;
		
		// Only elite-capable equipment slots keep the elite flag
		if (itemDefinitionDTO.getEquipmentSlotType().isElite()) {
			this.elite = elite;
		}
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(itemId);
		dataOut.writeShort(stacks);
		dataOut.writeByte(itemLocation);
		dataOut.writeBoolean(elite);
		dataOut.writeBoolean(soulbound);
		// A definition is required here; it writes its type byte followed by its own fields.
		itemDefinitionDTO.write(dataOut);
		
		// A null set is sent as an empty list, so the reader always finds a count.
		if (itemModifierDTOs == null) {
			dataOut.writeShort(0);
		}
		else {
			dataOut.writeShort(itemModifierDTOs.size());
			
			for (ItemModifierDTO itemModifierDTO : itemModifierDTOs) {
				itemModifierDTO.write(dataOut);
			}
		}
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		itemId = dataIn.readInt();
		stacks = dataIn.readShort();
		itemLocation = dataIn.readByte();
		elite = dataIn.readBoolean();
		soulbound = dataIn.readBoolean();
		// This may yield null for an item type that readItemDefinition has no case for.
		itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
		
		// Modifiers are added to the existing set rather than a fresh one. On an object built by
		// the stream constructor the set starts empty, but calling read again appends and
		// deduplicates only by assigned modifier id.
		int numberOfItemModifiers = dataIn.readShort();
		
		for (int i = 0; i < numberOfItemModifiers; i++) {
			ItemModifierDTO itemModifierDTO = new ItemModifierDTO(dataIn);
			// This restores the back-reference, which is not sent over the wire.
			itemModifierDTO.setItemDTO(this);
			itemModifierDTOs.add(itemModifierDTO);
		}
	}
	
	public HeroDTO getHeroDTO() {
		return heroDTO;
	}

	public void setHeroDTO(HeroDTO heroDTO) {
		this.heroDTO = heroDTO;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public ItemDefinitionDTO getItemDefinitionDTO() {
		return itemDefinitionDTO;
	}

	public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO) {
		this.itemDefinitionDTO = itemDefinitionDTO;
	}

	public int getStacks() {
		return stacks;
	}

	public void setStacks(int stacks) {
		this.stacks = stacks;
	}

	public int getItemLocation() {
		return itemLocation;
	}

	public void setItemLocation(int itemLocation) {
		this.itemLocation = itemLocation;
	}

	public boolean isElite() {
		return elite;
	}

	public void setElite(boolean elite) {
		this.elite = elite;
	}

	public boolean isSoulbound() {
		return soulbound;
	}

	public void setSoulbound(boolean soulbound) {
		this.soulbound = soulbound;
	}

	/**
	 * Returns the live set, so changes made through it affect what write sends.
	 */
	public Set<ItemModifierDTO> getItemModifierDTOs() {
		return itemModifierDTOs;
	}
	
	public void addItemModifierDTO(ItemModifierDTO itemModifierDTO) {
		itemModifierDTOs.add(itemModifierDTO);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ItemDTO) {
			ItemDTO otherItemDTO = (ItemDTO)obj;
			
			// Compare by id only when both items have been assigned one
			if (itemId != -1 && otherItemDTO.getItemId() != -1) {
				return itemId == otherItemDTO.getItemId();
			}
		}
		
		// Otherwise this is plain reference equality: an item with id 5 equals another with id 5,
		// but an unassigned item equals only itself.
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		// Matches equals: assigned ids hash by id, unassigned items by identity
		if (itemId != -1) {
			// Changing itemId while the item sits in a hashed collection changes its hash, so
			// assign ids before inserting.
			return itemId;
		}
		
		return super.hashCode();
	}
}
