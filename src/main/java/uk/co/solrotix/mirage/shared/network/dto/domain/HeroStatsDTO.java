/*
 * Serialises a hero's level and experience plus four skills (defence, melee, distance, magic),
 * each as a short level followed by a long experience total. The layout is a fixed 54 bytes: a
 * 4-byte id and five 10-byte level/experience pairs.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lombok.Getter;
import lombok.Setter;
import uk.co.solrotix.mirage.shared.network.Sendable;

@Getter
@Setter
public class HeroStatsDTO implements Sendable {
    private int heroStatsId = -1;
    /**
     * Back-reference to the owning hero. It is not part of the wire format, and read leaves it
     * unchanged.
     */
    private HeroDTO heroDTO = null;
    private short level = 1;
    private long exp = 0;
    private short defence = 0;
    private long defenceExp = 0;
    private short melee = 0;
    private long meleeExp = 0;
    private short distance = 0;
    private long distanceExp = 0;
    private short magic = 0;
    private long magicExp = 0;

    @Override
    public void write(DataOutputStream stream) throws java.io.IOException {
        stream.writeInt(heroStatsId);
        stream.writeShort(level);
        stream.writeLong(exp);
        stream.writeShort(defence);
        stream.writeLong(defenceExp);
        stream.writeShort(melee);
        stream.writeLong(meleeExp);
        stream.writeShort(distance);
        stream.writeLong(distanceExp);
        stream.writeShort(magic);
        stream.writeLong(magicExp);
    }

    @Override
    public void read(DataInputStream stream) throws java.io.IOException {
        this.heroStatsId = stream.readInt();
        // Fields must be read in the same order write emits them, because nothing in the stream
        // marks where one field ends.
        this.level = stream.readShort();
        this.exp = stream.readLong();
        this.defence = stream.readShort();
        this.defenceExp = stream.readLong();
        this.melee = stream.readShort();
        this.meleeExp = stream.readLong();
        this.distance = stream.readShort();
        this.distanceExp = stream.readLong();
        this.magic = stream.readShort();
        this.magicExp = stream.readLong();
    }
}
