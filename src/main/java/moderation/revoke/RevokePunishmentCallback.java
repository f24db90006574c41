/*
 * Request asking the server to revoke the punishment recorded for one violation; its reply is
 * decoded as RevokePunishmentResponse. withRevocation fills the fields and returns this for
 * chaining. writeTo and readBody both handle violationId and then comment, so heroId never travels
 * on the wire. perform resets every field to -1 or null.
 */
package moderation.revoke;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class RevokePunishmentCallback extends RespondingAction<RevokePunishmentResponse> {
    private transient int heroId;
    private int violationId;
    private String comment;

    public RevokePunishmentCallback() throws Exception {
        super(MessageKind.CALLBACK_REVOKE_PUNISHMENT, RevokePunishmentResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        violationId = b.readInt();
        comment = b.readUTF();
    }

    public RevokePunishmentCallback withRevocation(int heroId, int violationId, String comment) {
        this.heroId = heroId;
        this.violationId = violationId;
        this.comment = comment;
        return this;
    }

    @Override
    public void perform() {
        this.heroId = -1;
        this.violationId = -1;
        this.comment = null;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        // The write order must stay in step with readBody, an int first and then a UTF string, or
        // the peer misreads the body.
        f.writeInt(violationId);
        f.writeUTF(comment);
    }
}
