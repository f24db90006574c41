/*
 * Reply to an add-friend-by-name request, using the AddFriendResponseCode enum and the same byte
 * layout as the by-id reply. The code's ordinal is written as one byte, followed by a FriendDTO
 * only when the code is SUCCESSFUL; read decodes the code first and uses it to decide whether a
 * FriendDTO follows.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyname;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid.AddFriendByIdResponse.AddFriendResponseCode;
import uk.co.solrotix.mirage.shared.network.dto.domain.FriendDTO;

@ToString
public class AddFriendByNameResponse extends Response
{
	@Getter
	private AddFriendResponseCode addFriendResponseCode;

	@Getter
	private FriendDTO friendDTO;
	
	public AddFriendByNameResponse build(AddFriendResponseCode addFriendResponseCode)
	{
		return build(addFriendResponseCode, null);
	}

	public AddFriendByNameResponse build(AddFriendResponseCode addFriendResponseCode, FriendDTO friendDTO)
	{
		this.addFriendResponseCode = addFriendResponseCode;
		this.friendDTO = friendDTO;
		
		return this;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		stream.writeByte(addFriendResponseCode.ordinal());
		
		if (addFriendResponseCode == AddFriendResponseCode.SUCCESSFUL)
			friendDTO.write(stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException
	{
		if ((addFriendResponseCode = AddFriendResponseCode.forOrdinal[stream.readByte()]) == AddFriendResponseCode.SUCCESSFUL)
			friendDTO = new FriendDTO(stream);
	}

	@Override
	public void reset()
	{
		// Clearing sets FRIEND_NOT_FOUND, so a reset reply reads as a failure rather than as
		// SUCCESSFUL with a null friend.
		addFriendResponseCode = AddFriendResponseCode.FRIEND_NOT_FOUND;
		friendDTO = null;
	}
}
