/*
 * Carries only the player's current mana for the COMMAND_PLAYER_MANA_CHANGED message; readFrom and
 * writeTo move that single field as an int, and perform sets it back to 0.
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
public class PlayerManaChangedCommand extends Action {
  @Getter
  private int currentMana;

  public PlayerManaChangedCommand() {
    super(MessageKind.COMMAND_PLAYER_MANA_CHANGED);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    currentMana = b.readInt();
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    currentMana = 0;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeInt(currentMana);
  }
}
