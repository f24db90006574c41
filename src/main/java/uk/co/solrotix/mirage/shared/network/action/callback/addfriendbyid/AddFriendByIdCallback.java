/*
 * Asks for a hero to be added as a friend by numeric id and names AddFriendByIdResponse as its
 * reply. The id travels as a single int, written by write and read back by readFields.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class AddFriendByIdCallback extends RespondingAction<AddFriendByIdResponse>
{
	@Getter
	private int heroId;
	
	public AddFriendByIdCallback() throws Exception
	{
		super (ActionId.CALLBACK_ADD_FRIEND_BY_ID, AddFriendByIdResponse.class);
	}
	
	public AddFriendByIdCallback build(int heroId)
	{
		this.heroId = heroId;
		return this;
	}

	@Override
	public void reset()
	{
		// reset leaves -1 rather than 0 as the empty id.
		heroId = -1;
	}

	@Override
	public void readFields(DataInputStream stream) throws IOException
	{
		heroId = stream.readInt();
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		stream.writeInt(heroId);
	}
}
