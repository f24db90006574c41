/*
 * Requests that some stacks of an item be destroyed. build takes the full item record, but only
 * its id and the stack count go on the wire as two ints. readFields restores just those two
 * values, so on the receiving side the item record stays unset.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.destroyitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class DestroyItemCallback extends RespondingAction<DestroyItemResponse> {

    /**
     * This field is transient and is never written or read by the stream methods, so only the side
     * that called build holds it.
     */
    @Getter
    private transient ItemDTO itemDtoToDestroy;

    @Getter
    private int itemToDestroyId;

    @Getter
    private int stacksToDestroy;

    public DestroyItemCallback() throws Exception {
        super(ActionId.CALLBACK_DESTROY_ITEM, DestroyItemResponse.class);
    }

    /**
     * itemToDestroy must be non-null, since its id is copied from it after assignment.
     */
    public DestroyItemCallback build(ItemDTO itemToDestroy, int stacksToDestroy) {
        this.itemDtoToDestroy = itemToDestroy;
        this.stacksToDestroy = stacksToDestroy;
        itemToDestroyId = itemDtoToDestroy.getItemId();

        return this;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        itemToDestroyId = dis.readInt();
        stacksToDestroy = dis.readInt();
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        dos.writeInt(itemToDestroyId);
        dos.writeInt(stacksToDestroy);
    }

    @Override
    public void reset() {
        itemDtoToDestroy = null;
        // -1 and 0 mark an empty action, and the item record is cleared as well.
        itemToDestroyId = -1;
        stacksToDestroy = 0;
    }
}
