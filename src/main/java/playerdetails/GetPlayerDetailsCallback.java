/*
 * Network action asking for one player's details, answered by a GetPlayerDetailsResponse. Only the
 * entity id crosses the wire: writeTo and readBody each move that single int, while name and
 * vocation stay local and are set only through setTarget.
 */
package playerdetails;

import app.network.RespondingAction;
import app.item.type.CharacterClass;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetPlayerDetailsCallback extends RespondingAction<GetPlayerDetailsResponse> {

    @Getter private int targetEntityId;
    @Getter private transient String targetName;
    @Getter private transient CharacterClass targetVocation;

    public GetPlayerDetailsCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_PLAYER_DETAILS, GetPlayerDetailsResponse.class);
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        targetEntityId = in.readInt();
    }

    /**
     * Returns this so calls can be chained.
     */
    public GetPlayerDetailsCallback setTarget(int entityId, String name, CharacterClass vocation) {
        targetEntityId = entityId;
        targetName = name;
        targetVocation = vocation;
        return this;
    }

    /** Resets the target to its defaults. */
    @Override
    public void perform() {
        // -1 marks no target; a later setTarget or readBody replaces it.
        targetEntityId = -1;
        targetName = "";
        targetVocation = CharacterClass.NONE;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        // Must stay in step with readBody: one int and nothing else.
        out.writeInt(targetEntityId);
    }
}
