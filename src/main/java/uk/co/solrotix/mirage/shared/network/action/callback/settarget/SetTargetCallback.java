/*
 * Requests that a target be set, naming an entity id and a TargetType, with SetTargetResponse as
 * the reply. The id goes out as an int and the type as a one-byte ordinal, and both are read back
 * in that order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.settarget;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.statics.TargetType;

@ToString
public class SetTargetCallback extends RespondingAction<SetTargetResponse> {

    @Getter private int targetEntityId;
    @Getter private TargetType targetType;

    public SetTargetCallback() throws Exception {
        super(ActionId.CALLBACK_SET_TARGET, SetTargetResponse.class);
    }

    /**
     * The targetId argument is stored as targetEntityId.
     */
    public SetTargetCallback build(int targetId, TargetType targetType) {
        this.targetEntityId = targetId;
        this.targetType = targetType;
        return this;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        targetEntityId = in.readInt();
        // The byte is read signed, so the range check rejects negative raw values as well as
        // ordinals beyond TargetType.forOrdinal. In either case it throws IOException instead of
        // indexing out of bounds.
        int targetTypeOrdinal = in.readByte();
        if (targetTypeOrdinal < 0 || targetTypeOrdinal >= TargetType.forOrdinal.length) {
            throw new IOException("Invalid target type ordinal: " + targetTypeOrdinal);
        }
        targetType = TargetType.forOrdinal[targetTypeOrdinal];
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(targetEntityId);
        out.writeByte(targetType.ordinal());
    }

    @Override
    public void reset() {
        // targetType is left as it was; only the entity id returns to 0.
        targetEntityId = 0;
    }

}
