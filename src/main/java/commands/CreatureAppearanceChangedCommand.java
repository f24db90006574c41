package commands;

import app.grid.Components2;
import app.network.Protocol;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureAppearanceChangedCommand extends Protocol.Action {
    @Getter
    private int creatureId;
    @Getter
    private final Components2.TextLabel creatureAppearanceComponent = new Components2.TextLabel();

    public CreatureAppearanceChangedCommand() {
        super(Protocol.MessageKind.COMMAND_CREATURE_APPEARANCE_CHANGED);
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        creatureId = b.readInt();
        creatureAppearanceComponent.readFrom(b);
    }

    @Override
    public void perform() {
        creatureId = -1;
        creatureAppearanceComponent.reset();
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        creatureAppearanceComponent.write(f);
    }
}
