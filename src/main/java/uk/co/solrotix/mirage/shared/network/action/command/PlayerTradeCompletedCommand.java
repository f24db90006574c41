/*
 * Carries the outcome of a trade: a float capacity, a long currency amount and two lists of
 * ItemDTO. On the wire it is the float, then the long, then each list as an int count followed by
 * that many ItemDTO entries. The lists are final and reused from one use to the next, so build and
 * read append to them and only reset empties them.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

@Getter
@ToString
public class PlayerTradeCompletedCommand extends Action {

  private float currentCapacity;
  private long currency;
  private final ArrayList<ItemDTO> itemsTaken = new ArrayList<>();
  private final ArrayList<ItemDTO> itemsGiven = new ArrayList<>();

  public PlayerTradeCompletedCommand() {
    super(ActionId.COMMAND_PLAYER_TRADE_COMPLETED);
  }

  public PlayerTradeCompletedCommand build(float currentCapacity, long currency, List<ItemDTO> taken, List<ItemDTO> given) {
    this.currentCapacity = currentCapacity;
    this.currency = currency;
    // addAll appends to whatever the lists already hold, so reset must run before build or earlier
    // items are sent again.
    this.itemsTaken.addAll(taken);
    this.itemsGiven.addAll(given);
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    stream.writeFloat(currentCapacity);
    stream.writeLong(currency);

    // The count goes before the items so that read knows how many ItemDTO entries to parse; an
    // empty list writes just a zero.
    stream.writeInt(itemsTaken.size());
    for (int i = 0; i < itemsTaken.size(); i++) {
      itemsTaken.get(i).write(stream);
    }

    stream.writeInt(itemsGiven.size());
    for (int i = 0; i < itemsGiven.size(); i++) {
      itemsGiven.get(i).write(stream);
    }
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    currentCapacity = stream.readFloat();
    currency = stream.readLong();

    // Each ItemDTO constructor consumes its own bytes, so the given count can be read only after
    // all taken items are parsed.
    int takenCount = stream.readInt();
    for (int i = 0; i < takenCount; i++) {
      itemsTaken.add(new ItemDTO(stream));
    }

    int givenCount = stream.readInt();
    for (int i = 0; i < givenCount; i++) {
      itemsGiven.add(new ItemDTO(stream));
    }
  }

  @Override
  public void reset() {
    this.currentCapacity = 0f;
    this.currency = 0L;
    this.itemsTaken.clear();
    this.itemsGiven.clear();
  }
}
