package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureEmoteCommand extends Protocol.Action {
  @Getter
  private int creatureId;
  @Getter
  private ChatTypes.IconType emote;

  public CreatureEmoteCommand() {
    super(Protocol.MessageKind.COMMAND_CREATURE_EMOTE);
  }

  @Override
  public void read(Protocol.ActionInputStream b) throws IOException {
    // Field order must match writeTo. The emote travels as one byte, so fromCode must invert
    // getEmote.
    creatureId = b.readInt();
    emote = ChatTypes.IconType.fromCode(b.readByte());
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    creatureId = -1;
    emote = ChatTypes.IconType.NONE;
  }

  @Override
  public void writeTo(Protocol.ActionOutputStream f) throws IOException {
    f.writeInt(creatureId);
    f.writeByte(emote.getEmote());
  }
}
