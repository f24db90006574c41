/*
 * Reply to an add-friend-by-id request: an outcome code and, only for SUCCESSFUL, the friend's
 * details. write sends the code's ordinal as one byte, then the FriendDTO when successful; read
 * indexes forOrdinal with that byte and builds a FriendDTO from the stream in that same case only.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.FriendDTO;

@ToString
public class AddFriendByIdResponse extends Response
{
	public static enum AddFriendResponseCode
	{
		SUCCESSFUL,
		FRIEND_NOT_FOUND,
		TOO_MANY_FRIENDS;
		
		/**
		 * Cached values() array that maps a received byte back to a constant; because the ordinal
		 * is the wire value, reordering or inserting constants changes what peers decode.
		 */
		public static final AddFriendResponseCode[] forOrdinal = AddFriendResponseCode.values();
	}

	@Getter
	private AddFriendResponseCode addFriendResponseCode;

	@Getter
	private FriendDTO friendDTO;
	
	public AddFriendByIdResponse build(AddFriendResponseCode addFriendResponseCode)
	{
		return build(addFriendResponseCode, null);
	}

	public AddFriendByIdResponse build(AddFriendResponseCode addFriendResponseCode, FriendDTO friendDTO)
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
		addFriendResponseCode = AddFriendResponseCode.FRIEND_NOT_FOUND;
		friendDTO = null;
	}
}
