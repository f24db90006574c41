/*
 * Requests bank data for a bank NPC entity, tagged ActionId.CALLBACK_GET_BANK_DATA and answered by
 * GetBankDataResponse. The entity id is the whole payload: build stores it, write sends it as one
 * int and readFields reads it back.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getbankdata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString(onlyExplicitlyIncluded = true)
public class GetBankDataCallback extends RespondingAction<GetBankDataResponse>
{
    @Getter
    @ToString.Include
    private int bankNpcEntityId;

    public GetBankDataCallback() throws Exception
    {
        super(ActionId.CALLBACK_GET_BANK_DATA, GetBankDataResponse.class);
    }

    public GetBankDataCallback build(int bankNpcEntityId)
    {
        // Returns this so build can be chained on a freshly created or reset instance.
        this.bankNpcEntityId = bankNpcEntityId;

        return this;
    }

    @Override
    public void readFields(DataInputStream dataInputStream) throws IOException
    {
        this.bankNpcEntityId = dataInputStream.readInt();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeInt(this.bankNpcEntityId);
    }

    @Override
    public void reset()
    {
        this.bankNpcEntityId = 1;
    }
}
