/*
 * Network action of kind CALLBACK_REQUEST_PASSWORD_RESET that carries one email string and is
 * answered by RequestPasswordResetResponse. setEmail returns the same instance so calls can chain,
 * writeTo sends the email with writeUTF, and readBody reads it back with readUTF.
 */
package passwordreset;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class RequestPasswordResetCallback extends RespondingAction<RequestPasswordResetResponse> {

    private String email;

    public RequestPasswordResetCallback() throws Exception {
        super(MessageKind.CALLBACK_REQUEST_PASSWORD_RESET, RequestPasswordResetResponse.class);
    }

    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        email = stream.readUTF();
    }

    public RequestPasswordResetCallback setEmail(final String email) {
        this.email = email;
        return this;
    }

    @Override
    public void perform() {
        // perform clears email to null, so any later writeTo hands null to writeUTF.
        email = null;
    }

    @Override
    public void writeTo(final ActionOutputStream stream) throws IOException {
        stream.writeUTF(email);
    }

}
