/*
 * Sends one emote as a single byte taken from its id. read maps that byte back through
 * Emote.forId, and reset sets NONE.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Emote;

@Getter
@ToString
public class PlayerEmoteRequest extends Action {

    private Emote emote;

    public PlayerEmoteRequest() {
        super(ActionId.REQUEST_PLAYER_EMOTE);
    }

    public PlayerEmoteRequest build(Emote emote) {
        this.emote = emote;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // Only the id travels; read relies on Emote.forId turning the same byte back into the
        // constant.
        stream.writeByte(this.emote.getId());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.emote = Emote.forId(stream.readByte());
    }

    @Override
    public void reset() {
        this.emote = Emote.NONE;
    }
}
