/*
 * Network action of kind CALLBACK_ADD_FRIEND_BY_ID whose body is one int hero id, both read and
 * written; its reply is decoded as an AddFriendByIdResponse.
 */
package friends;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class AddFriendByIdCallback extends RespondingAction<AddFriendByIdResponse> {
    private @Getter int heroId;
    public AddFriendByIdCallback() throws Exception {
        super(MessageKind.CALLBACK_ADD_FRIEND_BY_ID, AddFriendByIdResponse.class);
    }
    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        this.heroId = stream.readInt();
    }

    /**
     * Returns this, so the id can be set in the same expression that creates the action.
     */
    public AddFriendByIdCallback setHeroId(int heroId) {
        this.heroId = heroId;
        return this;
    }

    @Override
    public void perform() {
        // Resets the id to -1, so a later writeTo sends -1 unless setHeroId is called again.
        this.heroId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(this.heroId);
    }
}
