/*
 * Asks for a respawn: the message kind alone is the request, so reading and performing do nothing
 * and writeTo adds no bytes.
 */
package app.network.requests;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.ToString;

/**
 * Carries no payload, only REQUEST_PLAYER_RESPAWN.
 */
@ToString
public class PlayerRespawnRequest extends Action {

    public PlayerRespawnRequest() {
        super(MessageKind.REQUEST_PLAYER_RESPAWN);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {

    }

    @Override
    public void perform() {

    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {

    }
}
