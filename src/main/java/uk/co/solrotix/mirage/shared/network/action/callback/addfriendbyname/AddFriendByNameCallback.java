/*
 * Asks for a hero to be added as a friend by name and names AddFriendByNameResponse as its reply.
 * The name is sent with writeUTF, so it gets a two-byte length prefix in modified UTF-8 and must
 * encode to at most 65535 bytes, or writeUTF throws UTFDataFormatException.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyname;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class AddFriendByNameCallback extends RespondingAction<AddFriendByNameResponse>
{
	@Getter
	private String heroName;

	public AddFriendByNameCallback() throws Exception
	{
		super (ActionId.CALLBACK_ADD_FRIEND_BY_NAME, AddFriendByNameResponse.class);
	}
	
	public AddFriendByNameCallback build(String heroName)
	{
		this.heroName = heroName;
		return this;
	}

	@Override
	public void reset()
	{
		heroName = "";
	}

	@Override
	public void readFields(DataInputStream stream) throws IOException
	{
		heroName = stream.readUTF();
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		stream.writeUTF(heroName);
	}
}
