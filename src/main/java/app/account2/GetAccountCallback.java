/*
 * Request message of kind CALLBACK_GET_ACCOUNT whose reply type is GetAccountResponse. Its
 * perform, readBody and writeTo methods are all empty, so it sends no body and does no work
 * itself.
 */
package app.account2;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.ToString;

@ToString
public class GetAccountCallback extends RespondingAction<GetAccountResponse> {

    public GetAccountCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_ACCOUNT, GetAccountResponse.class);
    }

    @Override
    public void perform() {

    }

    @Override
    public void readBody(final ActionInputStream b) throws IOException {

    }

    @Override
    public void writeTo(final ActionOutputStream stream) throws IOException {

    }
}
