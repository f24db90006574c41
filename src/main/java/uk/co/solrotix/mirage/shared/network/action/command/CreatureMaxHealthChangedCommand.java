/*
 * Reports a creature's new current and maximum health after its maximum changed. One build
 * overload takes the two numbers directly. The other reads currentHealth and maxHealth from a
 * VitalsComponent and passes them on. write and read move three 4-byte ints in a fixed order, and
 * reset sets the id to -1 and both healths to 0.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
public class CreatureMaxHealthChangedCommand extends Action {

    private int creatureId;
    private int newHealth;
    private int newMaxHealth;

    // region overrides

    @Override
    public String toString() {
        return "CreatureMaxHealthChangedCommand(" +
                "creatureId=" + getCreatureId() +
                ", newHealth=" + getNewHealth() +
                ", newMaxHealth=" + getNewMaxHealth() +
                ')';
    }

    // endregion

    public CreatureMaxHealthChangedCommand() {
        super(ActionId.COMMAND_CREATURE_MAX_HEALTH_CHANGED);
    }

    /**
     * vitals must not be null, since its fields are read straight away. For example, current 80
     * and max 120 become newHealth 80 and newMaxHealth 120.
     */
    public CreatureMaxHealthChangedCommand build(int creatureId, VitalsComponent vitals) {
        return build(creatureId, vitals.currentHealth, vitals.maxHealth);
    }

    public CreatureMaxHealthChangedCommand build(int creatureId, int newHealth, int newMaxHealth) {

        this.creatureId = creatureId;
        this.newHealth = newHealth;
        this.newMaxHealth = newMaxHealth;

        return this;
    }

    // region actionPipeline

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // 12 bytes: the id, then current health, then max health.
        stream.writeInt(creatureId);
        stream.writeInt(newHealth);
        stream.writeInt(newMaxHealth);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        creatureId = stream.readInt();
        newHealth = stream.readInt();
        newMaxHealth = stream.readInt();
    }

    @Override
    public void reset() {
        creatureId = -1;
        newHealth = 0;
        newMaxHealth = 0;
    }

    // endregion
}
