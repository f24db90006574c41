/*
 * Holds the server's login reply. readBody reads a one-byte ResponseCode index and an int account
 * id. Only when the code is BANNED does it also read a long ban time and a one-byte rule code.
 */
package app.login;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import app.item.type.RuleViolation;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class LoginResponse extends ResponseBody {

    public enum ResponseCode {
        SUCCESSFUL,
        BANNED,
        INVALID_CREDENTIALS,
        ALREADY_ONLINE,
        INVALID_EMAIL_ADDRESS;

        /**
         * readBody indexes this cached copy of values() with the received byte.
         */
        public static final ResponseCode[] VALUES = ResponseCode.values();
    }

    private ResponseCode loginResponseCode;
    private int accountId;

    // Specified only when banned
    private long bannedTime;
    private RuleViolation rule;

    @Override
    public void handle() {
        this.loginResponseCode = null;
        // -1 marks that no ban time is set; accountId is not reset here.
        this.bannedTime = -1L;
        this.rule = null;
    }

    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        this.loginResponseCode = ResponseCode.VALUES[stream.readByte()];
        this.accountId = stream.readInt();

        if (this.loginResponseCode == ResponseCode.BANNED) {
            this.bannedTime = stream.readLong();
            this.rule = RuleViolation.fromCode(stream.readByte());
        }
    }

}
