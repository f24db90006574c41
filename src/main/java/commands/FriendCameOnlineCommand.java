/*
 * Carries the id of a hero that came online as one int on the wire, and perform resets that id to
 * -1.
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
public class FriendCameOnlineCommand extends Action {
    @Getter
    private int heroId;

    public FriendCameOnlineCommand() {
        super(MessageKind.COMMAND_FRIEND_CAME_ONLINE);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // The id is the only field sent, so readFrom and writeTo each move exactly this one int.
        heroId = b.readInt();
    }

    // Restores the default field values.
    @Override
    public void perform() {
        heroId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(heroId);
    }
}
