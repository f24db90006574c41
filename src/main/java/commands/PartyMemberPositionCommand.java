/*
 * Carries a party member's creature id, x and y coordinates and world layer for a
 * COMMAND_PARTY_MEMBER_POSITION action. They are sent in that order as three ints and a short, and
 * perform resets all four.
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
public class PartyMemberPositionCommand extends Action {

    @Getter
    private int creatureId;
    
    @Getter
    private int x;

    @Getter
    private int y;
    
    @Getter
    private int worldLayer;

	public PartyMemberPositionCommand() {
		super(MessageKind.COMMAND_PARTY_MEMBER_POSITION);
	}
    
    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        x = in.readInt();
        y = in.readInt();
        // readShort limits what can arrive to the 16-bit range, even though the field is an int.
        worldLayer = in.readShort();
    }

    @Override
    public void perform() {
        creatureId = -1;
        x = 0;
        y = 0;
        worldLayer = 0;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeInt(x);
        out.writeInt(y);
        out.writeShort(worldLayer);
    }
}
