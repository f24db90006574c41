/*
 * Carries one COMMAND_BODY_ENTITY message made of three component objects, an expiry time and a
 * decomposition stage, which readFrom decodes and writeTo encodes in the same field order so that
 * a written message reads back field for field. The constructor creates the components once;
 * readFrom and perform then fill or reset those same instances in place rather than replacing
 * them.
 */
package commands;

import app.grid.TextLabel;
import app.grid.TilePosition;
import app.grid.Emote;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class AddBodyCommand extends Action {
  @Getter
  private final Emote uniqueIdComponent;

  @Getter
  private final TextLabel creatureAppearanceComponent;

  @Getter
  private final TilePosition gridPositionComponent;

  @Getter
  private int decompositionStage;

  @Getter
  private float timeToexpiry;

  public AddBodyCommand() {
    super(MessageKind.COMMAND_BODY_ENTITY);
    uniqueIdComponent = new Emote();
    creatureAppearanceComponent = new TextLabel();
    gridPositionComponent = new TilePosition();
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    uniqueIdComponent.readFrom(b);
    creatureAppearanceComponent.readFrom(b);
    gridPositionComponent.readFrom(b);
    timeToexpiry = b.readFloat();
    // readByte gives a signed value, so only stages from -128 to 127 survive a write and read
    // unchanged, and the float must come first to match the order writeTo emits.
    decompositionStage = b.readByte();
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    uniqueIdComponent.reset();
    creatureAppearanceComponent.reset();
    gridPositionComponent.reset();
    timeToexpiry = 0.0F;
    decompositionStage = 0;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    uniqueIdComponent.writeTo(f);
    creatureAppearanceComponent.writeTo(f);
    gridPositionComponent.writeTo(f);
    f.writeFloat(timeToexpiry);
    f.writeByte(decompositionStage);
  }
}
