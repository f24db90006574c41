/*
 * Signals an event with no payload: write and read touch no bytes and reset has nothing to clear,
 * so all this class adds is the ActionId passed to the superclass.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class PlayerOutOfCombatCommand extends Action {
  public PlayerOutOfCombatCommand() {
    super(ActionId.COMMAND_PLAYER_OUT_OF_COMBAT);
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {

  }

  @Override
  public void read(DataInputStream stream) throws IOException {

  }

  @Override
  public void reset() {

  }
}
