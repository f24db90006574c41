/*
 * Defines a request with no body, tagged CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION, whose reply is
 * read as ResendEmailChangeConfirmationResponse. readBody, perform and writeTo do nothing, so the
 * message kind alone carries the request.
 */
package SrrwH1XaMbrujAY1kUletg85fU;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ResendEmailChangeConfirmationCallback extends RespondingAction<ResendEmailChangeConfirmationResponse> {
    /**
     * The response class passed here decides how the base type parses the reply.
     */
    public ResendEmailChangeConfirmationCallback() throws Exception {
        super(MessageKind.CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION, ResendEmailChangeConfirmationResponse.class);
    }

    @Override
    public void readBody(final ActionInputStream input) throws IOException {
        // no body to read
    }

    @Override
    public void perform() {
        // nothing to do
    }

    @Override
    public void writeTo(final ActionOutputStream output) throws IOException {
        // no body to write
    }
}
