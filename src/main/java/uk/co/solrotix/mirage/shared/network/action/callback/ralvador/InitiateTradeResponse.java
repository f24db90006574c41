/*
 * The reply to a trade request, carrying a single TradeStatus. build sets it before sending, write
 * encodes its ordinal as one byte, and read looks the byte up in TradeStatus.forOrdinal. For
 * example, ordinal 2 is written as byte 2 and read back as forOrdinal[2].
 */
package uk.co.solrotix.mirage.shared.network.action.callback.ralvador;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;

/**
 * Answer to InitiateTradeCallback: one byte holding the trade status ordinal.
 */
@ToString
public class InitiateTradeResponse extends Response
{
    @Getter
    private PlayerTradeCancelledCommand.TradeStatus tradeStatus;

    public InitiateTradeResponse build(PlayerTradeCancelledCommand.TradeStatus tradeStatus)
    {
        // A null status makes write throw when it calls ordinal().
        this.tradeStatus = tradeStatus;

        return this;
    }

    @Override
    public void write(DataOutputStream dStream) throws IOException
    {
        // Sent as the enum ordinal in one byte, so reordering TradeStatus constants changes what
        // received values mean.
        dStream.writeByte(tradeStatus.ordinal());
    }

    @Override
    public void read(DataInputStream dStream) throws IOException
    {
        // The received byte indexes forOrdinal directly; a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        this.tradeStatus = PlayerTradeCancelledCommand.TradeStatus.forOrdinal[dStream.readByte()];
    }

    @Override
    public void reset()
    {
        // Defaults to CANCELLED between uses.
        tradeStatus = PlayerTradeCancelledCommand.TradeStatus.CANCELLED;
    }
}
