/*
 * Signals that a player left PvE combat. The message has no payload, so reading, writing and
 * perform all do nothing, and only the MessageKind passed to the constructor identifies it.
 */
package commands;

import java.io.IOException;

import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

@ToString
public class PlayerOutOfPveCombatCommand extends Action {

    public PlayerOutOfPveCombatCommand() {
        super(MessageKind.COMMAND_PLAYER_OUT_OF_PVE_COMBAT);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
    }

    @Override
    public void perform() {
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
    }
}
