/*
 * Holds the yes or no answer to a revocation request: readBody reads one boolean, and handle
 * resets it to false.
 */
package moderation.revoke;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class RevokePunishmentResponse extends ResponseBody {
    private boolean successful;

    @Override
    public void handle() {
        this.successful = false;
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        this.successful = b.readBoolean();
    }
}
