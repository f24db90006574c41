/*
 * Sends the status of a cancelled trade as one byte. writeTo sends the status ordinal and readFrom
 * indexes TradeStatus.ALL_VALUES with that byte, so both sides agree only while ALL_VALUES lists
 * the constants in declaration order. perform sets CANCELLED.
 */
package dortaRix;

import app.network.MessageKind;
import commands.PlayerTradeCancelledCommand;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerCancelTradeRequest extends Action {

    @Getter
    private PlayerTradeCancelledCommand.TradeStatus tradeStatus;

    public PlayerCancelTradeRequest() {
       super(MessageKind.REQUEST_PLAYER_CANCEL_TRADE);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        // A byte outside the array's index range throws ArrayIndexOutOfBoundsException instead of
        // decoding.
        this.tradeStatus = PlayerTradeCancelledCommand.TradeStatus.ALL_VALUES[input.readByte()];
    }

    @Override
    public void perform() {
        this.tradeStatus = PlayerTradeCancelledCommand.TradeStatus.CANCELLED;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeByte(this.tradeStatus.ordinal());
    }

    public PlayerCancelTradeRequest setTradeStatus(PlayerTradeCancelledCommand.TradeStatus tradeStatus) {
        this.tradeStatus = tradeStatus;
        return this;
    }
}
