/*
 * Request that sends one int and expects a MapMoveResponse; forNpc sets that int and returns the
 * request for chaining. writeTo and readBody each move exactly one int, which keeps them
 * symmetric. perform sets the value back to 1 when ActionRouter pools the request.
 */
package game.map.move;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Asks for the enchanting services of the enchanter with the given entity id.
 */
@ToString
public class MapMoveCallback extends RespondingAction<MapMoveResponse> {
    @Getter private int level;

    public MapMoveCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_ENCHANTER_DATA, MapMoveResponse.class);
    }

    public MapMoveCallback forNpc(int level) {
        this.level = level;
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        level = in.readInt();
    }

    @Override
    public void perform() {
        level = 1;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(level);
    }
}
