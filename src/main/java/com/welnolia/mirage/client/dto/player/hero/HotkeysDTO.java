/*
 * Carries a hero's two hotkey slots over the game's binary stream: write emits the id, then for
 * slot A and then slot B a presence flag followed by the item definition only when the slot is
 * set, and read consumes the same sequence in the same order. The back-reference to the hero is
 * held only in memory and is never written or read.
 */
package com.welnolia.mirage.client.dto.player.hero;

import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HotkeysDTO implements Sendable {

	private HeroDTO heroDTO;
	private int hotkeysId;
	private ItemDefinitionDTO hotkeyAItemDefinitionDTO;
	private ItemDefinitionDTO hotkeyBItemDefinitionDTO;

	/**
	 * -1 marks an id not yet assigned; both slots start empty, so a fresh object writes its id
	 * followed by two false flags.
	 */
	public HotkeysDTO() {
		hotkeysId = -1;
		hotkeyAItemDefinitionDTO = null;
		hotkeyBItemDefinitionDTO = null;
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(hotkeysId);
		if (hotkeyAItemDefinitionDTO != null) {
			dataOut.writeBoolean(true);
			hotkeyAItemDefinitionDTO.write(dataOut);
		} else {
			dataOut.writeBoolean(false);
		}
		if (hotkeyBItemDefinitionDTO != null) {
			dataOut.writeBoolean(true);
			hotkeyBItemDefinitionDTO.write(dataOut);
		} else {
			dataOut.writeBoolean(false);
		}
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		hotkeysId = dataIn.readInt();
		// When the flag is false nothing more is read for this slot, and the field keeps whatever
		// it held before.
		if (dataIn.readBoolean()) {
			hotkeyAItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
		}
		if (dataIn.readBoolean()) {
			hotkeyBItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(dataIn);
		}
	}

	public HeroDTO getHeroDTO() {
		return heroDTO;
	}

	public void setHeroDTO(HeroDTO heroDTO) {
		this.heroDTO = heroDTO;
	}

	public int getHotkeysId() {
		return hotkeysId;
	}

	public void setHotkeysId(int hotkeysId) {
		this.hotkeysId = hotkeysId;
	}

	public ItemDefinitionDTO getHotkeyAItemDefinitionDTO() {
		return hotkeyAItemDefinitionDTO;
	}

	public void setHotkeyAItemDefinitionDTO(ItemDefinitionDTO hotkeyAItemDefinitionDTO) {
		this.hotkeyAItemDefinitionDTO = hotkeyAItemDefinitionDTO;
	}

	public ItemDefinitionDTO getHotkeyBItemDefinitionDTO() {
		return hotkeyBItemDefinitionDTO;
	}

	public void setHotkeyBItemDefinitionDTO(ItemDefinitionDTO hotkeyBItemDefinitionDTO) {
		this.hotkeyBItemDefinitionDTO = hotkeyBItemDefinitionDTO;
	}

}
