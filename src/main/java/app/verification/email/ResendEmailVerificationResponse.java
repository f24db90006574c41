package app.verification.email;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Generated;

public class ResendEmailVerificationResponse extends ResponseBody {

    private String emailAddressSentTo;
    private ResendCodeResponseType resendCodeResponseType;

    public enum ResendCodeResponseType {
        SUCCESS,
        ALREADY_VERIFIED,
        NO_EMAIL_SPECIFIED,
        ERROR_RESENDING_VERIFICATION,
        VERIFICATION_CODE_ALREADY_RESENT_RECENTLY;
        public static final ResendCodeResponseType[] VALUES = values();
    }

    @Override
    public void handle() {
        emailAddressSentTo = null;
        this.resendCodeResponseType = ResendCodeResponseType.ERROR_RESENDING_VERIFICATION;
    }

    @Override
    public void readBody(ActionInputStream actionInputStream) throws IOException {
        //Read the response
        resendCodeResponseType = ResendCodeResponseType.VALUES[actionInputStream.readByte()];
        if (resendCodeResponseType == ResendCodeResponseType.SUCCESS) {
            this.emailAddressSentTo = actionInputStream.readUTF();
        }
    }

    @Generated
    public String getEmailAddressSentTo() {
        return emailAddressSentTo;
    }

    @Generated
    public ResendCodeResponseType getResendCodeResponseType() {
        return resendCodeResponseType;
    }

    @Override
    @Generated
    public String toString() {
        return "ResendEmailVerificationResponse(emailAddressSentTo=" + getEmailAddressSentTo()
                + ", resendEmailVerificationCodeResponseType=" + getResendCodeResponseType() + ")";
    }
}
