/*
 * Carries a player's health and mana as four ints, read and written in one order: current health,
 * max health, current mana, max mana.
 */
package commands;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerVitalsChagedCommand extends app.network.Action {

    @Getter private int currentHealth;
    @Getter private int maxHealth;
    @Getter private int currentMana;
    @Getter private int maxMana;

    public PlayerVitalsChagedCommand(){
        super(app.network.MessageKind.COMMAND_PLAYER_VITALS_CHANGED);
    }

    @Override
    public void readFrom(app.network.ActionInputStream b) throws java.io.IOException {
        this.currentHealth = b.readInt();
        this.maxHealth = b.readInt();
        this.currentMana = b.readInt();
        this.maxMana = b.readInt();
    }

    // Resets the fields to their defaults.
    @Override
    public void perform() {
        // All four reset to 1 rather than 0, so after a reset each current value equals its
        // maximum.
        this.currentHealth = 1;
        this.maxHealth = 1;
        this.currentMana = 1;
        this.maxMana = 1;
    }

    @Override
    public void writeTo(app.network.ActionOutputStream f) throws java.io.IOException {
        // The field order here must match readFrom exactly, since the ints carry no tags to tell
        // them apart.
        f.writeInt(this.currentHealth);
        f.writeInt(this.maxHealth);
        f.writeInt(this.currentMana);
        f.writeInt(this.maxMana);
    }
}
