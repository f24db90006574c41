/*
 * Carries the amount of experience a player gained as a single int, which writeTo encodes and
 * readFrom decodes, while perform zeroes it.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

@ToString
public class ExperienceGainedCommand extends Action {

    @Getter
    private int experience;

    public ExperienceGainedCommand() {
        super(MessageKind.COMMAND_PLAYER_EXPERIENCE_GAINED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // This one int is the whole payload, so any change to its width has to be made in writeTo
        // as well.
        experience = b.readInt();
    }

    // Restores the default field values.
    @Override
    public void perform() {
        experience = 0;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(experience);
    }
}
