/*
 * Holds one high-score row with public mutable fields, read from a stream by the constructor.
 * writeTo mirrors readFrom field for field: type byte, UTF name, int level, long experience, class
 * byte.
 */
package app.hero;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import dortaRix.GetHighScoresRequest.HighScoresType;

import app.item.type.CharacterClass;

import java.io.IOException;

public class HeroRecord implements Message {
    public HighScoresType hero;
    public String name;
    public int level;
    public long experience;
    public CharacterClass vocation;

    public HeroRecord(ActionInputStream stream) throws IOException {
        readFrom(stream);
    }

    @Override
    public void readFrom(ActionInputStream stream) throws IOException {
        // The byte indexes HighScoresType.VALUES and is written back as ordinal(), so the round
        // trip only holds while VALUES lists constants in ordinal order.
        hero = HighScoresType.VALUES[stream.readByte()];
        name = stream.readUTF();
        level = stream.readInt();
        experience = stream.readLong();
        vocation = CharacterClass.fromCode(stream.readByte());
    }

    @Override
    public void writeTo(ActionOutputStream stream) throws IOException {
        stream.writeByte(hero.ordinal());
        stream.writeUTF(name);
        stream.writeInt(level);
        stream.writeLong(experience);
        // Decoded on read by CharacterClass.fromCode, as in Hero.
        stream.writeByte(vocation.classId);
    }
}
