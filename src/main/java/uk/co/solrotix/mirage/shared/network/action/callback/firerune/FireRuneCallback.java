/*
 * Request to fire a rune item, answered by a FireRuneResponse under ActionId.CALLBACK_FIRE_RUNE.
 * The hotkey and item DTO are kept only on the sending side, and the wire form is the item id as
 * one int, sent by write and restored by readFields. reset nulls both objects and sets the id to
 * -1.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.firerune;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Hotkey;

@ToString(onlyExplicitlyIncluded = true)
public class FireRuneCallback extends RespondingAction<FireRuneResponse>
{
    @Getter
    @ToString.Include
    private transient Hotkey hotkey;

    @Getter
    @ToString.Include
    private transient ItemDTO itemDTO;

    @Getter
    @ToString.Include
    private int itemToFireId;

    public FireRuneCallback() throws Exception
    {
        super(ActionId.CALLBACK_FIRE_RUNE, FireRuneResponse.class);
    }

    public FireRuneCallback build(Hotkey hotkey, ItemDTO itemDTO)
    {
        this.hotkey = hotkey;
        // The two-argument form stores the hotkey and then delegates, so both forms derive the id
        // the same way.
        return build(itemDTO);
    }

    public FireRuneCallback build(ItemDTO itemDTO)
    {
        this.itemDTO = itemDTO;
        // itemDTO must be non-null here, since the id is taken from it and is the only field
        // serialised.
        this.itemToFireId = itemDTO.getItemId();

        return this;
    }

    @Override
    public void readFields(DataInputStream dataInputStream) throws IOException
    {
        this.itemToFireId = dataInputStream.readInt();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeInt(this.itemToFireId);
    }

    @Override
    public void reset()
    {
        this.hotkey = null;
        this.itemDTO = null;
        this.itemToFireId = -1;
    }
}
