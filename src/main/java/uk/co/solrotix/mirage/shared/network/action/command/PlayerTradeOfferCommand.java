/*
 * Carries a trade offer: a long currency amount and a list of ItemDTO, written as the long, an int
 * count, then each item. The list is final and reused, so build and read add to it and reset
 * clears it.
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
public class PlayerTradeOfferCommand extends Action {

  private long currency;
  private final ArrayList<ItemDTO> itemsOffered = new ArrayList<>();

  public PlayerTradeOfferCommand() {
    super(ActionId.COMMAND_PLAYER_TRADE_OFFER);
  }

  public PlayerTradeOfferCommand build(long currency, List<ItemDTO> items) {
    this.currency = currency;
    // This appends rather than replaces, so offered items pile up across builds unless reset runs
    // between them.
    this.itemsOffered.addAll(items);
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    stream.writeLong(currency);

    stream.writeInt(itemsOffered.size());
    for (int i = 0; i < itemsOffered.size(); i++) {
      itemsOffered.get(i).write(stream);
    }
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    currency = stream.readLong();

    // offerSize comes straight from the stream; when it is zero the loop is skipped and the list
    // stays as it was.
    int offerSize = stream.readInt();
    for (int i = 0; i < offerSize; i++) {
      itemsOffered.add(new ItemDTO(stream));
    }
  }

  @Override
  public void reset() {
    currency = -1L;
    itemsOffered.clear();
  }
}
