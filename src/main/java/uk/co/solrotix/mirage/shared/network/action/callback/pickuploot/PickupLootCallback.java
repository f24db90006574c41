/*
 * Request that names a target by its unique-id component and lists the item ids to pick up,
 * answered by PickupLootResponse. write emits the unique id, then the count and each id, and
 * readFields consumes the same layout in the same order. Both build and readFields append to the
 * list, so reset must run before an instance is reused or earlier ids remain.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.pickuploot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
@Getter
public class PickupLootCallback extends RespondingAction<PickupLootResponse> {
    /**
     * This component is final and reused, and build copies the given component into it with load.
     */
    private final UniqueIdComponent uniqueIdComponent = new UniqueIdComponent();
    private final List<Integer> itemIdsToPickup = new ArrayList<>();

    public PickupLootCallback() throws Exception {
        super(ActionId.CALLBACK_PICK_UP_LOOT, PickupLootResponse.class);
    }

    public PickupLootCallback build(UniqueIdComponent uniqueIdComponent, List<Integer> itemIdsToPickup) {
        this.uniqueIdComponent.load(uniqueIdComponent);
        // build appends instead of replacing, so two calls without reset combine: [3, 7] followed
        // by [9] gives [3, 7, 9].
        this.itemIdsToPickup.addAll(itemIdsToPickup);
        return this;
    }

    @Override
    public void write(DataOutputStream output) throws IOException {
        uniqueIdComponent.write(output);
        // The count is one unsigned byte and each id a short. The list must hold at most 255 ids,
        // each within -32768..32767, to read back unchanged.
        output.writeByte(itemIdsToPickup.size());
        for (int i = 0; i < itemIdsToPickup.size(); i++)
            output.writeShort(itemIdsToPickup.get(i));
    }

    @Override
    public void readFields(DataInputStream input) throws IOException {
        uniqueIdComponent.read(input);
        // The count is read unsigned, so a written count of 200, stored as the signed byte -56,
        // reads back as 200.
        int size = input.readUnsignedByte();
        for (int i = 0; i < size; i++)
            itemIdsToPickup.add((int) input.readShort());
    }

    @Override
    public void reset() {
        uniqueIdComponent.reset();
        this.itemIdsToPickup.clear();
    }
}
