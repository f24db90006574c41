/*
 * Carries, as a network action, the id of a creature that left the map, how it travelled and the
 * direction it went. writeTo and readFrom use the same field order (an int, then two bytes), and
 * perform only resets the fields to -1, WARP and NONE.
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
 * Tells that a creature left the map.
 */
@ToString
public class CreatureLeftMapCommand extends Action
{
    private @Getter int creatureId;
    private @Getter ExitType mapTravelType;
    private @Getter Direction direction;
    
    public CreatureLeftMapCommand()
    {
        super(MessageKind.COMMAND_CREATURE_LEFT_MAP);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException
    {
        creatureId = b.readInt();
        // The byte is used as an index into ExitType.ALL, which matches the ordinal that writeTo
        // sends for this field.
        mapTravelType = ExitType.ALL[b.readByte()];
        
        direction = Direction.fromCode(b.readByte());
    }

    @Override
    public void perform()
    {
        creatureId = -1;
        mapTravelType = ExitType.WARP;
        
        direction = Direction.NONE;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException
    {
        f.writeInt(creatureId);
        f.writeByte(mapTravelType.ordinal());
        
        f.writeByte(direction.code);
    }
}
