/*
 * Tells a player they received an item, with their current and maximum carrying capacity, the item
 * data and whether to notify chat. write sends two floats, the item's own serialised form, then a
 * boolean. read decodes them in that order, building a new ItemDTO from the stream. reset clears
 * the item reference.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString
public class PlayerGivenItemCommand extends Action {
    @Getter
    private float currentCapacity;
    @Getter
    private float maxCapacity;
    @Getter
    private ItemDTO itemDTO;
    @Getter
    private boolean notifyChat;

    public PlayerGivenItemCommand() {
        super(ActionId.COMMAND_PLAYER_GIVEN_ITEM);
    }

    public PlayerGivenItemCommand build(float currentCapacity, float maxCapacity, ItemDTO itemDTO, boolean notifyChat) {
        this.currentCapacity = currentCapacity;
        this.maxCapacity = maxCapacity;
        this.itemDTO = itemDTO;
        this.notifyChat = notifyChat;

        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeFloat(this.currentCapacity);
        stream.writeFloat(this.maxCapacity);
        // The item writes its own fields here, so its layout sits between the capacity floats and
        // the chat flag. itemDTO must be non-null, so build must run before write.
        this.itemDTO.write(stream);
        stream.writeBoolean(this.notifyChat);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.currentCapacity = stream.readFloat();
        this.maxCapacity = stream.readFloat();
        // Each read creates a fresh ItemDTO from the stream instead of reusing one, so earlier
        // references to the item are left unchanged.
        this.itemDTO = new ItemDTO(stream);
        this.notifyChat = stream.readBoolean();
    }

    @Override
    public void reset() {
        // Both capacities reset to 1, not 0.
        this.currentCapacity = 1;
        this.maxCapacity = 1;
        this.itemDTO = null;
        this.notifyChat = false;
    }
}
