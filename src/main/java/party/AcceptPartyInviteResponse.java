/*
 * Decodes the result of accepting a party invite. A one-byte result code is followed by two
 * count-prefixed lists: first the party members, then the pending invitations. Each entry is built
 * by its own constructor from the same stream, and handle empties both sets and resets the code
 * between uses.
 */
package party;

import app.network.ActionInputStream;
import app.network.ResponseBody;
import app.party.model.PartyInvitation;
import app.party.model.PartyInvitationDetails;

import java.io.IOException;
import java.util.HashSet;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class AcceptPartyInviteResponse extends ResponseBody {

    public enum JoinPartyResponseCode {
        NOT_INVITED_TO_PARTY,
        PARTY_DOES_NOT_EXIST,
        ALREADY_IN_A_PARTY,
        UNABLE_TO_JOIN_PARTY,
        PARTY_IS_FULL,
        JOINED
        ;

        public static final JoinPartyResponseCode[] ALL_CODES = JoinPartyResponseCode.values();
    }

    private JoinPartyResponseCode joinPartyResponseCode;
    /**
     * These sets are final and reused, so handle clears them instead of replacing them.
     */
    private final HashSet<PartyInvitationDetails> partyMembers = new HashSet<>();
    private final HashSet<PartyInvitation> partyInvitations = new HashSet<>();

    // Restores the default state before the response is reused.
    @Override
    public void handle() {
        joinPartyResponseCode = JoinPartyResponseCode.NOT_INVITED_TO_PARTY;
        partyMembers.clear();
        partyInvitations.clear();
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        // The byte is used as an ordinal into JoinPartyResponseCode, so the constant order must
        // match the sender.
        joinPartyResponseCode = JoinPartyResponseCode.ALL_CODES[input.readByte()];

        // Each list has an int count in front. A count of zero or less reads no entries, and
        // entries that are equal to each other collapse into one set element.
        int max = input.readInt();
        for (int i = 0; i < max; i++) {
            partyMembers.add(new PartyInvitationDetails(input));
        }
        max = input.readInt();
        for (int i = 0; i < max; i++) {
            partyInvitations.add(new PartyInvitation(input));
        }
    }
}
