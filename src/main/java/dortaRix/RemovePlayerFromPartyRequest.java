/*
 * Names the hero to remove from a party by a four-byte int id, read and written in the same form.
 * setHeroId fills the id and returns this for chaining, and perform resets it to 0, the same value
 * a newly built request holds.
 */
package dortaRix;

import app.network.MessageKind;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class RemovePlayerFromPartyRequest extends Action {

    @Getter
    private int heroId;

    public RemovePlayerFromPartyRequest() {
        super(MessageKind.REQUEST_REMOVE_PLAYER_FROM_PARTY);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        this.heroId = input.readInt();
    }

    @Override
    public void perform() {
        this.heroId = 0;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeInt(this.heroId);
    }

    public RemovePlayerFromPartyRequest setHeroId(int heroId) {
        this.heroId = heroId;
        return this;
    }
}
