/*
 * A one-shot callback for eating an item. The constructor takes the item and a runnable, and
 * writeVars sends the item id as a short. readVars reads the success flag and, on success, the new
 * nourishment as a float and the capacity as a short. doEvents updates the game screen and the
 * player's vitals and then runs the runnable. Each instance is built for a single item; there is
 * no load or reset step.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EatItemCallback extends AbstractCallback {

  private float nourishment;
  /**
   * Held as an int but filled from a signed 16-bit short, so its value always lies between -32768
   * and 32767.
   */
  private int currentCap;
  private boolean successful;
  private ItemDTO itemDTOToEat;
  private Runnable itemEatenRunnable;

  public EatItemCallback(GameController gameController, ItemDTO itemDTOToEat, Runnable itemEatenRunnable) {
    super(42, gameController);
    this.itemDTOToEat = itemDTOToEat;
    this.itemEatenRunnable = itemEatenRunnable;
    ingameLogicEvent = true;
  }

  @Override
  public void readVars(DataInputStream dataIn) throws Exception {
    successful = dataIn.readBoolean();
    // Nourishment and capacity are present only on success, in this order: float, then short.
    if (successful) {
      nourishment = dataIn.readFloat();
      currentCap = dataIn.readShort();
    }
  }

  @Override
  public void doEvents() throws Exception {
    if (successful) {
      // A stackable item loses one stack per eat and is removed only at zero. For example, 3
      // stacks become 2 and only the capacity updates, while 1 becomes 0 and the item is
      // destroyed.
      if (itemDTOToEat.getItemDefinition().isStackable()) {
        itemDTOToEat.setStacks(itemDTOToEat.getStacks() - 1);
        if (itemDTOToEat.getStacks() <= 0) {
          // The capacity from the reply is passed along with the item being destroyed.
          gameController.getGameScreen().itemDestroyed(itemDTOToEat, currentCap);
        } else {
          gameController.getGameScreen().setCurrentCapacity(currentCap);
        }
      } else {
        gameController.getGameScreen().itemDestroyed(itemDTOToEat, currentCap);
      }

      // The player entity is fetched from the controller's engine on each call rather than cached.
      VitalsComponent vitalsComp = componentRetriever.VITALS.get(gameController.getEngine().getPlayerEntity());
      // The server's nourishment value replaces the local one; it is not added to it.
      vitalsComp.nourishment = nourishment;
      gameController.getGameScreen().setPlayerNourishment(vitalsComp);
    }

    // Runs whether or not the server accepted the eat.
    itemEatenRunnable.run();
  }

  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {
    // writeShort sends only the low 16 bits of the id. For example, an id of 70000 goes out as
    // 4464.
    dataOut.writeShort(itemDTOToEat.getItemId());
  }

}
