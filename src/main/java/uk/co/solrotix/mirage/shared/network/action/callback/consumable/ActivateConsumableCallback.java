/*
 * Asks for a consumable to be activated, sending only the item id taken from the ItemDTO passed to
 * build.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.consumable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class ActivateConsumableCallback extends RespondingAction<ActivateConsumableResponse> {
	private @Getter int consumableId;
	/**
	 * This field is transient and is never written. On the reading side only consumableId is
	 * restored, and this field keeps its previous value, which is null after reset.
	 */
	private @Getter transient ItemDTO consumableItemDTO;
	
	public ActivateConsumableCallback() throws Exception {
		super(ActionId.CALLBACK_ACTIVATE_CONSUMABLE, ActivateConsumableResponse.class);
	}
	
	/**
	 * The DTO must be non-null, since its item id is read straight away.
	 */
	public ActivateConsumableCallback build(ItemDTO consumableItemDTO) {
		this.consumableItemDTO = consumableItemDTO;
		this.consumableId = consumableItemDTO.getItemId();
		
		return this;
	}

	@Override
	public void readFields(DataInputStream in) throws IOException {		
		this.consumableId = in.readInt();
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(this.consumableId);
	}
	
	@Override
	public void reset() {
		this.consumableId = -1;
		this.consumableItemDTO = null;
	}
}
