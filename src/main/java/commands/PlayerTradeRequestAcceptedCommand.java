/*
 * Carries the id of the creature whose trade request was accepted; readFrom and writeTo move it as
 * one int, and perform resets it to -1.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

@ToString
public class PlayerTradeRequestAcceptedCommand extends Action {
    @Getter
    private int creatureId;

    public PlayerTradeRequestAcceptedCommand() {
        super(MessageKind.COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // The id is the whole payload, and its int width must match the one used in writeTo.
        creatureId = b.readInt();
    }

    // Restores the default field values.
    @Override
    public void perform() {
        creatureId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
    }
}
