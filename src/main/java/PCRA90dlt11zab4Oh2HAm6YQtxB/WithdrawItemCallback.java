/*
 * Carries a bank withdrawal request as three ints, in a fixed order: bank entity id, item id and
 * amount. configure fills them before sending and returns the same instance, so it can be chained
 * straight after the constructor. readBody and writeTo must keep that order for the two sides to
 * agree. The super call ties the message kind to WithdrawItemResponse as the expected reply.
 */
package PCRA90dlt11zab4Oh2HAm6YQtxB;

import app.network.ActionOutputStream;
import app.network.ActionInputStream;
import app.network.RespondingAction;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Withdraw an item in the bank and store it in the inventory.
 */
@ToString
public class WithdrawItemCallback extends RespondingAction<WithdrawItemResponse> {

    @Getter
    private int bankEntityId;
    @Getter
    private int itemId;
    @Getter
    private int amountToWithdraw;

    public WithdrawItemCallback() throws Exception {
        super(MessageKind.CALLBACK_WITHDRAW_ITEM, WithdrawItemResponse.class);
    }

    @Override
    public void readBody(final ActionInputStream stream) throws IOException {
        // Reads in the same order writeTo writes; swapping any two lines would silently mix up
        // entity, item and amount.
        bankEntityId = stream.readInt();
        itemId = stream.readInt();
        amountToWithdraw = stream.readInt();
    }

    /**
     * Example: new WithdrawItemCallback().configure(7, 42, 3) yields bank entity 7, item 42 and
     * amount 3, ready to write.
     */
    public WithdrawItemCallback configure(final int bankEntityId, final int itemId, final int amountToWithdraw) {
        this.bankEntityId = bankEntityId;
        this.itemId = itemId;
        this.amountToWithdraw = amountToWithdraw;
        return this;
    }

    // Clears the item and amount, keeping the bank entity.
    @Override
    public void perform() {
        itemId = 0;
        amountToWithdraw = 0;
    }

    @Override
    public void writeTo(final ActionOutputStream stream) throws IOException {
        // Mirrors readBody field for field, so one side's writeTo matches the other's readBody.
        stream.writeInt(bankEntityId);
        stream.writeInt(itemId);
        stream.writeInt(amountToWithdraw);
    }

    // True for the reserved item ids -1, -2 and -3.
    public boolean hasError() {
        return itemId == -3 || itemId == -2 || itemId == -1;
    }
}
