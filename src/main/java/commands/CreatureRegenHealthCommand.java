/*
 * Carries a creature id and a new health value as two ints for a COMMAND_CREATURE_REGEN_HEALTH
 * action; perform clears both.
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
public class CreatureRegenHealthCommand extends Action {

    @Getter
    private int creatureId;

    @Getter
    private int newHealth;

	public CreatureRegenHealthCommand() {
		super(MessageKind.COMMAND_CREATURE_REGEN_HEALTH);
	}
    
    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        newHealth = in.readInt();
    }

    /**
     * Sets the id to -1 rather than 0, so a reset instance differs from a newly built one, whose
     * id starts at 0; health goes back to 0 in both cases.
     */
    @Override
    public void perform() {
        creatureId = -1;
        newHealth = 0;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeInt(newHealth);
    }
}
