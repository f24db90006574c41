/*
 * Reply holding a success flag and, only on success, a float read into damageAmount. handle sets
 * failure and 0, and both remain after a failed reply.
 */
package items;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * On success the player's carried weight after the destroy follows.
 */
@ToString
@Getter
public class DestroyItemResponse extends ResponseBody {
    private boolean successful;
    private float damageAmount;

    @Override
    public void handle() {
        successful = false;
        damageAmount = 0;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        successful = in.readBoolean();
        if (successful) {
            damageAmount = in.readFloat();
        }
    }
}
