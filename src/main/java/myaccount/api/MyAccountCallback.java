/*
 * A message of kind CALLBACK_MY_ACCOUNT whose expected reply type is MyAccountResponse. It reads,
 * writes and performs nothing of its own, so only its kind sets it apart.
 */
package myaccount.api;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.ActionInputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.ToString;

@ToString
public class MyAccountCallback extends RespondingAction<MyAccountResponse> {

    public MyAccountCallback() throws Exception {
        super(MessageKind.CALLBACK_MY_ACCOUNT, MyAccountResponse.class);
    }

    @Override
    public void readBody(final ActionInputStream in) throws IOException {
    }

    @Override
    public void perform() {
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
    }
}
