/*
 * Holds the details part of a party invitation and moves it across the network stream in a fixed
 * order: a nested Hero, two enum bytes, three ints, then one long. The constructor reads from the
 * stream at once, so an instance is only ever filled from a stream. Two instances are equal when
 * their descriptors have the same hero id.
 */
package app.party.model;

import app.hero.Hero;
import app.item.type.ConnectionState;
import app.item.type.PartyMemberRank;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

public class PartyInvitationDetails implements Message {

    @Getter
    @Setter
    private int duration,level,heroId;
    @Getter
    @Setter
    private ConnectionState category;
    @Getter
    @Setter
    private PartyMemberRank status;
    private long timestamp;
    @Getter
    private Hero descriptor;

    public PartyInvitationDetails(ActionInputStream in) throws IOException {
        readFrom(in);
    }


    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        descriptor = new Hero(in);
        // The byte is used as an index into ConnectionState.ALL, and writeTo sends
        // category.ordinal(). A round trip therefore gives back the same constant when ALL lists
        // the constants in declaration order; PartyMemberRank.VALUES on the next line works the
        // same way.
        category = ConnectionState.ALL[in.readByte()];
        status = PartyMemberRank.VALUES[in.readByte()];
        heroId = in.readInt();
        level = in.readInt();
        duration = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;

       PartyInvitationDetails test = (PartyInvitationDetails) obj;
        // This compares the hero id of the nested descriptor, not the heroId field that is read
        // later from the stream.
        return this.descriptor.getHeroId() == test.descriptor.getHeroId();
    }

    @Override
    public int hashCode() {
        return descriptor.hashCode();
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        descriptor.writeTo(out);
        out.writeByte(category.ordinal());
        out.writeByte(status.ordinal());
        out.writeInt(heroId);
        out.writeInt(level);
        out.writeInt(duration);
        out.writeLong(timestamp);
    }
}
