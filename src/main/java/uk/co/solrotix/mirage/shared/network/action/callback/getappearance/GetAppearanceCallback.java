/*
 * Asks for a creature's appearance by creature id under ActionId.CALLBACK_GET_APPEARANCE,
 * expecting a GetAppearanceResponse. build stores the id, write sends it as one int, readFields
 * reads it back and reset sets it to -1.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getappearance;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString(onlyExplicitlyIncluded = true)
public class GetAppearanceCallback extends RespondingAction<GetAppearanceResponse>
{
    @Getter
    @ToString.Include
    private int creatureId;

    public GetAppearanceCallback() throws Exception
    {
        super(ActionId.CALLBACK_GET_APPEARANCE, GetAppearanceResponse.class);
    }

    /**
     * Returns this so the call can be chained right after construction or reset.
     */
    public GetAppearanceCallback build(int creatureId) {
        this.creatureId = creatureId;

        return this;
    }

    @Override
    public void readFields(DataInputStream dataInputStream) throws IOException
    {
        this.creatureId = dataInputStream.readInt();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeInt(this.creatureId);
    }

    @Override
    public void reset()
    {
        this.creatureId = -1;
    }
}
