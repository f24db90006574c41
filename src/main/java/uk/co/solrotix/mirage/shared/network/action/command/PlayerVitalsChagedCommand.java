/*
 * Sends the player's health and mana, each as a current and maximum pair, as four big-endian ints,
 * sixteen bytes in all. build fills the fields before write, and read refills them in the same
 * order on the receiving side.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

/**
 * Network command carrying the player's current and maximum health and mana.
 */
@Getter
@ToString
public class PlayerVitalsChagedCommand extends Action {

    private int currentHealth;
    private int maxHealth;
    private int currentMana;
    private int maxMana;

    public PlayerVitalsChagedCommand() {
        // Every instance carries COMMAND_PLAYER_VITALS_CHANGED as its action id, fixed here once.
        super(ActionId.COMMAND_PLAYER_VITALS_CHANGED);
    }

    /**
     * Nothing checks that a current value stays within its maximum; the four values go out exactly
     * as passed.
     */
    public PlayerVitalsChagedCommand build(int currentHealth, int maxHealth, int currentMana, int maxMana) {
        this.currentHealth = currentHealth;
        this.maxHealth = maxHealth;
        this.currentMana = currentMana;
        this.maxMana = maxMana;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // The health pair, then the mana pair; read must use the same order.
        stream.writeInt(currentHealth);
        stream.writeInt(maxHealth);
        stream.writeInt(currentMana);
        stream.writeInt(maxMana);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        currentHealth = stream.readInt();
        maxHealth = stream.readInt();
        currentMana = stream.readInt();
        maxMana = stream.readInt();
    }

    @Override
    public void reset() {
        // A reset leaves 1 in every field rather than 0, so a cleared command holds one point of
        // current and maximum health and mana.
        currentHealth = 1;
        maxHealth = 1;
        currentMana = 1;
        maxMana = 1;
    }
}
