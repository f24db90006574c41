/*
 * Carries the email, password and device id for an account creation request, and expects a
 * CreateAccountResponse in return. The fields are filled through setAccountDetails, which returns
 * this so the call can be chained. They are serialized as three UTF strings, and readBody reads
 * them back in the same order.
 */
package account;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreateAccountCallback extends RespondingAction<CreateAccountResponse> {

    @Getter private String email;
    @Getter private String password;
    @Getter private String deviceId;

    public CreateAccountCallback() throws Exception {
        super(MessageKind.CALLBACK_CREATE_ACCOUNT, CreateAccountResponse.class);
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        email = input.readUTF();
        password = input.readUTF();
        deviceId = input.readUTF();
    }

    /**
     * The fields are not checked here, so all three must be set before writeTo is called.
     */
    public CreateAccountCallback setAccountDetails(String email, String password, String deviceId) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
        return this;
    }

    // Restores the default state before the action is reused.
    @Override
    public void perform() {
        // Clearing to null means writeTo must not run again until setAccountDetails has been
        // called.
        email = null;
        password = null;
        deviceId = null;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        // The order must match readBody: email, then password, then deviceId.
        out.writeUTF(email);
        out.writeUTF(password);
        out.writeUTF(deviceId);
    }
}
