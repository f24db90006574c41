/*
 * Carries an email and a password as a login request that expects a LoginResponse, sent under the
 * login callback action id. build sets both strings and a rememberDetails flag. write and
 * readFields move only the two strings, email first and then password, so the flag stays on the
 * side that built the callback. The password is left out of the generated toString, and reset
 * nulls both strings.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.login;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class LoginCallback extends RespondingAction<LoginResponse>
{
    @Getter private String email;
    @ToString.Exclude @Getter private String password;

    @Getter private transient boolean rememberDetails;

    public LoginCallback() throws Exception
    {
        super(ActionId.CALLBACK_LOGIN, LoginResponse.class);
    }

    public LoginCallback build(String email, String password, boolean rememberDetails)
    {
        this.email = email;
        this.password = password;

        this.rememberDetails = rememberDetails;

        return this;
    }

    @Override
    public void readFields(DataInputStream dStream) throws IOException
    {
        this.email = dStream.readUTF();
        this.password = dStream.readUTF();
    }

    @Override
    public void write(DataOutputStream dStream) throws IOException
    {
        dStream.writeUTF(email);
        dStream.writeUTF(password);
    }

    @Override
    public void reset()
    {
        email = null;
        password = null;
    }
}
