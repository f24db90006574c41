/*
 * Reply whose only content is a success flag, read as one boolean; ActionRouter resets it through
 * handle before the reply is reused.
 */
package norneria;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class SetSpellHotkeyResponse extends ResponseBody {
    @Getter
    private boolean successful;

    @Override
    public void handle() {
        // Resets to false; readFrom sets it from a single boolean.
        this.successful = false;
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        this.successful = b.readBoolean();
    }
}
