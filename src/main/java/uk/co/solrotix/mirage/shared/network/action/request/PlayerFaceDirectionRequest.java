/*
 * Asks to turn the player to face one Direction. The direction travels as its id in a single byte
 * and is restored with Direction.forId. reset leaves the request holding NONE.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Direction;

@Getter
@ToString
public class PlayerFaceDirectionRequest extends Action {

    private Direction direction;

    public PlayerFaceDirectionRequest() {
        super(ActionId.REQUEST_PLAYER_FACE_DIRECTION);
    }

    public PlayerFaceDirectionRequest build(Direction direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // A null direction makes this throw, so build must be given a value before write.
        stream.writeByte(this.direction.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.direction = Direction.forId(stream.readByte());
    }

    @Override
    public void reset() {
        this.direction = Direction.NONE;
    }
}
