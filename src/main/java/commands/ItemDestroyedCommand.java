package commands;

import app.network.Protocol;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ItemDestroyedCommand extends Protocol.Action {
    @Getter
    private int itemId;
    @Getter
    private float currentCapacity;

    public ItemDestroyedCommand() {
        super(Protocol.MessageKind.COMMAND_ITEM_DESTROYED);
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        itemId = b.readInt();
        currentCapacity = b.readFloat();
    }

    @Override
    public void perform() {
        // Item id resets to 0, while creature ids in these commands reset to -1.
        itemId = 0;
        currentCapacity = 0;
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream f) throws IOException {
        f.writeInt(itemId);
        f.writeFloat(currentCapacity);
    }
}
