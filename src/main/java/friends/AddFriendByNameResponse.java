/*
 * Reply to the add-by-name request. readBody reads a result code byte and reads the friend's
 * record only when that code is SUCCESSFUL; handle puts back a not-found result with no record.
 */
package friends;

import app.dto.TownBuilding;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Same reply as for adding by id: a result code, and the friend's record on success.
 */
@ToString
public class AddFriendByNameResponse extends ResponseBody {

    private @Getter AddFriendByIdResponse.ResponseCode addFriendResponseCode;
    private @Getter TownBuilding friendDTO;

    @Override
    public void handle(){
        this.addFriendResponseCode = AddFriendByIdResponse.ResponseCode.FRIEND_NOT_FOUND;
        this.friendDTO = null;
    }

    @Override
    public void readBody(ActionInputStream stream) throws IOException {
        // The byte is used directly as an array index, so it must match the order of
        // responseCodes; an out-of-range or negative byte throws.
        this.addFriendResponseCode = AddFriendByIdResponse.ResponseCode.responseCodes[stream.readByte()];
        if(this.addFriendResponseCode == AddFriendByIdResponse.ResponseCode.SUCCESSFUL) this.friendDTO = new TownBuilding(stream);
    }
}
