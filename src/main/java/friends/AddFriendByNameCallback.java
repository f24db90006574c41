/*
 * Request that sends a hero name to be added as a friend and expects an AddFriendByNameResponse.
 * The name is the whole body: writeTo writes it as one UTF string and readBody reads one back, so
 * the two methods must stay in step.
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
public class AddFriendByNameCallback extends RespondingAction<AddFriendByNameResponse> {
    private @Getter String heroName;

    public AddFriendByNameCallback() throws Exception {
        super(MessageKind.CALLBACK_ADD_FRIEND_BY_NAME, AddFriendByNameResponse.class);
    }

    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        this.heroName = stream.readUTF();
    }

    public AddFriendByNameCallback setHeroName(String heroName) {
        this.heroName = heroName;
        return this;
    }

    @Override
    public void perform() {
        // ActionRouter.release calls perform before pooling, so this clears the name the last
        // request used.
        this.heroName = "";
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeUTF(this.heroName);
    }
}
