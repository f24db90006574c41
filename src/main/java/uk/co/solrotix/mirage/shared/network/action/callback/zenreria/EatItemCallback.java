/*
 * Sends a request to eat one item. Either build overload stores the ItemDTO and copies its item
 * id, and the hotkey overload also keeps the slot, so both stay readable through the Lombok
 * getters. write and readFields carry only the id, as a single int. reset clears the local fields
 * and leaves the id at -1.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.zenreria;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Hotkey;

/**
 * Requests that the item with itemToEatId be eaten. Only that id is serialized; hotkey and itemDTO
 * are transient and local to the sender.
 */
@Getter
@ToString
public class EatItemCallback extends RespondingAction<EatItemResponse> {
    /**
     * transient only affects Java serialization; the stream format here comes from write and
     * readFields alone.
     */
    private transient Hotkey hotkey;
    private transient ItemDTO itemDTO;

    private int itemToEatId;

    /**
     * Constructor
     *
     * @throws Exception exception
     */
    public EatItemCallback() throws Exception {
        super(ActionId.CALLBACK_EAT_ITEM, EatItemResponse.class);
    }

    /**
     * Builds the action
     *
     * @param hotkey  hotkey
     * @param itemDTO item to be eaten
     * @return this
     */
    public EatItemCallback build(Hotkey hotkey, ItemDTO itemDTO) {
        // Set before delegating; the single-argument overload leaves hotkey as it was.
        this.hotkey = hotkey;

        // Delegates so both overloads capture the item id the same way.
        return build(itemDTO);
    }

    /**
     * Builds the action
     *
     * @param itemDTO item to be eaten
     * @return this
     */
    public EatItemCallback build(ItemDTO itemDTO) {
        this.itemDTO = itemDTO;
        // A null itemDTO throws here. The id is copied because write sends only this int.
        this.itemToEatId = this.itemDTO.getItemId();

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
        // Reads one int, matching write. hotkey and itemDTO stay null after reading.
        this.itemToEatId = dataInputStream.readInt();
    }

    /**
     * Write
     *
     * @param dataOutputStream output
     * @throws IOException exception
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        // If no build has run since reset, this sends -1.
        dataOutputStream.writeInt(this.itemToEatId);
    }

    /**
     * Reset action
     */
    @Override
    public void reset() {
        // Clears the local-only fields too, so the instance no longer refers to the previous item
        // or hotkey.
        this.hotkey = null;
        this.itemDTO = null;
        // The cleared id is -1.
        this.itemToEatId = -1;
    }
}
