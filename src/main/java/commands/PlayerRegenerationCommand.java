/*
 * Reports a player's health, mana and nourishment in one message. readFrom expects two ints and
 * then a float, the same order writeTo emits, so swapping the two int fields on one side would
 * silently exchange health and mana.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerRegenerationCommand extends Action {
  public PlayerRegenerationCommand() {
    super(MessageKind.COMMAND_PLAYER_REGENERATION);
  }

  @Getter
  private int currentHealth;
  @Getter
  private int currentMana;
  @Getter
  private float currentNourishment;

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    currentHealth = b.readInt();
    currentMana = b.readInt();
    currentNourishment = b.readFloat();
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    currentHealth = 0;
    currentMana = 0;
    currentNourishment = 0;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeInt(currentHealth);
    f.writeInt(currentMana);
    f.writeFloat(currentNourishment);
  }
}
