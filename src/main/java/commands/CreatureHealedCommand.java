/*
 * Carries a creature-heal message as a network action. readFrom fills the six fields from the
 * stream in a fixed order, and writeTo emits them in that same order. perform overwrites them with
 * placeholder values. The heal type travels as one byte holding the ResourceType ordinal.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import app.item.type.ResourceType;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class CreatureHealedCommand extends Action {
    private ResourceType healType;
    private int creatureHealerId;
    private int creatureId;
    private int healAmount;
    private int newHealth;
    private boolean showEffect;

    public CreatureHealedCommand() {
        super(MessageKind.COMMAND_CREATURE_HEALED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // The byte is used as an index into ResourceType.ALL, so it lines up with writeTo's
        // ordinal only while ALL is ordered by ordinal; a negative or too-large byte throws
        // ArrayIndexOutOfBoundsException.
        healType = ResourceType.ALL[b.readByte()];
        creatureHealerId = b.readInt();
        creatureId = b.readInt();
        healAmount = b.readInt();
        newHealth = b.readInt();
        showEffect = b.readBoolean();
    }

    @Override
    public void perform() {
        healType = ResourceType.HEALTH;
        creatureHealerId = -1;
        creatureId = -1;
        healAmount = 0;
        newHealth = 0;
        showEffect = false;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        // The stream carries no field tags, so this order must mirror readFrom exactly.
        f.writeByte(healType.ordinal());
        f.writeInt(creatureHealerId);
        f.writeInt(creatureId);
        f.writeInt(healAmount);
        f.writeInt(newHealth);
        f.writeBoolean(showEffect);
    }
}
