/*
 * Carries one TradeStatus, sent as a single byte holding its ordinal; read maps that byte back by
 * indexing the cached forOrdinal array.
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
public class PlayerTradeCancelledCommand extends Action {

  private TradeStatus tradeStatus;

  public PlayerTradeCancelledCommand() {
    super(ActionId.COMMAND_PLAYER_TRADE_CANCELLED);
  }

  public PlayerTradeCancelledCommand build(TradeStatus tradeStatus) {
    this.tradeStatus = tradeStatus;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    // Because the ordinal is the wire value, reordering or inserting constants in TradeStatus
    // changes what every existing value means to the receiver.
    stream.writeByte(tradeStatus.ordinal());
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    // A byte outside 0 to 9, including any negative one, makes the array lookup throw
    // ArrayIndexOutOfBoundsException.
    tradeStatus = TradeStatus.forOrdinal[stream.readByte()];
  }

  @Override
  public void reset() {
    this.tradeStatus = TradeStatus.CANCELLED;
  }

  public enum TradeStatus {
    CANCELLED, REFUSED, PLAYER_BUSY, TOO_HEAVY, OTHER_PLAYER_TOO_HEAVY,
    SUCCESSFUL, NOT_CLOSE_ENOUGH, TRADING_WITH_SOMEONE_ELSE,
    CARRYING_TOO_MANY_ITEMS, OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS;

    /**
     * values() returns a new array on each call, so caching it once avoids that allocation on
     * every read.
     */
    public static final TradeStatus[] forOrdinal = TradeStatus.values();
  }
}
