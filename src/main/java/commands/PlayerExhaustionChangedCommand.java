package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Action used to share information on player's exhaustion.<br>
 * The boolean {@code exhausted} property set to {@code true} means that the player is exhausted.
 */
@ToString
public class PlayerExhaustionChangedCommand extends Action
{
    /**
     * Indicates whether the player is exhausted or not.
     */
    private @Getter boolean exhausted;
    
    public PlayerExhaustionChangedCommand()
    {
        super(MessageKind.COMMAND_PLAYER_EXHAUSTION_CHANGED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException
    {
        // Must match writeTo exactly: a single boolean and nothing else.
        exhausted = b.readBoolean();
    }

    @Override
    public void perform()
    {
        // Resets to not exhausted after performing, so isExhausted() returns false until the next
        // readBody.
        exhausted = false;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException
    {
        f.writeBoolean(exhausted);
    }
}
