/*
 * Delivers an item to the player as a BaseStats object, along with current and maximum capacity
 * floats and a flag that asks for a chat notice.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.dto.BaseStats;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerGivenItemCommand extends Action {
    @Getter
    private float currentCapacity;
    @Getter
    private float maxCapacity;
    @Getter
    private BaseStats itemDTO;
    @Getter
    private boolean notifyChat;

    public PlayerGivenItemCommand() {
        super(MessageKind.COMMAND_PLAYER_GIVEN_ITEM);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        currentCapacity = b.readFloat();
        maxCapacity = b.readFloat();
        // BaseStats reads itself from the stream in its constructor. Its bytes are consumed
        // between the two capacity floats and the flag.
        itemDTO = new BaseStats(b);
        notifyChat = b.readBoolean();
    }

    @Override
    public void perform() {
        currentCapacity = 1f;
        maxCapacity = 1f;
        // Both capacities reset to 1 and the item to null. writeTo calls itemDTO.writeTo, so an
        // item must be set before writing.
        itemDTO = null;
        notifyChat = false;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeFloat(currentCapacity);
        f.writeFloat(maxCapacity);
        itemDTO.writeTo(f);
        f.writeBoolean(notifyChat);
    }
}
