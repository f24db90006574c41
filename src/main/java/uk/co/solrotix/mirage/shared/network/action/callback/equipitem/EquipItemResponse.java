/*
 * Reply to an equip-item request holding one success flag, written and read as a single boolean so
 * the whole payload is one byte, with reset returning the flag to false.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.equipitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString(onlyExplicitlyIncluded = true)
public class EquipItemResponse extends Response
{
    @Getter
    @ToString.Include
    private boolean successful;

    public EquipItemResponse build(boolean successful)
    {
        this.successful = successful;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        // Must mirror read exactly: one boolean and nothing after it.
        stream.writeBoolean(this.successful);
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        this.successful = stream.readBoolean();
    }

    @Override
    public void reset()
    {
        this.successful = false;
    }
}
