/*
 * Carries the unique id of a ground entity that has perished as a single int, which readFrom and
 * writeTo handle as a matching pair; perform sets the id back to -1.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

/**
 * Used to indicate a ground entity has perished.
 */
@ToString
public class GroundEntityPerishedCommand extends Action {

  /**
   * The unique id of the ground entity.
   */
  @Getter
  private int uniqueId;

  /**
   * Constructs the wrapper with the ground entity perished header id.
   */
  public GroundEntityPerishedCommand() {
    super(MessageKind.COMMAND_GROUND_ENTITY_PERISHED);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    this.uniqueId = b.readInt();
  }

  /**
   * Resets the fields to their defaults.
   */
  @Override
  public void perform() {
    // A freshly constructed instance holds 0 here, not -1, until perform runs.
    uniqueId = -1;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeInt(uniqueId);
  }
}
