/*
 * Asks to move the player one step from a starting tile in a Direction. The start x and y and the
 * direction id each travel as one byte, in that order. read restores them in the same order, and
 * reset returns to tile 0,0 with direction NONE.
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
public class PlayerMoveRequest extends Action {

    private int fromX;
    private int fromY;
    private Direction direction;

    public PlayerMoveRequest() {
        super(ActionId.REQUEST_PLAYER_MOVE);
    }

    public PlayerMoveRequest build(int fromX, int fromY, Direction direction) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // writeByte keeps only the low eight bits and readByte sign-extends. Coordinates therefore
        // round-trip only within -128..127; for example, 200 is read back as -56.
        stream.writeByte(this.fromX);
        stream.writeByte(this.fromY);
        stream.writeByte(this.direction.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.fromX = stream.readByte();
        this.fromY = stream.readByte();
        this.direction = Direction.forId(stream.readByte());
    }

    @Override
    public void reset() {
        this.fromX = 0;
        this.fromY = 0;
        this.direction = Direction.NONE;
    }
}
