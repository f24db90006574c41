/*
 * Carries the items a player offers in a trade as pairs of instance id and count. setOfferedItems
 * replaces the list from item stats, and writeTo sends a count followed by the pairs. readFrom
 * appends pairs read in that same layout.
 */
package app.network.requests;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

/**
 * Each entry is an item id and the number of stacks offered.
 */
@Getter
@ToString
public class PlayerTradeOfferRequest extends Action {

    /**
     * Each array always has two elements, index 0 the id and index 1 the count; writeTo unboxes
     * both, so neither may be null.
     */
    private final ArrayList<Integer[]> itemIdsAndStacks = new ArrayList<>();

    public PlayerTradeOfferRequest() {
        super(MessageKind.REQUEST_PLAYER_TRADE_OFFER);
    }

    /** Offers each item as its instance id and stack count; TradeWindow2 sends its checked items. */
    public PlayerTradeOfferRequest setOfferedItems(java.util.List<app.dto.BaseStats> items) {
        // Clearing first makes repeated calls replace the offer rather than add to it.
        itemIdsAndStacks.clear();
        for (app.dto.BaseStats item : items) {
            itemIdsAndStacks.add(new Integer[]{item.getInstanceId(), item.getCount()});
        }
        return this;
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        // readFrom does not clear the list first; only perform or setOfferedItems empties it, so
        // reading into a list that still holds pairs appends after them.
        int size = input.readInt();
        for (int i = 0; i < size; i++) {
            itemIdsAndStacks.add(new Integer[]{input.readInt(), input.readInt()});
        }
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        itemIdsAndStacks.clear();
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeInt(itemIdsAndStacks.size());
        for (Integer[] itemIdAndStacks : itemIdsAndStacks) {
            output.writeInt(itemIdAndStacks[0]);
            output.writeInt(itemIdAndStacks[1]);
        }
    }
}
