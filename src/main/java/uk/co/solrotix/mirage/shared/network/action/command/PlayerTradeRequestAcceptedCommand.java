/*
 * Carries a single creature id serialised as one four-byte int; build sets it for sending, read
 * fills it on receipt, and reset returns it to -1.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class PlayerTradeRequestAcceptedCommand extends Action {
  private int creatureId;

  public PlayerTradeRequestAcceptedCommand() {
    super(ActionId.COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED);
  }

  /**
   * Returns this so the call can be chained straight after obtaining an instance.
   */
  public PlayerTradeRequestAcceptedCommand build(int creatureId) {
    this.creatureId = creatureId;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    stream.writeInt(creatureId);
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    this.creatureId = stream.readInt();
  }

  @Override
  public void reset() {
    this.creatureId = -1;
  }
}
