package commands;

import java.io.IOException;

import lombok.Getter;

import app.grid.Components2;
import app.network.Protocol;

public class AddVitalsModifierCommand extends Protocol.Action {
    private final Components2.TilePosition healthModifier = new Components2.TilePosition();
    private final Components2.UniqueIdComponent manaModifier = new Components2.UniqueIdComponent();
    @Getter private final Components2.VitalsModifierComponent soulModifier = new Components2.VitalsModifierComponent();

    public AddVitalsModifierCommand() {
        super(Protocol.ActionType.COMMAND_ADD_VITALS_MODIFIER);
    }

    @Override
    public void perform() {
        // Components are final and reused, so they are cleared in place rather than replaced.
        healthModifier.reset();
        manaModifier.reset();
        soulModifier.reset();
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        healthModifier.readFrom(b);
        manaModifier.readFrom(b);
        soulModifier.readFrom(b);
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream f) throws IOException {
        healthModifier.write(f);
        manaModifier.write(f);
        soulModifier.write(f);
    }

    public Components2.UniqueIdComponent manaModifier() {
        return manaModifier;
    }

    public Components2.TilePosition healthModifier() {
        return healthModifier;
    }
}
