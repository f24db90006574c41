/*
 * Carries a single success flag in answer to a revoke punishment request. build sets it, write and
 * read move it as one boolean byte, and reset returns it to false.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.revokepunishment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class RevokePunishmentResponse extends Response
{
    @Getter private boolean successful;

    /**
     * Returns this so the call can be chained.
     */
    public RevokePunishmentResponse build(boolean successful)
    {
        this.successful = successful;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeBoolean(successful);
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        successful = stream.readBoolean();
    }

    @Override
    public void reset()
    {
        successful = false;
    }
}
