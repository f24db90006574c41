/*
 * Empty reply body: readBody reads no bytes and handle has nothing to reset.
 */
package removefriend;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.ToString;

/**
 * The reply carries no payload.
 */
@ToString
public class RemoveFriendResponse extends ResponseBody {

    @Override
    public void handle() {

    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {

    }
}
