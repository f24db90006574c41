/*
 * Holds an ammunition id and a float time for a COMMAND_AMMUNITION_EXPIRED action, sent as an int
 * followed by a float.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

public class AmmunitionExpiredCommand extends Action {

    @Getter
    private int ammunitionId;

    @Getter
    private float timeToExpiry;

	public AmmunitionExpiredCommand() {
		super(MessageKind.COMMAND_AMMUNITION_EXPIRED);
	}
    
    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        ammunitionId = in.readInt();
        timeToExpiry = in.readFloat();
    }

    /**
     * Only the id is cleared, to -1; timeToExpiry keeps whatever value was last read, so a later
     * write still sends it.
     */
    @Override
    public void perform() {
        ammunitionId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(ammunitionId);
        out.writeFloat(timeToExpiry);
    }
}
