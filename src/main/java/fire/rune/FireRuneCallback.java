/*
 * Network action that carries one item instance id to the server and expects a FireRuneResponse.
 * setHotkey or setItemDTO fill the id before sending, and writeTo and readBody move it as a single
 * int. perform clears all three fields.
 */
package fire.rune;

import app.network.RespondingAction;
import app.dto.BaseStats;

import app.item.type.HotkeySlot;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class FireRuneCallback extends RespondingAction<FireRuneResponse> {

	/**
	 * Marked transient and never written by writeTo; only the id goes on the wire.
	 */
	@Getter private transient HotkeySlot 	hotkey;
	@Getter private transient BaseStats	itemDTO;

	@Getter
	private int itemToFireId;

	public FireRuneCallback() throws Exception {
		super(MessageKind.CALLBACK_FIRE_RUNE, FireRuneResponse.class);
	}

	@Override
	public void readBody(ActionInputStream in) throws IOException {
		this.itemToFireId = in.readInt();
	}

	public FireRuneCallback setItemDTO(BaseStats itemDTO) {
		this.itemDTO = itemDTO;
		// Reads the id at once, so itemDTO must not be null.
		this.itemToFireId = itemDTO.getInstanceId();
		return this;
	}

	public FireRuneCallback setHotkey(HotkeySlot hotkey, BaseStats itemDTO) {
		this.hotkey = hotkey;
		return setItemDTO(itemDTO);
	}

	// Restores the default state.
	@Override
	public void perform() {
		this.hotkey = null;
		this.itemDTO = null;
		this.itemToFireId = -1;
	}

	@Override
	public void writeTo(ActionOutputStream out) throws IOException {
		out.writeInt(this.itemToFireId);
	}

}
