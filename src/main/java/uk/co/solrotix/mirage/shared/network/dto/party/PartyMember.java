/*
 * Represents one hero's membership in a party, with its connection status, rank and join time. It
 * serialises them as the hero descriptor, then two ordinal bytes, then a millisecond timestamp.
 * Two members are equal when their hero ids match, whatever their status, rank or join time.
 */
package uk.co.solrotix.mirage.shared.network.dto.party;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.Setter;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HeroDescriptor;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;
import uk.co.solrotix.mirage.shared.statics.PartyRank;

@Getter
public class PartyMember implements Sendable {

    private HeroDescriptor heroDescriptor;
    @Setter
    private ConnectionStatus connectionStatus;
    @Setter
    private PartyRank partyRank;
    /**
     * Set from the system clock when the member is created locally. A member built from a stream
     * keeps the sender's value, so the join time survives transfer.
     */
    private long timeJoinedParty;

    public PartyMember(final HeroDescriptor heroDescriptor, final ConnectionStatus connectionStatus, final PartyRank partyRank) {
        this.heroDescriptor = heroDescriptor;
        this.connectionStatus = connectionStatus;
        this.partyRank = partyRank;
        this.timeJoinedParty = System.currentTimeMillis();
    }

    public PartyMember(final DataInputStream input) throws IOException {
        read(input);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        final PartyMember that = (PartyMember) o;
        // Only the hero id is compared, so a member whose rank or connection status has changed
        // still equals its earlier copy.
        if (this.heroDescriptor.getHeroId() != that.heroDescriptor.getHeroId()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return heroDescriptor.hashCode();
    }

    @Override
    public void write(final DataOutputStream output) throws IOException {
        heroDescriptor.write(output);
        output.writeByte(connectionStatus.ordinal());
        output.writeByte(partyRank.ordinal());
        output.writeLong(timeJoinedParty);
    }

    @Override
    public void read(final DataInputStream input) throws IOException {
        heroDescriptor = new HeroDescriptor(input);
        // forOrdinal is indexed with a signed byte, so an ordinal above 127 written by writeByte
        // would read back negative.
        this.connectionStatus = ConnectionStatus.forOrdinal[input.readByte()];
        this.partyRank = PartyRank.forOrdinal[input.readByte()];
        this.timeJoinedParty = input.readLong();
    }

}
