/*
 * Answers a login request with a result code and, only for BANNED, a ban time and a Rule. The code
 * travels as its ordinal byte. The ban details follow it, long first and then the rule id, and
 * read takes them in that same order. reset returns the fields to the no-ban values of null, -1
 * and null.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.login;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.statics.Rule;

@ToString
public class LoginResponse extends Response
{
    @Getter private LoginResponseCode loginResponseCode;
    @Getter private long bannedTime;
    @Getter private Rule rule;

    public LoginResponse build(LoginResponseCode loginResponseCode, long bannedTime, Rule rule)
    {
        this.loginResponseCode = loginResponseCode;

        this.bannedTime = bannedTime;
        this.rule = rule;

        return this;
    }

    /**
     * -1 and null mean no ban details; for any code but BANNED, write sends only the code byte.
     */
    public LoginResponse build(LoginResponseCode loginResponseCode)
    {
        return build(loginResponseCode, -1, null);
    }

    @Override
    public void write(DataOutputStream dStream) throws IOException
    {
        dStream.writeByte(loginResponseCode.ordinal());

        // The ban time and rule id are written only for a BANNED code, as read expects.
        if(loginResponseCode == LoginResponseCode.BANNED)
        {
            dStream.writeLong(bannedTime);
            // A BANNED response needs a non-null rule, because its id is read here. The id goes
            // out as one byte, and read maps it back through Rule.forId.
            dStream.writeByte(rule.id);
        }
    }

    @Override
    public void read(DataInputStream dStream) throws IOException
    {
        // The byte indexes forOrdinal, which is a cached values() array, so sender and receiver
        // must agree on the constant order.
        this.loginResponseCode = LoginResponseCode.forOrdinal[dStream.readByte()];

        if(loginResponseCode == LoginResponseCode.BANNED)
        {
            bannedTime = dStream.readLong();
            rule = Rule.forId(dStream.readByte());
        }
    }

    @Override
    public void reset()
    {
        loginResponseCode = null;

        bannedTime = -1;
        rule = null;
    }

    /**
     * forOrdinal is filled once from values(), so read does not build a new array for every
     * message.
     */
    public enum LoginResponseCode { SUCCESSFUL, BANNED, INVALID_CREDENTIALS, ALREADY_ONLINE, INVALID_EMAIL_ADDRESS; public static final LoginResponseCode[] forOrdinal = LoginResponseCode.values(); }
}
