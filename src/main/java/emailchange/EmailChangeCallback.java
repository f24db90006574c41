/*
 * An action carrying a single new address as a UTF string and expecting an EmailChangeResponse in
 * reply. setNewEmail stores the address and returns this. writeTo and readBody use the same
 * one-string layout, and perform clears the address to null.
 */
package emailchange;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Asks to move the account to a new email address; a confirmation email goes to it.
 */
@ToString
public class EmailChangeCallback extends RespondingAction<EmailChangeResponse> {
    @Getter private String newEmail;

    public EmailChangeCallback() throws Exception {
        super(MessageKind.CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS, EmailChangeResponse.class);
    }

    public EmailChangeCallback setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        newEmail = in.readUTF();
    }

    @Override
    public void perform() {
        newEmail = null;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        // setNewEmail must run before each send, since perform leaves the field null and it is
        // written as held.
        out.writeUTF(newEmail);
    }
}
