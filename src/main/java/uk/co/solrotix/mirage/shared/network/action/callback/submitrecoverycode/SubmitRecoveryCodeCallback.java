/*
 * Submits an email and recovery code pair, answered by SubmitRecoveryCodeResponse. Both strings
 * travel as modified UTF-8 via writeUTF and are read back in the same order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class SubmitRecoveryCodeCallback extends RespondingAction<SubmitRecoveryCodeResponse> {

    @Getter private String email;
    @Getter private String recoveryCode;

    public SubmitRecoveryCodeCallback() throws Exception {
        super(ActionId.CALLBACK_SUBMIT_RECOVERY_CODE, SubmitRecoveryCodeResponse.class);
    }

    public SubmitRecoveryCodeCallback build(String email, String recoveryCode) {
        this.email = email;
        this.recoveryCode = recoveryCode;
        return this;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        email = in.readUTF();
        recoveryCode = in.readUTF();
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // writeUTF fails on null and on strings whose encoding exceeds 65535 bytes. Both fields
        // must therefore be set by build first, since reset leaves them null.
        out.writeUTF(email);
        out.writeUTF(recoveryCode);
    }

    @Override
    public void reset() {
        email = null;
        recoveryCode = null;
    }

}
