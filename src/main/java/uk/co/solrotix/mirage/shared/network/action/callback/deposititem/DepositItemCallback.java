/*
 * Requests that an amount from one inventory item stack be deposited through a banker creature,
 * answered by a DepositItemResponse. The message is ten bytes: the banker id and item id as ints,
 * then the amount as a short. readFields reads them back in the same order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.deposititem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class DepositItemCallback extends RespondingAction<DepositItemResponse> {

    @Getter
    private int bankerCreatureId;

    @Getter
    private int itemId;

    @Getter
    private short amountToDeposit;

    public DepositItemCallback() throws Exception {
        super(ActionId.CALLBACK_DEPOSIT_ITEM, DepositItemResponse.class);
    }

    /**
     * The parameter names differ from the fields: inventoryItemInSlotId fills itemId and
     * amountToDepositFromStack fills amountToDeposit.
     */
    public DepositItemCallback build(int bankerCreatureId, int inventoryItemInSlotId, short amountToDepositFromStack) {
        this.bankerCreatureId = bankerCreatureId;
        this.itemId = inventoryItemInSlotId;
        this.amountToDeposit = amountToDepositFromStack;

        return this;
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        this.bankerCreatureId = dis.readInt();
        this.itemId = dis.readInt();
        this.amountToDeposit = dis.readShort();
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        dos.writeInt(bankerCreatureId);
        dos.writeInt(itemId);
        // amountToDeposit is a short, so the amount sent is limited to -32768 through 32767.
        dos.writeShort(amountToDeposit);
    }

    @Override
    public void reset() {
        // Ids go back to -1 and the amount to 0, so a reused action holds no earlier deposit.
        bankerCreatureId = -1;
        itemId = -1;
        amountToDeposit = 0;
    }
}
