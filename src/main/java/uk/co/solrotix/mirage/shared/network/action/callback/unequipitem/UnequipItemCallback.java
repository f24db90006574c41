/*
 * Carries a request to unequip one item, answered by an UnequipItemResponse. build fills both
 * fields from a DTO, but only the int id goes over the stream, so readFields sets the id alone and
 * leaves the DTO field untouched.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.unequipitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class UnequipItemCallback extends RespondingAction<UnequipItemResponse> {

	/**
	 * Transient and never written by write, so a received instance only has what build or reset
	 * put here.
	 */
	@Getter private transient ItemDTO itemDTOToUnequip;
	@Getter	private int itemIdToUnequip;
	
	public UnequipItemCallback() throws Exception {
		super(ActionId.CALLBACK_UNEQUIP_ITEM, UnequipItemResponse.class);
	}
	
	public UnequipItemCallback build(ItemDTO itemDTOToUnequip) {
		this.itemDTOToUnequip = itemDTOToUnequip;
		this.itemIdToUnequip = itemDTOToUnequip.getItemId();
		return this;
	}
	
	@Override
	public void readFields(DataInputStream stream) throws IOException {
		itemIdToUnequip = stream.readInt();
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(itemIdToUnequip);
	}

	@Override
	public void reset() {
		itemDTOToUnequip = null;
		// After reset the id is -1 and the DTO is null until build or readFields runs.
		itemIdToUnequip = -1;
	}

}
