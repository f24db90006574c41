/*
 * Account response encoded as a boolean for email verification followed by two modified UTF-8
 * strings, the current email and the new email, which write and read handle in that order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.myaccount;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@Getter
@ToString
public class MyAccountResponse extends Response {

    private boolean emailVerified;
    private String email, newEmail;

    public MyAccountResponse() {

    }

    public MyAccountResponse build(boolean emailVerified, String email, String newEmail) {
        this.emailVerified = emailVerified;
        this.email = email;
        this.newEmail = newEmail;
        return this;
    }

    @Override
    public void write(DataOutputStream output) throws IOException {
        output.writeBoolean(this.emailVerified);
        // writeUTF throws on null, so a null string is sent as empty and the reader gets ""
        // instead of null. writeUTF also fails on a string whose encoding exceeds 65535 bytes.
        output.writeUTF(email != null ? email : "");
        output.writeUTF(newEmail != null ? newEmail : "");
    }

    @Override
    public void read(DataInputStream input) throws IOException {
        this.emailVerified = input.readBoolean();
        this.email = input.readUTF();
        this.newEmail = input.readUTF();
    }

    @Override
    public void reset() {
        // Empty strings here match what read produces for nulls that were written.
        this.emailVerified = false;
        this.email = "";
        this.newEmail = "";
    }
}
