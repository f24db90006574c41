/*
 * Carries a forced grid position, x and y, taken either from a GridPositionComponent or from two
 * ints; each coordinate travels as one byte.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class PlayerMoveRejectedCommand extends Action {

  private int forcedX;
  private int forcedY;

  public PlayerMoveRejectedCommand() {
    super(ActionId.COMMAND_PLAYER_MOVE_REJECTED);
  }

  public PlayerMoveRejectedCommand build(GridPositionComponent position) {
    // Reads x and y from the component once, at build time, and the command keeps its own copies
    // from then on.
    return build(position.x, position.y);
  }

  public PlayerMoveRejectedCommand build(int forcedX, int forcedY) {
    this.forcedX = forcedX;
    this.forcedY = forcedY;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    // Each coordinate is sent as a single byte and readByte sign-extends it, so only values within
    // -128 to 127 come back unchanged; for example, 130 is read as -126.
    stream.writeByte(forcedX);
    stream.writeByte(forcedY);
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    forcedX = stream.readByte();
    forcedY = stream.readByte();
  }

  @Override
  public void reset() {
    forcedX = 0;
    forcedY = 0;
  }
}
