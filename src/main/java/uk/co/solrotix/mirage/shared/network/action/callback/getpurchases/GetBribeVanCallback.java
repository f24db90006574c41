/*
 * Request that sends a single int account id and expects a GetBribeVanResponse back. build sets
 * the id, write puts it on the wire as four bytes, and readFields restores it on the receiving
 * side. reset sets the id to -1, and build can overwrite that value.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getpurchases;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

/**
 * Request carrying only the account id; its reply is decoded as GetBribeVanResponse,
 * the class passed to super.
 */
public class GetBribeVanCallback extends RespondingAction<GetBribeVanResponse> {

    @Override
    public String toString() {
        return "GetBribeVanCallback(" +
                "accountId=" + this.getAccountId() +
                ")";
    }

    @Getter
    private int accountId;

    public GetBribeVanCallback() throws Exception {
        super(ActionId.CALLBACK_GET_GOOGLE_PLAY_PURCHASES, GetBribeVanResponse.class);
    }

    public GetBribeVanCallback build(final int accountId) {
        this.accountId = accountId;
        return this;
    }

    @Override
    public void readFields(final DataInputStream dataInputStream) throws IOException {
        this.accountId = dataInputStream.readInt();
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(accountId);
    }

    @Override
    public void reset() {
        this.accountId = -1;
    }
}
