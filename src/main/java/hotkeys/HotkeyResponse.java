/*
 * Reply holding a success flag and, only on success, the bound key code as an int. handle sets
 * failure and -1, and -1 stays when a reply reports failure.
 */
package hotkeys;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class HotkeyResponse extends ResponseBody {
    private boolean successful;
    private int keyCode;

    @Override
    public void handle() {
        successful = false;
        keyCode = -1;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        successful = in.readBoolean();
        if (successful) {
            keyCode = in.readInt();
        }
    }
}
