/*
 * Carries a creature's new facing as an int creature id followed by a one-byte direction code,
 * which readFrom and writeTo handle in that same order; perform sets the id to -1 and the
 * direction to NONE.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.Direction;

/**
 * Used to indicate a creature has changed direction.
 */
@ToString
public class CreatureDirectionChangedCommand extends Action {

  /**
   * The creature id to adjust the direction of.
   */
  @Getter
  private int creatureId;

  /**
   * The direction the creature is looking.
   */
  @Getter
  private Direction direction;

  /**
   * Constructs the wrapper with the creature direction changed header id.
   */
  public CreatureDirectionChangedCommand() {
    super(MessageKind.COMMAND_CREATURE_DIRECTION_CHANGED);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    creatureId = b.readInt();
    // The byte goes through Direction.fromCode and writeTo sends direction.code, so the two must
    // agree for a direction to survive a round trip.
    direction = Direction.fromCode(b.readByte());
  }

  /**
   * Resets the fields to their defaults.
   */
  @Override
  public void perform() {
    creatureId = -1;
    direction = Direction.NONE;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeInt(creatureId);
    f.writeByte(direction.code);
  }
}
