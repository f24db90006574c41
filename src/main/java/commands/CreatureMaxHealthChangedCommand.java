/*
 * Carries, as a network action, a creature id with its new health and new maximum health. The body
 * is three ints, written and read in the same order; perform only resets them to -1, 0 and 0.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Tells that the health and maximum health of a creature changed.
 */
@ToString
public class CreatureMaxHealthChangedCommand extends Action
{
    private @Getter int creatureId;
    private @Getter int newHealth;
    private @Getter int newMaxHealth;
    
    /**
     * Constructs the action.
     */
    public CreatureMaxHealthChangedCommand()
    {
        super(MessageKind.COMMAND_CREATURE_MAX_HEALTH_CHANGED);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException
    {
        // These must be read in exactly the order writeTo writes them, or each value lands in the
        // wrong field.
        creatureId = b.readInt();
        newHealth = b.readInt();
        newMaxHealth = b.readInt();
    }

    @Override
    public void perform()
    {
        creatureId = -1;
        newHealth = 0;
        newMaxHealth = 0;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException
    {
        f.writeInt(creatureId);
        f.writeInt(newHealth);
        f.writeInt(newMaxHealth);
    }
}
