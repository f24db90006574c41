/*
 * Sends the direction a player now faces as one byte holding the direction's code, which
 * Direction.fromCode maps back on reading. perform resets it to NONE and setDirection fills it and
 * returns this. writeTo reads direction.code, so a request never read, reset nor set throws
 * NullPointerException there.
 */
package dortaRix;

import app.network.MessageKind;
import app.item.type.Direction;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerFaceDirectionRequest extends Action {

    @Getter
    private Direction direction;

    public PlayerFaceDirectionRequest() {
        super(MessageKind.REQUEST_PLAYER_FACE_DIRECTION);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        // Decoded by id, so writeTo must send direction.code and not the ordinal.
        this.direction = Direction.fromCode(input.readByte());
    }

    @Override
    public void perform() {
        this.direction = Direction.NONE;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeByte(this.direction.code);
    }

    public PlayerFaceDirectionRequest setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }
}
