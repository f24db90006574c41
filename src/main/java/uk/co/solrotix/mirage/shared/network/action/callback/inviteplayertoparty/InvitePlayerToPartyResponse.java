/*
 * Reports how a party invite went, and adds a snapshot of the party only when the invite made a
 * new one. Callers pick a build overload; the wider one copies table values into the two sets.
 * write sends the result byte and stops unless the result is SUCCESS_NEW_PARTY. In that case it
 * follows with the party id and two count-prefixed lists, and read mirrors that exact order. reset
 * empties the sets so that a reused instance does not carry members over.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;

@ToString
public class InvitePlayerToPartyResponse extends Response
{
    @Getter
    private InvitePlayerToPartyResult invitePlayerToPartyResult;

    @Getter
    private int partyId;

    /**
     * This set is filled by build or read, is never replaced, and is only cleared by reset; as a
     * HashSet, entries that are equal collapse into one.
     */
    @Getter
    private final HashSet<PartyMember> partyMembers = new HashSet<>();

    @Getter
    private final HashSet<PartyInvitation> partyInvitations = new HashSet<>();

    public InvitePlayerToPartyResponse build(InvitePlayerToPartyResult invitePlayerToPartyResult)
    {
        this.invitePlayerToPartyResult = invitePlayerToPartyResult;

        return this;
    }

    public InvitePlayerToPartyResponse build(InvitePlayerToPartyResult invitePlayerToPartyResult, int partyId,
                                             Hashtable<Integer, PartyMember> partyMemberTable, Hashtable<Integer, PartyInvitation> partyInvitationTable)
    {
        this.invitePlayerToPartyResult = invitePlayerToPartyResult;
        this.partyId = partyId;

        // Only the table values are kept and the Integer keys are dropped. addAll adds to whatever
        // the sets already hold, so calling build on an instance that has not been reset merges it
        // with earlier contents.
        this.partyMembers.addAll(partyMemberTable.values());
        this.partyInvitations.addAll(partyInvitationTable.values());

        return this;
    }

    @Override
    public void write(DataOutputStream dStream) throws IOException
    {
        dStream.writeByte(invitePlayerToPartyResult.ordinal());

        if(invitePlayerToPartyResult != InvitePlayerToPartyResult.SUCCESS_NEW_PARTY)
            return;

        dStream.writeInt(partyId);

        // Each count goes out as a 16-bit short and read takes it back signed, so each set must
        // hold at most 32767 entries to arrive with the same count.
        dStream.writeShort(partyMembers.size());
        for(PartyMember partyMember : partyMembers)
        {
            partyMember.write(dStream);
        }

        dStream.writeShort(partyInvitations.size());
        for(PartyInvitation partyInvitation : partyInvitations)
        {
            partyInvitation.write(dStream);
        }
    }

    @Override
    public void read(DataInputStream dStream) throws IOException
    {
        // The byte is an enum ordinal used as an index into forOrdinal, so both ends must list the
        // constants in the same order.
        invitePlayerToPartyResult = InvitePlayerToPartyResult.forOrdinal[dStream.readByte()];

        if(invitePlayerToPartyResult != InvitePlayerToPartyResult.SUCCESS_NEW_PARTY)
            return;

        partyId = dStream.readInt();

        short partyMemberCount = dStream.readShort();
        for(int i = 0 ; i < partyMemberCount ; i++)
        {
            PartyMember partyMember = new PartyMember(dStream);
            partyMembers.add(partyMember);
        }

        short partyInvitationCount = dStream.readShort();
        for(int i = 0 ; i < partyInvitationCount ; i++)
        {
            PartyInvitation partyInvitation = new PartyInvitation(dStream);
            partyInvitations.add(partyInvitation);
        }
    }

    @Override
    public void reset()
    {
        partyId = -1;

        partyMembers.clear();
        partyInvitations.clear();
    }

    public enum InvitePlayerToPartyResult
    {
        SUCCESS, SUCCESS_NEW_PARTY, NOT_ONLINE, BAD_REQUEST, TOO_MANY_INVITES, ALREADY_IN_PARTY, ALREADY_INVITED;

        /**
         * values() returns a new array on every call, so it is cached here once for read to index.
         */
        public static final InvitePlayerToPartyResult[] forOrdinal = InvitePlayerToPartyResult.values();
    }
}
