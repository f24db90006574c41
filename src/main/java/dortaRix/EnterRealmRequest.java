/*
 * Carries the id of the hero entering the realm as one four-byte int, read and written the same
 * way. setHeroId fills the id and returns this for chaining, perform sets it to -1, and before
 * either the field holds Java's default of 0.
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
public class EnterRealmRequest extends Action {

    @Getter
    private int heroId;

    public EnterRealmRequest() {
        super(MessageKind.REQUEST_ENTER_REALM);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        this.heroId = input.readInt();
    }

    @Override
    public void perform() {
        this.heroId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeInt(this.heroId);
    }

    public EnterRealmRequest setHeroId(int heroId) {
        this.heroId = heroId;
        return this;
    }
}
