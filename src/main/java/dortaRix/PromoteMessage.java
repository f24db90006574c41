/*
 * An action that carries one hero id, written and read as a 4-byte int. setHeroId returns this for
 * chaining, and perform zeroes the id.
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
 * Asks the server to make the given hero the party leader.
 */
@Getter
@ToString
public class PromoteMessage extends Action {

    /**
     * Starts at 0 and returns to 0 after perform, so a send without setHeroId carries id 0.
     */
    private int heroId;

    public PromoteMessage() {
        super(MessageKind.REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER);
    }

    public PromoteMessage setHeroId(int heroId) {
        this.heroId = heroId;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        // Reads the same single-int layout that writeTo produces.
        heroId = input.readInt();
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        heroId = 0;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeInt(heroId);
    }
}
