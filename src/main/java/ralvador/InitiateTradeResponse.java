/*
 * Reply holding one trade status, read as a byte that indexes TradeStatus.ALL_VALUES; handle sets
 * CANCELLED as the starting value for a reused reply.
 */
package ralvador;

import app.network.ActionInputStream;
import app.network.ResponseBody;
import commands.PlayerTradeCancelledCommand;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class InitiateTradeResponse extends ResponseBody {

    private PlayerTradeCancelledCommand.TradeStatus tradeStatus;

    @Override
    public void handle() {
        // If no body is read after this reset, the reply reports CANCELLED.
        tradeStatus = PlayerTradeCancelledCommand.TradeStatus.CANCELLED;
    }

    @Override
    public void readBody(final ActionInputStream stream) throws IOException {
        // The byte indexes ALL_VALUES directly, so ordinal order must match the sender's; an
        // out-of-range byte throws ArrayIndexOutOfBoundsException.
        tradeStatus = PlayerTradeCancelledCommand.TradeStatus.ALL_VALUES[stream.readByte()];
    }

}
