/*
 * Reply to a bank data request. buildSuccess fills capacity, currency, bank slot limit and items,
 * while buildFailure sets only the flag. On the wire the success flag comes first; on failure
 * nothing follows, otherwise a float, a long, an int, a short item count and then each item in
 * turn. read follows that same order, and reset empties the list and restores default numbers.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getbankdata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString(onlyExplicitlyIncluded = true)
public class GetBankDataResponse extends Response
{
    @Getter
    @ToString.Include
    private boolean success;

    @Getter
    @ToString.Include
    private float currentCapacity;

    @Getter
    @ToString.Include
    private long currency;

    @Getter
    @ToString.Include
    private int maxNumberOfBankItems;

    /**
     * Final list reused across uses; buildSuccess and read append to it, so entries from an
     * earlier use stay until reset clears them.
     */
    @Getter
    @ToString.Include
    private final ArrayList<ItemDTO> items = new ArrayList<>();

    public GetBankDataResponse buildSuccess(float currentCapacity, long currency, int maxNumberOfBankItems, List<ItemDTO> items)
    {
        this.success = true;
        this.currentCapacity = currentCapacity;
        this.currency = currency;
        this.maxNumberOfBankItems = maxNumberOfBankItems;

        this.items.addAll(items);

        return this;
    }

    public GetBankDataResponse buildFailure()
    {
        this.success = false;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeBoolean(this.success);

        // A failure carries no bank data
        if(!this.success)
        {
            return;
        }

        stream.writeFloat(this.currentCapacity);
        stream.writeLong(this.currency);
        stream.writeInt(this.maxNumberOfBankItems);

        // The count goes out as a short, which covers up to 32767 items, and read takes the same
        // short before looping; for example 3 is followed by three item records.
        stream.writeShort(this.items.size());
        for (int i = 0; i < this.items.size(); i++)
        {
            this.items.get(i).write(stream);
        }
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        this.success = stream.readBoolean();

        if(!this.success)
        {
            return;
        }

        this.currentCapacity = stream.readFloat();
        this.currency = stream.readLong();
        this.maxNumberOfBankItems = stream.readInt();

        short itemSize = stream.readShort();
        for (int i = 0; i < itemSize; i++)
        {
            this.items.add(new ItemDTO(stream));
        }
    }

    @Override
    public void reset()
    {
        this.currentCapacity = 1;
        this.currency = 0;
        this.maxNumberOfBankItems = 1;
        this.items.clear();
    }
}
