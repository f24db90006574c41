/*
 * Reply to PingCallback with an empty body; reading consumes nothing and handling does nothing.
 */
package network.ping;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.ToString;

@ToString
public class PingResponse extends ResponseBody {
    @Override
    public void readBody(app.network.ActionInputStream b) throws IOException {

    }

    @Override
    public void handle() {

    }
}
