/*
 * Carries an invitation to join a party across the network. The invitation id, party id, invited
 * hero and inviting leader are written in that order and read back in the same order. Equality and
 * hashing use only the invitation id and party id.
 */
package uk.co.solrotix.mirage.shared.network.dto.party;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HeroDescriptor;

@Getter
@EqualsAndHashCode(of = {"invitationId", "partyId"})
public class PartyInvitation implements Sendable {

    private int invitationId;
    private int partyId;
    private HeroDescriptor heroDescriptor;
    private PartyMember leaderWhoInvited;

    public PartyInvitation(final int partyId, final HeroDescriptor heroDescriptor, final PartyMember leaderWhoInvited) {
        this.invitationId = UUID.randomUUID().hashCode(); //Hopefully there are no clashes
        this.partyId = partyId;
        this.heroDescriptor = heroDescriptor;
        this.leaderWhoInvited = leaderWhoInvited;
    }

    // Every field is left to read, which assigns all four from the stream in write's order.
    public PartyInvitation(final DataInputStream input) throws IOException {
        read(input);
    }

    @Override
    public String toString() {
        return "Party Invitation ID: [" + invitationId + "] Party ID: [" + partyId + "] Hero Descriptor: [" + heroDescriptor + "]";
    }

    @Override
    public void write(final DataOutputStream output) throws IOException {
        output.writeInt(invitationId);
        output.writeInt(partyId);
        // Both nested objects are called directly, so they must be non-null before writing. read
        // decodes them with their own stream constructors, so their layouts are part of this
        // message's layout.
        heroDescriptor.write(output);
        leaderWhoInvited.write(output);
    }

    @Override
    public void read(final DataInputStream input) throws IOException {
        invitationId = input.readInt();
        partyId = input.readInt();
        heroDescriptor = new HeroDescriptor(input);
        leaderWhoInvited = new PartyMember(input);
    }

}
