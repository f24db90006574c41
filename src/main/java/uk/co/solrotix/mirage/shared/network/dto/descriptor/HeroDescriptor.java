/*
 * Describes a hero by id, name and vocation, exposed through plain getters. It is built either
 * from values or straight from a stream, where the constructor just delegates to read. write and
 * read share one layout: an int id, a modified UTF-8 name and a single vocation id byte. Equality
 * and hashing cover the same three fields.
 */
package uk.co.solrotix.mirage.shared.network.dto.descriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class HeroDescriptor implements Sendable {
    private int heroId;
    private String heroName;
    private Vocation vocation;

    public int getHeroId() {
        return heroId;
    }

    public String getHeroName() {
        return heroName;
    }

    public Vocation getVocation() {
        return vocation;
    }

    public HeroDescriptor(int heroId, String heroName, Vocation vocation) {
        this.heroId = heroId;
        this.heroName = heroName;
        this.vocation = vocation;
    }

    public HeroDescriptor(DataInputStream inputStream) throws IOException {
        read(inputStream);
    }

    @Override
    public void write(DataOutputStream outputStream) throws IOException {
        outputStream.writeInt(heroId);
        outputStream.writeUTF(heroName);
        // Only the low eight bits of vocation.id are written, and read gets that byte back as a
        // signed value before Vocation.forId maps it.
        outputStream.writeByte(vocation.id);
    }

    @Override
    public void read(DataInputStream inputStream) throws IOException {
        heroId = inputStream.readInt();
        heroName = inputStream.readUTF();
        vocation = Vocation.forId(inputStream.readByte());
    }

    @Override
    public String toString() {
        return "Hero ID: [" + heroId + "] Hero Name: [" + heroName + "] Vocation: [" + vocation + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            HeroDescriptor descriptor = (HeroDescriptor) o;
            return heroId == descriptor.heroId && heroName.equals(descriptor.heroName)
                    && vocation == descriptor.vocation;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the boxed id, name and vocation hashes exactly the fields equals
        // compares, so equal descriptors hash alike.
        return Arrays.hashCode(new Object[]{heroId, heroName, vocation});
    }
}
