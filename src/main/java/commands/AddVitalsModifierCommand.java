/*
 * Carries three component values, each created with the command and filled in place rather than
 * replaced. perform resets all three, while readFrom and writeTo pass them through the stream in
 * one fixed order, so reader and writer must agree on it.
 */
package commands;

import app.network.MessageKind;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import java.io.IOException;

import lombok.Getter;

import app.grid.TilePosition;
import app.grid.Emote;
import app.grid.VitalsModifierComponent;

public class AddVitalsModifierCommand extends Action {
    @Getter private final TilePosition healthModifier = new TilePosition();
    @Getter private final Emote manaModifier = new Emote();
    @Getter private final VitalsModifierComponent soulModifier = new VitalsModifierComponent();

    public AddVitalsModifierCommand() {
        super(MessageKind.COMMAND_ADD_VITALS_MODIFIER);
    }

    @Override
    public void perform() {
        healthModifier.reset();
        manaModifier.reset();
        soulModifier.reset();
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // Reads in the same health, mana, soul order that writeTo uses; changing one order without
        // the other misaligns every later field.
        healthModifier.readFrom(b);
        manaModifier.readFrom(b);
        soulModifier.readFrom(b);
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        healthModifier.writeTo(f);
        manaModifier.writeTo(f);
        soulModifier.writeTo(f);
    }

    public Emote manaModifier() {
        return manaModifier;
    }

    public TilePosition healthModifier() {
        return healthModifier;
    }
}
