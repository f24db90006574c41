/*
 * Carries a float capacity, an item id and a stack count. They are serialised as a float followed
 * by two ints, 12 bytes in all. build fills the fields and returns this for chaining, and read
 * consumes the fields in exactly the order write emits them.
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
public class PlayerItemRemovedCommand extends Action {

  private float currentCapacity;
  private int itemId;
  private int stacksToRemove;

  public PlayerItemRemovedCommand() {
    super(ActionId.COMMAND_REMOVE_ITEM);
  }

  public PlayerItemRemovedCommand build(float currentCapacity, int itemId, int stacksToRemove) {
    this.currentCapacity = currentCapacity;
    this.itemId = itemId;
    this.stacksToRemove = stacksToRemove;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    // The field order here defines the wire layout, and read mirrors it; reordering one side alone
    // would misparse every field after the change.
    stream.writeFloat(currentCapacity);
    stream.writeInt(itemId);
    stream.writeInt(stacksToRemove);

  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    currentCapacity = stream.readFloat();
    itemId = stream.readInt();
    stacksToRemove = stream.readInt();
  }

  @Override
  public void reset() {
    currentCapacity = 1f;
    itemId = -1;
    stacksToRemove = -1;
  }
}
