/*
 * Carries an item removal as a float capacity, an int item id and an int stack count, which are
 * read and written in that fixed order; perform sets the capacity to 1.0 and both ints to -1.
 */
package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

/**
 * Used to acknowledge an item was removed from a players inventory.
 */
@ToString
public class PlayerItemRemovedCommand extends Action {

  /**
   * The current capacity.
   */
  @Getter
  private float currentCapacity;

  /**
   * The id of the removed item.
   */
  @Getter
  private int itemId;

  /**
   * The number of stacks to remove.
   */
  @Getter
  private int stacksToRemove;

  /**
   * Constructs the wrapper with the item removed header id.
   */
  public PlayerItemRemovedCommand() {
    super(MessageKind.COMMAND_REMOVE_ITEM);
  }

  @Override
  public void readFrom(ActionInputStream b) throws IOException {
    this.currentCapacity = b.readFloat();
    this.itemId = b.readInt();
    this.stacksToRemove = b.readInt();
  }

  /**
   * Resets the fields to their defaults.
   */
  @Override
  public void perform() {
    currentCapacity = 1.0f;
    itemId = -1;
    stacksToRemove = -1;
  }

  @Override
  public void writeTo(ActionOutputStream f) throws IOException {
    // Reordering these three writes against readFrom would make the reader take the float's bits
    // as an int, or an int's bits as the float.
    f.writeFloat(currentCapacity);
    f.writeInt(itemId);
    f.writeInt(stacksToRemove);
  }
}
