/*
 * Holds a hero's id, name and character class, filled from a stream by the constructor through
 * readFrom. writeTo emits the same three fields in the same order: int, UTF string, class byte.
 * equals and hashCode both use exactly these three fields, so equal heroes hash alike.
 */
package app.hero;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import app.item.type.CharacterClass;

import java.io.IOException;
import java.util.Arrays;

import lombok.Getter;

public class Hero implements Message {
    @Getter
    private int heroId;
    @Getter
    private String name;
    @Getter
    private CharacterClass vocation;

    public Hero(final ActionInputStream stream) throws IOException {
        readFrom(stream);
    }

    @Override
    public void readFrom(final ActionInputStream stream) throws IOException {
        heroId = stream.readInt();
        name = stream.readUTF();
        vocation = CharacterClass.fromCode(stream.readByte());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final Hero hero = (Hero) o;
            // Compares ids and enum identity directly, and names by content.
            return heroId == hero.heroId && name.equals(hero.name) && vocation == hero.vocation;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping the hash contract.
        return Arrays.hashCode(new Object[]{heroId, name, vocation});
    }

    @Override
    public void writeTo(final ActionOutputStream stream) throws IOException {
        stream.writeInt(heroId);
        stream.writeUTF(name);
        // The byte written here is decoded by CharacterClass.fromCode on read, so a round trip
        // needs fromCode(classId) to return the same constant.
        stream.writeByte(vocation.classId);
    }

    @Override
    public String toString() {
        return "Hero ID: [" + heroId + "] Hero Name: [" + name + "] Vocation: [" + vocation
                + "]";
    }
}
