/*
 * A payload-free command whose three overrides are empty, so an instance is distinguished only by
 * the ActionId given to the superclass.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class PlayerResynchronizedCommand extends Action {
  public PlayerResynchronizedCommand() {
    super(ActionId.COMMAND_PLAYER_POSITION_RESYNCHRONISED);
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
