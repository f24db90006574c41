/*
 * Callback action for ActionId.CALLBACK_MAP_TRANSITION_COMPLETED that stores a destination x, y
 * and facing, and names MapTransitionCompletedResponse as its response type for the
 * RespondingAction base. Its write and readFields put nothing on the stream, so the values set
 * through build live only on the local object.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.maptransitioncompleted;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.statics.Direction;

/**
 * Holds the new position and direction after a map transition.
 */
@ToString
@Getter
public class MapTransitionCompletedCallback extends RespondingAction<MapTransitionCompletedResponse> {

    /**
     * These fields are transient and never serialized, and reset leaves them as they are, so they
     * keep whatever build last set.
     */
    private transient int newX, newY;
    private transient Direction direction;

    public MapTransitionCompletedCallback() throws Exception {
        super(ActionId.CALLBACK_MAP_TRANSITION_COMPLETED, MapTransitionCompletedResponse.class);
    }

    /**
     * Returns this so the call can chain straight after construction.
     */
    public MapTransitionCompletedCallback build(int newX, int newY, Direction direction) {
        this.newX = newX;
        this.newY = newY;
        this.direction = direction;
        return this;
    }

    @Override
    public void write(DataOutputStream output) throws IOException {

    }

    @Override
    public void readFields(DataInputStream input) throws IOException {

    }

    @Override
    public void reset() {

    }
}
