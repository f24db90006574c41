/*
 * Holds one int account id as a network action of kind CALLBACK_GET_GOOGLE_PLAY_PURCHASES, whose
 * reply is read as GetBribeVanResponse. setAccountId returns the same instance so calls can chain,
 * and writeTo and readBody each move that single int.
 */
package bribevan;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class GetBribeVanCallback extends RespondingAction<GetBribeVanResponse> {

    private int accountId;

    public GetBribeVanCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_GOOGLE_PLAY_PURCHASES, GetBribeVanResponse.class);
    }

    @Override
    public void readBody(final ActionInputStream stream) throws IOException {
        accountId = stream.readInt();
    }

    public GetBribeVanCallback setAccountId(final int accountId) {
        this.accountId = accountId;
        return this;
    }

    @Override
    public void perform() {
        // perform overwrites accountId with -1, so a writeTo after perform sends -1.
        accountId = -1;
    }

    @Override
    public void writeTo(final ActionOutputStream stream) throws IOException {
        stream.writeInt(accountId);
    }

}
