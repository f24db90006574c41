/*
 * Requests that an enchant offer from a shopkeeper entity be applied to an item, paid for with a
 * currency item, and expects an EnchantItemResponse back. The build method keeps the three DTOs in
 * transient fields and copies only their ids into int fields. The write method sends four ints in
 * the order shopkeeper, offer, item, currency, and readFields reads them back in that order. As a
 * result, the receiving side gets ids only, and its DTO fields are not filled by readFields.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.enchantitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchantOfferDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@Getter
@ToString
public class EnchantItemCallback extends RespondingAction<EnchantItemResponse> {
    private int shopkeeperEntityId;
    /**
     * The DTO references are held only where the action is built; write never touches them.
     */
    private transient EnchantOfferDTO enchantOfferDTO;
    private int enchantOfferId;
    private transient ItemDTO itemDTO;
    private int itemId;
    private transient ItemDTO currencyItemDTO;
    private int currencyItemId;

    /**
     * Constructor
     *
     * @throws Exception exception
     */
    public EnchantItemCallback() throws Exception {
        super(ActionId.CALLBACK_ENCHANT_ITEM, EnchantItemResponse.class);
    }

    /**
     * Builds the action
     *
     * @param shopkeeperEntityId  shopkeeper entity id
     * @param enchantOfferDTO     enchant offer
     * @param itemDTO             item
     * @param currencyItemDTO     currency item
     * @return this
     */
    public EnchantItemCallback build(int shopkeeperEntityId, EnchantOfferDTO enchantOfferDTO, ItemDTO itemDTO, ItemDTO currencyItemDTO) {
        this.shopkeeperEntityId = shopkeeperEntityId;
        this.enchantOfferDTO = enchantOfferDTO;
        this.itemDTO = itemDTO;
        this.currencyItemDTO = currencyItemDTO;

        // All three DTOs must be non-null, because each one is dereferenced here to obtain its id.
        this.enchantOfferId = this.enchantOfferDTO.getEnchantOfferId();
        this.itemId = this.itemDTO.getItemId();
        this.currencyItemId = this.currencyItemDTO.getItemId();

        return this;
    }

    /**
     * Read
     *
     * @param dataInputStream input
     * @throws IOException exception
     */
    @Override
    public void readFields(DataInputStream dataInputStream) throws IOException {
        // This is 16 bytes in total, and the order must match write. For example, swapping itemId
        // and currencyItemId here would make the item ids on the two sides trade places.
        this.shopkeeperEntityId = dataInputStream.readInt();
        this.enchantOfferId = dataInputStream.readInt();
        this.itemId = dataInputStream.readInt();
        this.currencyItemId = dataInputStream.readInt();
    }

    /**
     * Write
     *
     * @param dataOutputStream output
     * @throws IOException exception
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.shopkeeperEntityId);
        dataOutputStream.writeInt(this.enchantOfferId);
        dataOutputStream.writeInt(this.itemId);
        dataOutputStream.writeInt(this.currencyItemId);
    }

    /**
     * Reset action
     */
    @Override
    public void reset() {
        // Reset clears the DTO references and marks the shopkeeper as -1. The three id ints keep
        // their values until the next build or readFields overwrites them.
        this.shopkeeperEntityId = -1;
        this.enchantOfferDTO = null;
        this.itemDTO = null;
        this.currencyItemDTO = null;
    }
}
