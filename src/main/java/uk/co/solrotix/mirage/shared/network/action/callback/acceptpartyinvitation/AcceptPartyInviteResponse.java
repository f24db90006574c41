/*
 * Reply to a party-invitation acceptance: a result code plus the party's members and open
 * invitations. write sends a one-byte code followed by two count-prefixed lists, and read rebuilds
 * them. Both build and read add to the existing sets instead of replacing them, so reset must run
 * before an instance is reused.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;

@ToString
public class AcceptPartyInviteResponse extends Response {
    @Getter private JoinPartyResponseCode joinPartyResponseCode;
    @Getter private final HashSet<PartyMember> partyMembers = new HashSet<>();
    @Getter private final HashSet<PartyInvitation> partyInvitations = new HashSet<>();

    public AcceptPartyInviteResponse build(JoinPartyResponseCode code){
        // Sends the code with empty member and invitation lists, which go out as two zero counts.
        return build(code, Collections.emptySet(), Collections.emptySet());
    }

    public AcceptPartyInviteResponse build(JoinPartyResponseCode code, Collection<PartyMember> partyMembers, Collection<PartyInvitation> partyInvitations){
        this.joinPartyResponseCode = code;
        // addAll merges into the current contents, so calling build twice without reset sends the
        // union of both calls.
        this.partyMembers.addAll(partyMembers);
        this.partyInvitations.addAll(partyInvitations);
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeByte(joinPartyResponseCode.ordinal());

        out.writeInt(partyMembers.size());
        for(PartyMember pm : partyMembers){
            pm.write(out);
        }

        out.writeInt(partyInvitations.size());
        for(PartyInvitation pi : partyInvitations){
            pi.write(out);
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // readByte is signed and indexes the cached values array, so any byte outside 0 to 5
        // throws ArrayIndexOutOfBoundsException.
        joinPartyResponseCode = JoinPartyResponseCode.forOrdinal[in.readByte()];

        int partyMembers = in.readInt();
        for(int i = 0; i < partyMembers; i++){
            this.partyMembers.add(new PartyMember(in));
        }

        int partyInvites = in.readInt();
        for(int i = 0; i < partyInvites; i++){
            this.partyInvitations.add(new PartyInvitation(in));
        }
    }

    @Override
    public void reset() {
        // Defaults to NOT_INVITED_TO_PARTY rather than null, so write does not fail on a null code
        // after reset.
        this.joinPartyResponseCode = JoinPartyResponseCode.NOT_INVITED_TO_PARTY;
        partyMembers.clear();
        partyInvitations.clear();
    }

    public enum JoinPartyResponseCode {
        NOT_INVITED_TO_PARTY,
        PARTY_DOES_NOT_EXIST,
        ALREADY_IN_A_PARTY,
        UNABLE_TO_JOIN_PARTY,
        PARTY_IS_FULL,
        JOINED;

        /**
         * values() builds a new array on each call, so one shared copy is kept for decoding by
         * ordinal.
         */
        public static final JoinPartyResponseCode[] forOrdinal = JoinPartyResponseCode.values();
    }
}
