/*
 * Carries the hero id of a friend who came online as one four-byte int. build sets it before
 * write, read fills it on arrival, and reset puts back -1 as the unset value.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class FriendCameOnlineCommand extends Action {
    private int heroId;

    public FriendCameOnlineCommand() {
        super(ActionId.COMMAND_FRIEND_CAME_ONLINE);
    }

    /**
     * build returns this, so the call can be chained.
     */
    public FriendCameOnlineCommand build(final int heroId) {
        this.heroId = heroId;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(heroId);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        heroId = stream.readInt();
    }

    @Override
    public void reset() {
        heroId = -1;
    }
}
