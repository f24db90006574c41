package uk.co.solrotix.mirage.shared.network.action.callback.drinkitem;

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
 * Requests that the item with itemId be drunk. Only itemId goes on the wire; hotkey and itemDTO
 * are transient and exist only on the side that built the action.
 */
@Getter
@ToString
public class DrinkItemCallback extends RespondingAction<DrinkItemResponse> {
    private transient Hotkey hotkey;
    private transient ItemDTO itemDTO;

    private int itemId;

    /**
     * Constructor
     *
     * @throws Exception exception
     */
    public DrinkItemCallback() throws Exception {
        super(ActionId.CALLBACK_DRINK_ITEM, DrinkItemResponse.class);
    }

    /**
     * Builds the action
     *
     * @param hotkey  hotkey
     * @param itemDTO item to be drunk
     * @return this
     */
    public DrinkItemCallback build(Hotkey hotkey, ItemDTO itemDTO) {
        this.hotkey = hotkey;

        // Delegates so both overloads capture the item id the same way.
        return build(itemDTO);
    }

    /**
     * Builds the action
     *
     * @param itemDTO item to be drunk
     * @return this
     */
    public DrinkItemCallback build(ItemDTO itemDTO) {
        this.itemDTO = itemDTO;
        // A null itemDTO throws here. The id is copied now because write sends only this int.
        this.itemId = this.itemDTO.getItemId();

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
        // Reads one int, matching write. hotkey and itemDTO stay null on the receiving side.
        this.itemId = dataInputStream.readInt();
    }

    /**
     * Write
     *
     * @param dataOutputStream output
     * @throws IOException exception
     */
    @Override
    public void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.itemId);
    }

    /**
     * Reset action
     */
    @Override
    public void reset() {
        this.hotkey = null;
        this.itemDTO = null;
        // The cleared id is -1, not 0.
        this.itemId = -1;
    }
}
