package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CurrentTimeCommand extends Protocol.Action {
  @Getter
  private long time;

  public CurrentTimeCommand() {
    super(Protocol.MessageKind.COMMAND_CURRENT_REALM_TIME);
  }

  @Override
  public void read(Protocol.ActionInputStream b) throws IOException {
    // An eight-byte long that this class passes through without interpreting its unit.
    time = b.readLong();
  }

  // Resets all fields to their defaults.
  @Override
  public void perform() {
    time = 0L;
  }

  @Override
  public void writeTo(Protocol.ActionOutputStream f) throws IOException {
    f.writeLong(time);
  }
}
