/*
 * Describes one high-score entry: score type, hero name, level, total experience and vocation. The
 * value constructors all funnel into the five-argument one, which turns a level plus extra
 * experience into a total. The stream constructor calls read instead and keeps the stored total as
 * it is. The wire layout is a type ordinal byte, a UTF-8 name, an int level, a long experience and
 * a vocation id byte.
 */
package uk.co.solrotix.mirage.shared.network.dto.descriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import uk.co.solrotix.mirage.shared.GameFormula;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.network.action.request.GetHighScoresRequest;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class HighScoreDescriptor implements Sendable {
    public GetHighScoresRequest.HighScoresType highScoresType;
    public String heroName;
    public int level;
    public long experience;
    public Vocation vocation;

    public void setHighScoresType(GetHighScoresRequest.HighScoresType highScoresType) {
        this.highScoresType = highScoresType;
    }

    public HighScoreDescriptor(String heroName, short level, long experience, int vocationId) {
        // The long passed in counts as experience beyond the level, and the type is always LEVEL.
        this(GetHighScoresRequest.HighScoresType.LEVEL, heroName, level, experience, Vocation.forId(vocationId));
    }

    public HighScoreDescriptor(int highScoresType, String heroName, short level, int vocationId) {
        // The int picks an entry of forOrdinal by position, so it must be a valid index into that
        // array.
        this(GetHighScoresRequest.HighScoresType.forOrdinal[highScoresType], heroName, level, 0L /* no extra XP */, Vocation.forId(vocationId));
    }

    public HighScoreDescriptor(GetHighScoresRequest.HighScoresType highScoresType, String heroName, int level, long additionalExperienceGained, Vocation vocation) {
        this.highScoresType = highScoresType;
        this.heroName = heroName;
        this.level = level;
        // Total experience is what the level required plus what was gained beyond it
        experience = GameFormula.allExperienceRequiredForLevel(level) + additionalExperienceGained;
        this.vocation = vocation;
    }

    public HighScoreDescriptor(DataInputStream inputStream) throws IOException {
        read(inputStream);
    }

    @Override
    public void write(DataOutputStream outputStream) throws IOException {
        outputStream.writeByte(highScoresType.ordinal());
        outputStream.writeUTF(heroName);
        outputStream.writeInt(level);
        outputStream.writeLong(experience);
        outputStream.writeByte(vocation.id);
    }

    @Override
    public void read(DataInputStream inputStream) throws IOException {
        highScoresType = GetHighScoresRequest.HighScoresType.forOrdinal[inputStream.readByte()];
        heroName = inputStream.readUTF();
        level = inputStream.readInt();
        experience = inputStream.readLong();
        vocation = Vocation.forId(inputStream.readByte());
    }
}
