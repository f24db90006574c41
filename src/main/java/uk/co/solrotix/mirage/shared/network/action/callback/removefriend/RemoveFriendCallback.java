/*
 * Requests removal of one friend by id, sent as a single int that readFields reads back, with
 * RemoveFriendResponse as the reply type.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.removefriend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class RemoveFriendCallback extends RespondingAction<RemoveFriendResponse> {
    @Getter
    private int friendToRemoveId;

    public RemoveFriendCallback() throws Exception {
        super(ActionId.CALLBACK_REMOVE_FRIEND, RemoveFriendResponse.class);
    }

    public RemoveFriendCallback build(final int friendToRemoveId) {
        this.friendToRemoveId = friendToRemoveId;
        return this;
    }

    @Override
    public void readFields(final DataInputStream stream) throws IOException {
        friendToRemoveId = stream.readInt();
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(friendToRemoveId);
    }

    @Override
    public void reset() {
        friendToRemoveId = -1;
    }
}
