/*
 * Wraps a single long time value for the COMMAND_CURRENT_REALM_TIME message, which readFrom and
 * writeTo move as one long with no other fields.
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
public class CurrentTimeCommand extends Action {
  @Getter
  private long time;

  public CurrentTimeCommand() {
    super(MessageKind.COMMAND_CURRENT_REALM_TIME);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    time = b.readLong();
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    time = 0L;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeLong(time);
  }
}
