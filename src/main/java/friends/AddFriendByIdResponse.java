/*
 * Decodes the reply to an add-friend request: a one-byte result code, followed by a town building
 * record only when the code is SUCCESSFUL.
 */
package friends;

import app.dto.TownBuilding;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class AddFriendByIdResponse extends ResponseBody {
    public enum ResponseCode {
        SUCCESSFUL,
        FRIEND_NOT_FOUND,
        TOO_MANY_FRIENDS;

        public final static ResponseCode[] responseCodes = ResponseCode.values();
    }

    private @Getter ResponseCode addFriendResponseCode;
    private @Getter TownBuilding friendDTO;

    @Override
    public void handle(){
        this.addFriendResponseCode = ResponseCode.FRIEND_NOT_FOUND;
        this.friendDTO = null;
    }

    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        // The byte indexes the cached values array: 0 gives SUCCESSFUL and 2 gives
        // TOO_MANY_FRIENDS; a value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        this.addFriendResponseCode = ResponseCode.responseCodes[stream.readByte()];
        if(this.addFriendResponseCode == ResponseCode.SUCCESSFUL) this.friendDTO = new TownBuilding(stream);
    }
}
