/*
 * Carries a trade request state, REQUESTED or CANCELLED, for a creature id under
 * COMMAND_PLAYER_TRADE_REQUEST, encoded as an int and an ordinal byte.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerTradeRequestCommand extends Action {
    @Getter
    private int creatureId;
    @Getter
    private TradeRequest tradeRequestValue;

    public PlayerTradeRequestCommand() {
        super(MessageKind.COMMAND_PLAYER_TRADE_REQUEST);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        creatureId = b.readInt();
        tradeRequestValue = TradeRequest.VALUES[b.readByte()];
    }

    @Override
    public void perform() {
        creatureId = -1;
        tradeRequestValue = TradeRequest.CANCELLED;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        f.writeByte(tradeRequestValue.ordinal());
    }

    /**
     * The wire value is the ordinal, so REQUESTED is 0 and CANCELLED is 1. Adding or reordering
     * constants shifts those bytes.
     */
    public enum TradeRequest {
        REQUESTED, CANCELLED;
        /**
         * The array is cached once, so readFrom can index it without values() building a new copy
         * on every call.
         */
        public static final TradeRequest[] VALUES = values();
    }
}
