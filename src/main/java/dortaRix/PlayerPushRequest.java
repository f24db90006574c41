/*
 * Describes a push from a starting tile in a direction: x and y each travel as a two-byte short,
 * then one direction-code byte, and readFrom consumes them in exactly the order writeTo emits
 * them. perform resets the start to 0, 0 with direction NONE; setPosition fills all three and
 * returns this.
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
public class PlayerPushRequest extends Action {

    @Getter
    private int fromX;
    @Getter
    private int fromY;
    @Getter
    private Direction direction;

    public PlayerPushRequest() {
        super(MessageKind.REQUEST_PLAYER_PUSH);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        // readShort yields values from -32768 to 32767, so coordinates read back stay within that
        // range.
        this.fromX = input.readShort();
        this.fromY = input.readShort();
        this.direction = Direction.fromCode(input.readByte());
    }

    @Override
    public void perform() {
        this.fromX = 0;
        this.fromY = 0;
        this.direction = Direction.NONE;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeShort(this.fromX);
        output.writeShort(this.fromY);
        output.writeByte(this.direction.code);
    }

    public PlayerPushRequest setPosition(
        int fromX, int fromY, Direction direction) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;
        return this;
    }
}
