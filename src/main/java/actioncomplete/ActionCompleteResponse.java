/*
 * Reply to a consumable activation: readBody reads a success flag and, only when it is true, a
 * float capacity.
 */
package actioncomplete;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class ActionCompleteResponse extends ResponseBody {
    private boolean success;
    private float currentCapacity;

    @Override
    public void handle() {
        success = false;
        currentCapacity = 0;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        success = in.readBoolean();
        // On failure no float follows, so currentCapacity keeps its earlier value.
        if (success) {
            currentCapacity = in.readFloat();
        }
    }
}
