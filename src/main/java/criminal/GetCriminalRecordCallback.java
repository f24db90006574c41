/*
 * An action that sends one hero id as an int and expects a GetCriminalRecordResponse in reply.
 * setHero stores both an id and a name, but only the id is written by writeTo and read by
 * readBody. perform resets the id to -1 and the name to null.
 */
package criminal;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Asks for the punishment history of the given hero. The name stays on the client for the title.
 */
@ToString
public class GetCriminalRecordCallback extends RespondingAction<GetCriminalRecordResponse> {

    @Getter private int heroId;
    /**
     * transient keeps the name out of Java serialization, and writeTo never writes it, so it
     * exists only on the sending side.
     */
    @Getter private transient String heroName;

    public GetCriminalRecordCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_CRIMINAL_RECORD, GetCriminalRecordResponse.class);
    }

    public GetCriminalRecordCallback setHero(int heroId, String heroName) {
        this.heroId = heroId;
        this.heroName = heroName;
        return this;
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        heroId = b.readInt();
    }

    @Override
    public void perform() {
        // After this the id is -1, so setHero must run again before the next send.
        heroId = -1;
        heroName = null;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(heroId);
    }
}
