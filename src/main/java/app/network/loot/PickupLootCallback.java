/*
 * Request message for picking up loot, carrying an id component and a list of item ids, answered
 * by a PickupLootResponse. On the wire the id component comes first, then a one-byte item count,
 * then each item id as a short. perform clears both fields so the object can be filled again.
 */
package app.network.loot;

import app.network.RespondingAction;
import app.grid.Emote;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PickupLootCallback extends RespondingAction<PickupLootResponse> {
    @Getter private final Emote uniqueIdComponent = new Emote();
    @Getter private final List<Integer> itemIdsToPickup = new ArrayList<>();

    public PickupLootCallback() throws Exception {
        super(MessageKind.CALLBACK_PICK_UP_LOOT, PickupLootResponse.class);
    }

    @Override
    public void readBody(ActionInputStream actionInputStream) throws IOException {
        // The id component must be read before the count, matching the order writeTo uses.
        uniqueIdComponent.readFrom(actionInputStream);

        // The count is a signed Java byte, so a negative value makes the loop run zero times.
        final byte numItems = actionInputStream.readByte();
        for (int i = 0; i < numItems; i++) {
            // Ids are appended to whatever the list already holds; readBody does not clear it
            // first.
            itemIdsToPickup.add((int) actionInputStream.readShort());
        }
    }

    /**
     * Copies the id component and appends the given ids, so repeated calls accumulate ids unless
     * perform has cleared the list.
     */
    public PickupLootCallback withItemsToPickup(final Emote uniqueIdComponent, final List<Integer> itemIds) {
        this.uniqueIdComponent.copyFrom(uniqueIdComponent);
        this.itemIdsToPickup.addAll(itemIds);
        return this;
    }

    @Override
    public void perform() {
        // Resetting both fields returns the message to its empty state.
        uniqueIdComponent.reset();
        itemIdsToPickup.clear();
    }

    @Override
    public void writeTo(ActionOutputStream actionOutputStream) throws IOException {
        uniqueIdComponent.writeTo(actionOutputStream);

        actionOutputStream.writeByte(itemIdsToPickup.size());
        for (int i = 0; i < itemIdsToPickup.size(); i++) {
            actionOutputStream.writeShort(itemIdsToPickup.get(i));
        }
    }
}
