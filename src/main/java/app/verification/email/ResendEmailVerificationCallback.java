package app.verification.email;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.ActionInputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Generated;

public class ResendEmailVerificationCallback extends RespondingAction<ResendEmailVerificationResponse> {

    public ResendEmailVerificationCallback() throws Exception {
        super(MessageKind.CALLBACK_RESEND_EMAIL_VERIFICATION_CODE, ResendEmailVerificationResponse.class);
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
    }

    @Override
    public void readBody(ActionInputStream actionInputStream) throws IOException {
    }

    @Override
    public void perform() {

    }

    @Override
    @Generated
    public String toString() {
        return "ResendEmailVerificationCallback()";
    }

}
