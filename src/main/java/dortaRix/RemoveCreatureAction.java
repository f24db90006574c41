/*
 * An action carrying a party id and a hero id, both sent as 4-byte ints with the party id first.
 * setIds fills both and returns this, and perform zeroes them.
 */
package dortaRix;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Rejects the invitation of the given party for the given hero.
 */
@Getter
@ToString
public class RemoveCreatureAction extends Action {

    private int partyId;
    private int heroId;

    public RemoveCreatureAction() {
        super(MessageKind.REQUEST_REJECT_PARTY_INVITE);
    }

    /**
     * The argument order matches the wire order, party before hero.
     */
    public RemoveCreatureAction setIds(int partyId, int heroId) {
        this.partyId = partyId;
        this.heroId = heroId;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        // The read order must mirror writeTo, party id then hero id; swapping the two reads would
        // give each field the other's value.
        partyId = input.readInt();
        heroId = input.readInt();
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        partyId = 0;
        heroId = 0;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeInt(partyId);
        output.writeInt(heroId);
    }
}
