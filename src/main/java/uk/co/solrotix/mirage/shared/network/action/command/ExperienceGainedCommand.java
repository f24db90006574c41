/*
 * Carries an amount of experience gained as a single four-byte int. build sets it, write and read
 * move it at that width, and reset returns it to zero.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class ExperienceGainedCommand extends Action {
    private int experience;

    public ExperienceGainedCommand() {
        super(ActionId.COMMAND_PLAYER_EXPERIENCE_GAINED);
    }

    public ExperienceGainedCommand build(final int experience) {
        this.experience = experience;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        // The value is written as a signed int, so only amounts up to 2147483647 can be carried.
        stream.writeInt(experience);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        experience = stream.readInt();
    }

    @Override
    public void reset() {
        experience = 0;
    }
}
