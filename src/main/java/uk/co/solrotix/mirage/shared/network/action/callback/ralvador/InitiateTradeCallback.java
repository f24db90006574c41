/*
 * A network action that asks to start a trade with another entity. build sets the target id, write
 * sends it as one int, readFields reads it back on the receiving side, and reset clears it between
 * uses.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.ralvador;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

/**
 * Request carrying the entity to trade with; the server answers with an InitiateTradeResponse.
 */
@ToString
public class InitiateTradeCallback extends RespondingAction<InitiateTradeResponse>
{
    @Getter
    private int targetEntityId;

    public InitiateTradeCallback() throws Exception
    {
        // Passes the action id and the expected response class to RespondingAction.
        super(ActionId.CALLBACK_INITIATE_TRADE, InitiateTradeResponse.class);
    }

    /**
     * Returns this so the instance can be filled and sent in one expression.
     */
    public InitiateTradeCallback build(int targetEntityId)
    {
        this.targetEntityId = targetEntityId;

        return this;
    }

    @Override
    public void readFields(DataInputStream dStream) throws IOException
    {
        // Reads the single int written by write; the two must stay in step.
        targetEntityId = dStream.readInt();
    }

    @Override
    public void write(DataOutputStream dStream) throws IOException
    {
        dStream.writeInt(targetEntityId);
    }

    @Override
    public void reset()
    {
        // Cleared to -1, not 0, between uses.
        targetEntityId = -1;
    }
}
