/*
 * Carries a trade offer as a list of item-id and stack-count pairs. build copies the pairs out of
 * ItemDTO objects, write sends a count followed by each pair, and read rebuilds the list in the
 * same order. build and read both append to the list without clearing it, so an instance that is
 * reused needs reset first.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
@Getter
public class PlayerTradeOfferRequest extends Action {
    // Each entry holds {itemId, stacks}
    private final ArrayList<Integer[]> itemIdsAndStacks = new ArrayList<>();

    public PlayerTradeOfferRequest() {
        super(ActionId.REQUEST_PLAYER_TRADE_OFFER);
    }

    public PlayerTradeOfferRequest build(List<ItemDTO> itemIdsAndStacks) {
        for (int i = 0; i < itemIdsAndStacks.size(); i++) {
            ItemDTO item = itemIdsAndStacks.get(i);
            // Element 0 is the item id and element 1 the stack count, and write and read both rely
            // on this order.
            this.itemIdsAndStacks.add(new Integer[]{item.getItemId(), item.getStacks()});
        }
        return this;
    }

    @Override
    public void write(DataOutputStream outputStream) throws IOException {
        // Two items take 4 bytes for the count plus 2 × 8 bytes for the pairs, 20 bytes in all.
        outputStream.writeInt(itemIdsAndStacks.size());
        for (int i = 0; i < itemIdsAndStacks.size(); i++) {
            Integer[] itemIdAndStacks = itemIdsAndStacks.get(i);
            outputStream.writeInt(itemIdAndStacks[0]);
            outputStream.writeInt(itemIdAndStacks[1]);
        }
    }

    @Override
    public void read(DataInputStream inputStream) throws IOException {
        int itemIdAndStacksSize = inputStream.readInt();
        for (int i = 0; i < itemIdAndStacksSize; i++) {
            itemIdsAndStacks.add(new Integer[]{inputStream.readInt(), inputStream.readInt()});
        }
    }

    @Override
    public void reset() {
        itemIdsAndStacks.clear();
    }
}
