/*
 * Carries a trade offer as a long currency amount followed by a count-prefixed list of BaseStats
 * entries, each of which reads itself through its constructor and writes itself through its own
 * writeTo; perform sets currency to -1 and empties the list.
 */
package commands;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;
import app.dto.BaseStats;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

/**
 * Used to indicate a trade offer has been initiated.
 */
@ToString
public class PlayerTradeOfferCommand extends Action {

  /**
   * The amount of currency offered.
   */
  @Getter
  private long currency;

  /**
   * The collection of offered items.
   */
  @Getter
  private final ArrayList<BaseStats> itemsOffered = new ArrayList<>();

  /**
   * Constructs the wrapper with the player trade offer header id.
   */
  public PlayerTradeOfferCommand() {
    super(MessageKind.COMMAND_PLAYER_TRADE_OFFER);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    this.currency = b.readLong();
    // For example, a count of 3 makes the loop build three BaseStats from the stream and append
    // them after any entries already in the list.
    int itemCount = b.readInt();
    for (int i = 0; i < itemCount; ++i) {
      this.itemsOffered.add(new BaseStats(b));
    }
  }

  /**
   * Resets the fields to their defaults.
   */
  @Override
  public void perform() {
    currency = -1;
    itemsOffered.clear();
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    f.writeLong(currency);
    // The size goes first so that readFrom knows how many entries to read back.
    f.writeInt(itemsOffered.size());
    for (int i = 0; i < itemsOffered.size(); ++i) {
      var item = itemsOffered.get(i);
      item.writeTo(f);
    }
  }
}
