/*
 * Request action with no payload: it only identifies itself as ActionId.CALLBACK_MY_ACCOUNT and
 * names MyAccountResponse as its response type, so write, readFields and reset have nothing to do.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.myaccount;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class MyAccountCallback extends RespondingAction<MyAccountResponse> {

    public MyAccountCallback() throws Exception {
        super(ActionId.CALLBACK_MY_ACCOUNT, MyAccountResponse.class);
    }

    @Override
    public void write(DataOutputStream output) throws IOException {

    }

    @Override
    public void readFields(DataInputStream input) throws IOException {

    }

    @Override
    public void reset() {

    }
}
