/*
 * Decodes and encodes one party invitation on the network stream. It reads two ints (the
 * invitation id and the party id), then a nested Hero and a nested PartyInvitationDetails, and
 * each of those reads its own fields in turn. readFrom and writeTo use the same order, so a
 * written record reads back the same. Equality and hashCode use only the two ids.
 */
package app.party.model;

import app.hero.Hero;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class PartyInvitation implements Message {


    private int invitationId;
    private int partyId;
    @EqualsAndHashCode.Exclude
    private Hero descriptor;
    @EqualsAndHashCode.Exclude
    private PartyInvitationDetails details;

    public PartyInvitation(ActionInputStream in) throws IOException {
        readFrom(in);
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        invitationId = in.readInt();
        partyId = in.readInt();

        // Hero takes its own bytes from the stream, so it has to be read before the details that
        // follow it.
        descriptor = new Hero(in);

        details = new PartyInvitationDetails(in);

    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {

        out.writeInt(invitationId);
        out.writeInt(partyId);
        descriptor.writeTo(out);
        details.writeTo(out);

    }


    public String toString(){

        return "Party Invitation ID: [" + invitationId + "] Party ID: [" + partyId + "] Hero Descriptor: [" + descriptor + "]";
    }
}
