/*
 * Carries a bank deposit request as three ints (item id, banker creature id, amount) under the
 * CALLBACK_DEPOSIT_ITEM message kind, with DepositItemResponse as the reply type. Callers fill it
 * through setDepositDetails, which returns this so it can be chained. writeTo and readBody both
 * use the order item, banker, amount, so the two must change together.
 */
package BraneNor;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter(value = AccessLevel.PRIVATE)
@Getter
@ToString
public class DepositItemCallback extends RespondingAction<DepositItemResponse> {
    private int bankerCreatureId;
    private int itemId;
    private int amountToDeposit;

    /**
     * Pairs the message kind with the response class the base type uses for the reply; callers
     * must handle the declared Exception.
     */
    public DepositItemCallback() throws Exception {
        super(MessageKind.CALLBACK_DEPOSIT_ITEM, DepositItemResponse.class);
    }

    @Override
    public void readBody(final ActionInputStream input) throws IOException {
        // Reads in the same order writeTo writes; swapping two reads would silently put the banker
        // id into the item field.
        setItemId(input.readInt());
        setBankerCreatureId(input.readInt());
        setAmountToDeposit(input.readInt());
    }

    public DepositItemCallback setDepositDetails(int item, int bankerCreatureId, int amount) {
        this.setAmountToDeposit(amount);
        this.setBankerCreatureId(bankerCreatureId);
        this.setItemId(item);
        return this;
    }

    @Override
    public void perform() {
        // Resets to sentinel values; item id -1 makes hasBankerError() return true.
        setAmountToDeposit(0);
        setBankerCreatureId(-1);
        setItemId(-1);
    }

    @Override
    public void writeTo(final ActionOutputStream output) throws IOException {
        output.writeInt(getItemId());
        output.writeInt(getBankerCreatureId());
        output.writeInt(getAmountToDeposit());
    }

    /**
     * True for the item ids -1, -2 and -3: the coin stacks (as WithdrawItemCallback.hasError),
     * which are no item of the bag.
     */
    public boolean hasBankerError() {
        // Plain equality on the three negative ids: item 5 gives false, item -2 gives true.
        return getItemId() == -3 || getItemId() == -2 || getItemId() == -1;
    }
}
