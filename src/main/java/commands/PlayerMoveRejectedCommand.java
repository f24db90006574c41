package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Sent to the client if a position of the player was rejected.<br><br>
 * 
 * The client treats the position provided by this command as the new position of the player.
 */
@ToString
public class PlayerMoveRejectedCommand extends Action
{
    private @Getter int forcedX;
    private @Getter int forcedY;
    
    public PlayerMoveRejectedCommand()
    {
        super(MessageKind.COMMAND_PLAYER_MOVE_REJECTED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException
    {
        // These are read as signed shorts, so a coordinate survives the round trip only within
        // -32768 to 32767. writeTo must keep the x-then-y order.
        forcedX = b.readShort();
        forcedY = b.readShort();
    }

    @Override
    public void perform()
    {
        // Resets to the origin after performing.
        forcedX = 0;
        forcedY = 0;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException
    {
        f.writeShort(forcedX);
        f.writeShort(forcedY);
    }
}
