/*
 * Asks for the email verification code to be sent again. It carries no fields, so only its action
 * id identifies it, and write, readFields and reset do nothing.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.resendemailverificationcode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class ResendEmailVerificationCallback extends RespondingAction<ResendEmailVerificationResponse>
{
    public ResendEmailVerificationCallback() throws Exception
    {
        // Pairs the action id with the response class expected in return.
        super(ActionId.CALLBACK_RESEND_EMAIL_VERIFICATION_CODE, ResendEmailVerificationResponse.class);
    }

    @Override
    public void readFields(DataInputStream stream) throws IOException
    {
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        // No data
    }

    @Override
    public void reset() {}
}
