/*
 * Reply to a rune fire: a success flag and, only on success, the current capacity as a float.
 * write and read branch on the same flag so both sides consume the same bytes, and buildFailure
 * and reset both use 1 as the capacity value.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.firerune;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString(onlyExplicitlyIncluded = true)
public class FireRuneResponse extends Response
{
    @Getter
    @ToString.Include
    private boolean successful;

    @Getter
    @ToString.Include
    private float currentCapacity;

    public FireRuneResponse buildFailure()
    {
        // Example: a failure writes just false, one byte, so the capacity of 1 never leaves this
        // object.
        return build(false, 1);
    }

    public FireRuneResponse build(boolean successful, float currentCapacity)
    {
        this.successful = successful;
        this.currentCapacity = currentCapacity;

        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeBoolean(this.successful);

        // The capacity is only sent for a successful fire
        if(this.successful)
        {
            stream.writeFloat(this.currentCapacity);
        }
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        this.successful = stream.readBoolean();

        // Reads the float only when the flag was true, matching write; a true flag is followed by
        // four bytes of capacity.
        if(this.successful)
        {
            this.currentCapacity = stream.readFloat();
        }
    }

    @Override
    public void reset()
    {
        this.successful = false;
        this.currentCapacity = 1;
    }
}
