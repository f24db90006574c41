/*
 * Carries the hero id of a friend who went offline as one four-byte int, written by write and read
 * back by read at the same width. reset restores -1 as the unset value.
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
public class FriendWentOfflineCommand extends Action {
    private int friendHeroId;

    public FriendWentOfflineCommand() {
        super(ActionId.COMMAND_FRIEND_WENT_OFFLINE);
    }

    /**
     * build returns this, so building and using the action can be one expression; the field keeps
     * its value until read or reset overwrites it.
     */
    public FriendWentOfflineCommand build(final int friendHeroId) {
        this.friendHeroId = friendHeroId;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(friendHeroId);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        friendHeroId = stream.readInt();
    }

    @Override
    public void reset() {
        friendHeroId = -1;
    }
}
