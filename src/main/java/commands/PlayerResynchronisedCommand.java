/*
 * Signals that a player's position was resynchronised. It has no payload, so the stream methods
 * and perform are empty, and the message is known only by its MessageKind.
 */
package commands;

import java.io.IOException;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

public class PlayerResynchronisedCommand extends Action {
    public PlayerResynchronisedCommand() {
        super(MessageKind.COMMAND_PLAYER_POSITION_RESYNCHRONISED);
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

    @Override
    public String toString() {
        // Returns fixed text, because the class has no fields to show.
        return "PlayerResynchronizedCommand()";
    }
}
