/*
 * Carries, as a network action, a new map id, the player's new position, a facing direction and a
 * travel type. The body is three shorts followed by two bytes, written and read in the same order;
 * perform only resets the fields to -1, 0, 0, NONE and WARP.
 */
package commands;

import app.item.type.Direction;
import app.item.type.ExitType;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Used to shift the player to another location.
 */
@ToString
public class RespawnTransitionStartedCommand extends Action
{
    private @Getter int newMapId;
    private @Getter int newPlayerX;
    private @Getter int newPlayerY;
    private @Getter Direction direction;
    private @Getter ExitType mapTravelType;
    
    public RespawnTransitionStartedCommand()
    {
        super(MessageKind.COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException
    {
        newMapId = b.readShort();
        newPlayerX = b.readShort();
        newPlayerY = b.readShort();
        
        // The direction is sent as its code and decoded by Direction.fromCode. The travel type is
        // sent as its ordinal and used as an index into ExitType.ALL.
        direction = Direction.fromCode(b.readByte());
        mapTravelType = ExitType.ALL[b.readByte()];
    }

    @Override
    public void perform()
    {
        newMapId = -1;
        newPlayerX = 0;
        newPlayerY = 0;
        
        direction = Direction.NONE;
        mapTravelType = ExitType.WARP;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException
    {
        f.writeShort(newMapId);
        f.writeShort(newPlayerX);
        f.writeShort(newPlayerY);
        
        f.writeByte(direction.code);
        f.writeByte(mapTravelType.ordinal());
    }
}
