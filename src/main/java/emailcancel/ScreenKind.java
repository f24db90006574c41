/*
 * An action with an empty body: readBody, perform and writeTo all do nothing, so the message kind
 * alone says what is asked. The reply is parsed as a CancelEmailTransferResponse.
 */
package emailcancel;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.ToString;

/**
 * Cancels a pending change of the account's email address. It carries no payload.
 */
@ToString
public class ScreenKind extends RespondingAction<CancelEmailTransferResponse> {

    public ScreenKind() throws Exception {
        super(MessageKind.CALLBACK_CANCEL_EMAIL_CHANGE, CancelEmailTransferResponse.class);
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {

    }

    @Override
    public void perform() {

    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {

    }
}
