/*
 * Carries an enchant request whose reply type is EnchantItemResponse. populate takes a shopkeeper
 * entity id and three DTOs, keeps the DTOs, and takes from them the offer's slot index and two
 * item instance ids. writeTo sends these four ints in a fixed order and readBody reads them back,
 * so the DTOs exist only on the side that called populate.
 */
package app.enchant.packet;

import app.network.RespondingAction;
import app.dto.InventoryEntry;
import app.dto.BaseStats;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class EnchantItemCallback extends RespondingAction<EnchantItemResponse> {
	private int shopkeeperEntityId;
	/**
	 * The transient DTOs are never written by writeTo and only their ids are sent, so on an
	 * instance filled by readBody they stay null.
	 */
	private transient InventoryEntry enchantOfferDTO;
	private int enchantOfferId;
	private transient BaseStats itemDTO;
	private int itemId;
	private transient BaseStats currencyItemDTO;
	private int currencyItemId;
	
	public EnchantItemCallback() throws Exception {
		super(MessageKind.CALLBACK_ENCHANT_ITEM, EnchantItemResponse.class);
	}
	
	@Override
	public void perform() {
		// Resets the shopkeeper id to -1 and drops the DTOs, but the three ids keep their last
		// values.
		shopkeeperEntityId = -1;
		enchantOfferDTO = null;
		itemDTO = null;
		currencyItemDTO = null;
	}
	
	@Override
	public void readBody(ActionInputStream input) throws IOException {
		// Must read the same four ints in the same order that writeTo writes them.
		shopkeeperEntityId = input.readInt();
		enchantOfferId = input.readInt();
		itemId = input.readInt();
		currencyItemId = input.readInt();
	}
	
	@Override
	public void writeTo(ActionOutputStream out) throws IOException {
		out.writeInt(shopkeeperEntityId);
		out.writeInt(enchantOfferId);
		out.writeInt(itemId);
		out.writeInt(currencyItemId);
	}
	
	// Only the ids derived from the DTOs are sent over the wire
	public EnchantItemCallback populate(int shopkeeperEntityId, InventoryEntry enchantOfferDTO, BaseStats itemDTO, BaseStats currencyItemDTO) {
		this.shopkeeperEntityId = shopkeeperEntityId;
		this.enchantOfferDTO = enchantOfferDTO;
		this.itemDTO = itemDTO;
		this.currencyItemDTO = currencyItemDTO;
		// Each DTO must be non-null, or this throws NullPointerException after the shopkeeper id
		// and the DTO fields are already assigned.
		enchantOfferId = enchantOfferDTO.getSlotIndex();
		itemId = itemDTO.getInstanceId();
		currencyItemId = currencyItemDTO.getInstanceId();
		return this;
	}

	/** The currency item spent on the enchant; ItemUseAction reads it under this name. */
	public BaseStats getItem() {
		return currencyItemDTO;
	}
}
