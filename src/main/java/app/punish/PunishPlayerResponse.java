/*
 * Holds the boolean outcome of a punishment request: readBody sets it from one boolean in the
 * stream, and handle sets it back to false.
 */
package app.punish;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class PunishPlayerResponse extends ResponseBody {

    private boolean successful;

    @Override
    public void handle() {
        successful = false;
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        successful = input.readBoolean();
    }

}
