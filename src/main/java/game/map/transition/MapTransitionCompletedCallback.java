/*
 * Signals that a map transition finished and expects a MapTransitionCompletedResponse;
 * withTransition stores the new coordinates and facing direction for local reads through the
 * getters.
 */
package game.map.transition;


import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.Direction;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class MapTransitionCompletedCallback extends RespondingAction<MapTransitionCompletedResponse> {
    /**
     * These fields are transient and neither writeTo nor readBody touches them, so they stay local
     * and never go onto the stream.
     */
    @Getter private transient int newX;
    @Getter private transient int newY;
    @Getter private transient Direction direction;
    
    public MapTransitionCompletedCallback() throws Exception {
        super(MessageKind.CALLBACK_MAP_TRANSITION_COMPLETED, MapTransitionCompletedResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
    }

    public MapTransitionCompletedCallback withTransition(int x, int y, Direction direction) {
        this.newX = x;
        this.newY = y;
        this.direction = direction;
        
        return this;
    }

    @Override
    public void perform() {
    }

    /**
     * Writes nothing to the stream, so this request has an empty body.
     */
    @Override
    public void writeTo(ActionOutputStream stream) throws IOException {
    }
}
