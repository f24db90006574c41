package eZGedrPWZDmkS0wsAtRE83owe1B;

import app.network.RespondingAction;
import app.dto.BaseStats;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

/**
 * Callback asking to equip an item, answered by an {@link EquipItemResponse}.
 */
@ToString
public class EquipItemCallback extends RespondingAction<EquipItemResponse>
{
	/**
	 * Transient, like the list below: only itemIdToEquip is sent by writeTo, so the DTOs stay on
	 * this side.
	 */
	private transient @Getter BaseStats itemDTOToEquip;
	private transient @Getter ArrayList<BaseStats> equippedItemDTOs;
	private @Getter int itemIdToEquip;
	
	public EquipItemCallback() throws Exception
	{
		super(MessageKind.CALLBACK_EQUIP_ITEM, EquipItemResponse.class);
	}
	
	@Override
	public void readBody(ActionInputStream b) throws IOException
	{
		// Reads only the id; itemDTOToEquip and equippedItemDTOs are left as they were.
		itemIdToEquip = b.readInt();
	}

	/**
	 * Fills the object with all necessary properties.
	 * @param wc Item to equip.
	 * @param list Equipped items.
	 * @return 'this'
	 */
	public EquipItemCallback populate(BaseStats wc, ArrayList<BaseStats> list)
	{
		// wc must be non-null, since its instance id is read below. The list is kept by reference,
		// not copied.
		itemDTOToEquip = wc;
		equippedItemDTOs = list;
		itemIdToEquip = wc.getInstanceId();
		return this;
	}

	@Override
	public void perform()
	{
		itemDTOToEquip = null;
		equippedItemDTOs = null;
		itemIdToEquip = -1;
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException
	{
		f.writeInt(itemIdToEquip);
	}
}
