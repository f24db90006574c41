/*
 * Reports that a party member's rank changed, as a 4-byte member id followed by a rank byte. build
 * sets both fields, write and read share that layout, and reset returns to id -1 with the MEMBER
 * rank.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.PartyRank;

@ToString
public class PartyMemberRankChangedCommand extends Action {
    @Getter
    private int partyMemberId;
    @Getter
    private PartyRank partyRank;

    public PartyMemberRankChangedCommand() {
        super(ActionId.COMMAND_PARTY_MEMBER_RANK_CHANGED);
    }

    public PartyMemberRankChangedCommand build(int partyMemberId, PartyRank partyRank) {
        this.partyMemberId = partyMemberId;
        this.partyRank = partyRank;

        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(this.partyMemberId);
        // The rank travels as its ordinal in one byte, so PartyRank.forOrdinal on the receiving
        // side must list the ranks in the same order.
        stream.writeByte(this.partyRank.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.partyMemberId = stream.readInt();
        this.partyRank = PartyRank.forOrdinal[stream.readByte()];
    }

    @Override
    public void reset() {
        this.partyMemberId = -1;
        // Resets to member id -1 and the MEMBER rank.
        this.partyRank = PartyRank.MEMBER;
    }
}
