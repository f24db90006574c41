/*
 * Sends a creature id followed by its appearance, a TextLabel that reads, writes and resets itself
 * on the same stream.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.grid.TextLabel;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureAppearanceChangedCommand extends Action {
    @Getter
    private int creatureId;
    @Getter
    private final TextLabel creatureAppearanceComponent = new TextLabel();

    public CreatureAppearanceChangedCommand() {
        super(MessageKind.COMMAND_CREATURE_APPEARANCE_CHANGED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        creatureId = b.readInt();
        creatureAppearanceComponent.readFrom(b);
    }

    @Override
    public void perform() {
        creatureId = -1;
        creatureAppearanceComponent.reset();
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        // The label is written after the id, matching the order in readFrom.
        creatureAppearanceComponent.writeTo(f);
    }
}
