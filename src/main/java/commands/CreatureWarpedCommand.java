package commands;

import java.io.IOException;

import app.item.type.ChatTypes;
import app.network.Protocol.Action;
import app.network.Protocol.ActionInputStream;
import app.network.Protocol.ActionOutputStream;
import app.network.Protocol.MessageKind;
import lombok.Getter;
import lombok.ToString;

/**
 * Creature warped from one position to another
 */
@ToString
public class CreatureWarpedCommand extends Action {
    @Getter private int creatureId;

    @Getter private int fromX;
    @Getter private int fromY;

    @Getter private ChatTypes.Direction resultantFacingDirection;

    @Getter private int toX;
    @Getter private int toY;

    @Getter private ChatTypes.ExitType mapTravelType;

    public CreatureWarpedCommand() {
        super(MessageKind.COMMAND_CREATURE_WARPED);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        fromX = in.readShort();
        fromY = in.readShort();
        resultantFacingDirection = ChatTypes.Direction.fromLabel(in.readByte());
        toX = in.readShort();
        toY = in.readShort();
        mapTravelType = ChatTypes.ExitType.values()[in.readByte()];
    }

    @Override
    public void perform() {
        creatureId = -1;
        fromX = 0;
        fromY = 0;
        resultantFacingDirection = ChatTypes.Direction.NONE;
        toX = 0;
        toY = 0;
        mapTravelType = ChatTypes.ExitType.WARP;
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeShort(fromX);
        out.writeShort(fromY);
        out.writeByte(resultantFacingDirection.label);
        out.writeShort(toX);
        out.writeShort(toY);
        out.writeByte(mapTravelType.ordinal());
    }

}
