/*
 * Request that carries the id of the friend to remove and expects a RemoveFriendResponse.
 * setFriendToRemoveId fills the id and returns the request. writeTo and readBody move the id as
 * one int, and perform sets it to -1 when the request is pooled.
 */
package removefriend;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RemoveFriendCallback extends RespondingAction<RemoveFriendResponse> {

    @Getter private int friendToRemoveId;

    /**
     * Kept without arguments so that ActionRouter can construct it by reflection.
     */
    public RemoveFriendCallback() throws Exception {
        super(MessageKind.CALLBACK_REMOVE_FRIEND, RemoveFriendResponse.class);
    }

    public RemoveFriendCallback setFriendToRemoveId(int friendToRemoveId) {
        this.friendToRemoveId = friendToRemoveId;
        return this;
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        friendToRemoveId = input.readInt();
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        friendToRemoveId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(friendToRemoveId);
    }
}
