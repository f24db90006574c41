/*
 * Carries a player's step as its starting tile and direction, set through setPosition, which
 * returns the request for chaining.
 */
package app.network.requests;

import app.item.type.Direction;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class PlayerMoveRequest extends Action {

    private int fromX;
    private int fromY;
    private Direction direction;

    public PlayerMoveRequest() {
        super(MessageKind.REQUEST_PLAYER_MOVE);
    }

    public PlayerMoveRequest setPosition(int fromX, int fromY, Direction direction) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        // Both coordinates and the direction code travel as single bytes, read in the same order
        // writeTo writes them.
        fromX = input.readByte();
        fromY = input.readByte();
        direction = Direction.fromCode(input.readByte());
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        fromX = 0;
        fromY = 0;
        direction = Direction.NONE;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeByte(fromX);
        output.writeByte(fromY);
        // direction holds null until setPosition, readFrom or perform assigns it, so one of them
        // must run before writing.
        output.writeByte(direction.code);
    }
}
