/*
 * Encodes and decodes a creature emote as a four-byte creature id followed by one byte holding the
 * icon code.
 */
package commands;

import app.item.type.IconType;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureEmoteCommand extends Action {
  @Getter
  private int creatureId;
  @Getter
  private IconType emote;

  public CreatureEmoteCommand() {
    super(MessageKind.COMMAND_CREATURE_EMOTE);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    creatureId = b.readInt();
    emote = IconType.fromCode(b.readByte());
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    creatureId = -1;
    emote = IconType.NONE;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeInt(creatureId);
    // getId() produces the byte that readFrom turns back into an IconType through fromCode, so the
    // two must map the same codes.
    f.writeByte(emote.getId());
  }
}
