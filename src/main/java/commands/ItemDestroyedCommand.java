/*
 * Reports a destroyed item under COMMAND_ITEM_DESTROYED by its id, together with a capacity
 * figure, sent as an int and then a float.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ItemDestroyedCommand extends Action {
    @Getter
    private int itemId;
    @Getter
    private float currentCapacity;

    public ItemDestroyedCommand() {
        super(MessageKind.COMMAND_ITEM_DESTROYED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        itemId = b.readInt();
        currentCapacity = b.readFloat();
    }

    @Override
    public void perform() {
        itemId = 0;
        // Both fields reset to zero, so the id uses 0 here, where other commands in this package
        // use -1.
        currentCapacity = 0;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(itemId);
        f.writeFloat(currentCapacity);
    }
}
