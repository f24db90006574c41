/*
 * Decodes the reply to a party invite. It starts with a one-byte result code, and party data
 * follows only when that code is SUCCESS_NEW_PARTY. The party data is an id, then a short count of
 * member entries, then a short count of invitations. Each entry is parsed by its model's stream
 * constructor and added to a set. handle resets the id to -1 and empties both sets.
 */
package partyinvite;

import app.network.ActionInputStream;
import app.network.ResponseBody;
import app.party.model.PartyInvitation;
import app.party.model.PartyInvitationDetails;

import java.io.IOException;
import java.util.HashSet;

import lombok.Getter;
import lombok.ToString;

@ToString
public class InvitePlayerToPartyResponse extends ResponseBody {
    @Getter
    @ToString.Include(name = "invitePlayerToPartyResult")
    private InvitePlayerToPartyResult result;

    @Getter
    private int partyId;
    @Getter
    private final HashSet<PartyInvitationDetails> partyMembers = new HashSet<>();

    @Getter
    private final HashSet<PartyInvitation> partyInvitations = new HashSet<>();

    @Override
    public void handle() {
        this.partyId = -1;
        this.partyMembers.clear();
        this.partyInvitations.clear();
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        // The byte indexes the constants in declaration order, so 1 maps to SUCCESS_NEW_PARTY.
        // Reordering the constants changes decoding, and a value outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException.
        this.result = InvitePlayerToPartyResult.allValues[b.readByte()];

        // Party data is only sent when the invite created a new party
        if (this.result == InvitePlayerToPartyResult.SUCCESS_NEW_PARTY) {
            this.partyId = b.readInt();

            // A zero or negative count reads no entries.
            short memberCount = b.readShort();
            for (int i = 0; i < memberCount; i++) {
                PartyInvitationDetails partyMember = new PartyInvitationDetails(b);
                // Because this is a set, entries the model considers equal are kept only once.
                this.partyMembers.add(partyMember);
            }

            short invitationCount = b.readShort();
            for (int i = 0; i < invitationCount; i++) {
                PartyInvitation partyInvitation = new PartyInvitation(b);
                this.partyInvitations.add(partyInvitation);
            }
        }
    }

    public enum InvitePlayerToPartyResult
    {
        SUCCESS,
        SUCCESS_NEW_PARTY,
        NOT_ONLINE,
        BAD_REQUEST,
        TOO_MANY_INVITES,
        ALREADY_IN_PARTY,
        ALREADY_INVITED;

        /**
         * Cached once, so each readBody indexes this array instead of copying values() again.
         */
        public static final InvitePlayerToPartyResult[] allValues = values();
    }
}
