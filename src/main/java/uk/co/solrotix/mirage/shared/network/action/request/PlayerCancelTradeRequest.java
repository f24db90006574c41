/*
 * Sends the trade status that goes with cancelling a player trade, reusing the TradeStatus enum
 * nested in PlayerTradeCancelledCommand. The status travels as one byte holding its ordinal. read
 * checks that byte against that enum's forOrdinal array before using it, and reset returns to
 * CANCELLED.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;

@Getter
@ToString
public class PlayerCancelTradeRequest extends Action {

    private PlayerTradeCancelledCommand.TradeStatus tradeStatus;

    public PlayerCancelTradeRequest() {
        super(ActionId.REQUEST_PLAYER_CANCEL_TRADE);
    }

    public PlayerCancelTradeRequest build(PlayerTradeCancelledCommand.TradeStatus tradeStatus) {
        this.tradeStatus = tradeStatus;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // The ordinal is the wire value, so both sides need the same TradeStatus constant order.
        stream.writeByte(this.tradeStatus.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // The byte is signed, so the check covers negative values as well as values past the end
        // of the array, and an IOException is thrown instead of an array index error.
        final int ordinal = stream.readByte();
        if (ordinal < 0 || ordinal >= PlayerTradeCancelledCommand.TradeStatus.forOrdinal.length) {
            throw new IOException("Invalid trade status: " + ordinal);
        }
        this.tradeStatus = PlayerTradeCancelledCommand.TradeStatus.forOrdinal[ordinal];
    }

    @Override
    public void reset() {
        this.tradeStatus = PlayerTradeCancelledCommand.TradeStatus.CANCELLED;
    }
}
