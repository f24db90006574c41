/*
 * Requests loot information keyed by a UniqueIdComponent and expects a LootInfoResponse under the
 * loot-info callback action id. The callback owns one final component. build passes the given
 * component to load on it instead of storing the reference. write and readFields leave the wire
 * format to the component, and reset resets it.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.lootinfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class LootInfoCallback extends RespondingAction<LootInfoResponse>
{
    @Getter private final UniqueIdComponent uniqueIdComponent = new UniqueIdComponent();

    public LootInfoCallback() throws Exception
    {
        super(ActionId.CALLBACK_LOOT_INFO, LootInfoResponse.class);
    }

    public LootInfoCallback build(UniqueIdComponent uniqueIdComponent)
    {
        this.uniqueIdComponent.load(uniqueIdComponent);

        return this;
    }

    @Override
    public void readFields(DataInputStream dStream) throws IOException
    {
        this.uniqueIdComponent.read(dStream);
    }

    @Override
    public void write(DataOutputStream dStream) throws IOException
    {
        this.uniqueIdComponent.write(dStream);
    }

    @Override
    public void reset()
    {
        uniqueIdComponent.reset();
    }
}
