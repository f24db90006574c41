/*
 * Carries a creature's supporter state as an int id, a long supporterUntil and a boolean flag,
 * encoded and decoded in that order. The long and the flag travel as separate fields, and nothing
 * here checks that they agree with each other.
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
public class SupporterStatusChangedCommand extends Action {
  @Getter
  private int creatureId;
  @Getter
  private long supporterUntil;
  @Getter
  private boolean supporter;

  public SupporterStatusChangedCommand() {
    super(MessageKind.COMMAND_SUPPORTER_STATUS_CHANGED);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    creatureId = b.readInt();
    supporterUntil = b.readLong();
    supporter = b.readBoolean();
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    creatureId = -1;
    supporterUntil = 0L;
    supporter = false;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeInt(creatureId);
    f.writeLong(supporterUntil);
    f.writeBoolean(supporter);
  }
}
