/*
 * Carries an equip-item request as an action answered by an EquipItemResponse and tagged with
 * ActionId.CALLBACK_EQUIP_ITEM. build records the item to equip and the currently equipped list on
 * the sending side, but only the item id goes over the wire. write sends that id as one int,
 * readFields reads it back, and reset clears the objects and sets the id to -1.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.equipitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@ToString(onlyExplicitlyIncluded = true)
public class EquipItemCallback extends RespondingAction<EquipItemResponse>
{
    @Getter
    @ToString.Include
    private transient ItemDTO itemDTOToEquip;

    @Getter
    @ToString.Include
    private transient ArrayList<ItemDTO> equippedItemDTOs;

    @Getter
    @ToString.Include
    private int itemIdToEquip;

    public EquipItemCallback() throws Exception
    {
        super(ActionId.CALLBACK_EQUIP_ITEM, EquipItemResponse.class);
    }

    public EquipItemCallback build(ItemDTO itemDTOToEquip, ArrayList<ItemDTO> equippedItemDTOs)
    {
        this.itemDTOToEquip = itemDTOToEquip;
        this.equippedItemDTOs = equippedItemDTOs;
        // The id is copied out here because it is the only value serialised, and itemDTOToEquip
        // must be non-null or this call throws.
        this.itemIdToEquip = itemDTOToEquip.getItemId();

        return this;
    }

    @Override
    public void readFields(DataInputStream dataInputStream) throws IOException
    {
        this.itemIdToEquip = dataInputStream.readInt();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeInt(this.itemIdToEquip);
    }

    @Override
    public void reset()
    {
        this.itemDTOToEquip = null;
        this.equippedItemDTOs = null;
        this.itemIdToEquip = -1;
    }
}
