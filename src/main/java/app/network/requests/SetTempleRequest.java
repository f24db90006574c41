/*
 * Carries one temple id as a four-byte int. createOffer sets it and returns the request, readFrom
 * and writeTo move it in the same form, and perform resets it to 0.
 */
package app.network.requests;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Makes the temple of the given priest the player's respawn temple.
 */
@Getter
@ToString
public class SetTempleRequest extends Action {

    private int templeId;

    public SetTempleRequest() {
        super(MessageKind.REQUEST_SET_TEMPLE);
    }

    public SetTempleRequest createOffer(int templeId) {
        this.templeId = templeId;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        templeId = input.readInt();
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        templeId = 0;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeInt(templeId);
    }
}
