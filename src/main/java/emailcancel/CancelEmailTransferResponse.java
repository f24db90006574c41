/*
 * Response whose only content is a success flag read as one boolean. handle sets the flag back to
 * false, so a reused instance reports failure until a new body is read.
 */
package emailcancel;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class CancelEmailTransferResponse extends ResponseBody {

    private boolean successful;

    // Restores the default state before the response is reused.
    @Override
    public void handle() {
        successful = false;
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        successful = input.readBoolean();
    }
}
