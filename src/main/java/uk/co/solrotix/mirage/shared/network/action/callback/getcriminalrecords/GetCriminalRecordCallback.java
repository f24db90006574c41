/*
 * Request that carries one hero id and is paired, through its action id and response class, with
 * GetCriminalRecordResponse; build sets the id before sending, write puts it on the stream as a
 * single int, and readFields reads that same int back.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class GetCriminalRecordCallback extends RespondingAction<GetCriminalRecordResponse> {

    @Getter
    private int heroId;

    public GetCriminalRecordCallback() throws Exception {
        super(ActionId.CALLBACK_GET_CRIMINAL_RECORD, GetCriminalRecordResponse.class);
    }

    public GetCriminalRecordCallback build(int heroId) {
        this.heroId = heroId;
        return this;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        // Must mirror write: one four-byte int, nothing else.
        this.heroId = in.readInt();
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(this.heroId);
    }

    @Override
    public void reset() {
        this.heroId = -1;
    }

}
