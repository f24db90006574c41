/*
 * Carries a creature id and a TradeRequestValue, written as an int then one byte holding the
 * enum's ordinal, and read back by indexing the cached forOrdinal array.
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
public class PlayerTradeRequestCommand extends Action {

  private int creatureId;
  private TradeRequestValue tradeRequestValue;

  public PlayerTradeRequestCommand() {
    super(ActionId.COMMAND_PLAYER_TRADE_REQUEST);
  }

  public PlayerTradeRequestCommand build(int creatureId, TradeRequestValue tradeRequestValue) {
    this.creatureId = creatureId;
    this.tradeRequestValue = tradeRequestValue;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    stream.writeInt(creatureId);
    // The ordinal is the wire value: REQUESTED is 0 and CANCELLED is 1, so reordering the
    // constants would swap their meaning.
    stream.writeByte(tradeRequestValue.ordinal());
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    this.creatureId = stream.readInt();
    // Any byte other than 0 or 1 makes the lookup throw ArrayIndexOutOfBoundsException.
    this.tradeRequestValue = TradeRequestValue.forOrdinal[stream.readByte()];
  }

  @Override
  public void reset() {
    this.creatureId = -1;
    // reset picks CANCELLED instead of null, so a write after reset does not call ordinal on null.
    this.tradeRequestValue = TradeRequestValue.CANCELLED;
  }

  public enum TradeRequestValue {
    REQUESTED, CANCELLED;

    public static final TradeRequestValue[] forOrdinal = TradeRequestValue.values();
  }
}
