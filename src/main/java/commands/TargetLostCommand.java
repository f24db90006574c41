/*
 * Carries one int creatureId under COMMAND_TARGET_LOST. perform sets the id to -1 rather than 0,
 * the same reset value the other commands here use for creature ids.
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
public class TargetLostCommand extends Action {
  @Getter
  private int creatureId;

  public TargetLostCommand() {
    super(MessageKind.COMMAND_TARGET_LOST);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    creatureId = b.readInt();
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    creatureId = -1;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeInt(creatureId);
  }
}
