/*
 * Asks for the punishment tied to a violation id to be revoked, with a comment, and expects a
 * RevokePunishmentResponse. build sets all three fields, but write and readFields move only the
 * violation id as an int and the comment as a UTF string.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.revokepunishment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class RevokePunishmentCallback extends RespondingAction<RevokePunishmentResponse>
{
    /**
     * Not written to the stream, so on the reading side it keeps whatever value the instance
     * already had, such as -1 after reset.
     */
    @Getter private transient int heroId;
    @Getter private int violationId;
    @Getter private String comment;

    public RevokePunishmentCallback() throws Exception
    {
        super(ActionId.CALLBACK_REVOKE_PUNISHMENT, RevokePunishmentResponse.class);
    }

    public RevokePunishmentCallback build(int heroId, int violationId, String comment)
    {
        this.heroId = heroId;
        this.violationId = violationId;
        this.comment = comment;
        return this;
    }

    @Override
    public void readFields(DataInputStream stream) throws IOException
    {
        violationId = stream.readInt();
        comment = stream.readUTF();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeInt(violationId);
        stream.writeUTF(comment);
    }

    @Override
    public void reset()
    {
        this.heroId = -1;
        violationId = -1;
        comment = null;
    }
}
