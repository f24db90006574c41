/*
 * Returns loot details: a carried weight, a capacity and a list of ItemDTO entries. write sends
 * the two floats, then a one-byte item count, then each item's own encoding. read takes them back
 * in that order, building each ItemDTO from the stream and appending it to the list.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.lootinfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class LootInfoResponse extends Response
{
    @Getter private float carriedWeight;
    @Getter private float capacity;
    @Getter private final ArrayList<ItemDTO> loot = new ArrayList<>();

    public LootInfoResponse build(float carriedWeight, float capacity, List<ItemDTO> items)
    {
        this.carriedWeight = carriedWeight;
        this.capacity = capacity;

        // addAll appends, so an instance must be reset before it is reused or earlier items remain
        // in the list.
        loot.addAll(items);

        return this;
    }

    @Override
    public void write(DataOutputStream dStream) throws IOException
    {
        dStream.writeFloat(carriedWeight);
        dStream.writeFloat(capacity);

        // The list must hold at most 255 items. writeByte keeps only the low eight bits and read
        // takes the count unsigned, so 255 comes through intact but 256 would arrive as 0.
        dStream.writeByte(loot.size());
        for(int i = 0 ; i < loot.size() ; i++)
        {
            loot.get(i).write(dStream);
        }
    }

    @Override
    public void read(DataInputStream dStream) throws IOException
    {
        carriedWeight = dStream.readFloat();
        capacity = dStream.readFloat();

        int lootCount = dStream.readUnsignedByte();
        for(int i = 0 ; i < lootCount ; i++)
        {
            ItemDTO itemDTO = new ItemDTO(dStream);
            loot.add(itemDTO);
        }
    }

    @Override
    public void reset()
    {
        carriedWeight = 0;
        capacity = 1;

        loot.clear();
    }
}
