/*
 * Carries a creature's health after regeneration as an eight-byte action: two four-byte ints, the
 * creature id then the new health, written and read in that order. Either build overload fills it
 * before write, and read fills it on the receiving side.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class CreatureRegenHealthCommand extends Action {
    private int creatureId;
    private int newHealth;

    public CreatureRegenHealthCommand() {
        super(ActionId.COMMAND_CREATURE_REGEN_HEALTH);
    }

    /**
     * This overload takes the health from the vitals component's currentHealth field, so the value
     * sent is whatever that field holds at the moment of the call.
     */
    public CreatureRegenHealthCommand build(final int creatureId, final VitalsComponent vitals) {
        return build(creatureId, vitals.currentHealth);
    }

    public CreatureRegenHealthCommand build(final int creatureId, final int newHealth) {
        this.creatureId = creatureId;
        this.newHealth = newHealth;

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(creatureId);
        stream.writeInt(newHealth);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        newHealth = stream.readInt();
    }

    @Override
    public void reset() {
        creatureId = -1;
        newHealth = 0;
    }
}
