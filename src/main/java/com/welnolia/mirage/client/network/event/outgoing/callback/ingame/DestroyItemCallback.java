/*
 * Asks the server to destroy one item and applies the answer: writeVars sends the item id,
 * readVars reads a success flag and, only on success, the new capacity, and doEvents updates the
 * game screen.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Callback that occurs after player attempts to destroy an item
 */
public class DestroyItemCallback extends AbstractCallback {

  private int currentCap;
  private boolean successful;
  private ItemDTO itemDTOToDestroy;

  public DestroyItemCallback(GameController gameController, ItemDTO itemDTOToDestroy) {
    super(39, gameController);
    this.itemDTOToDestroy = itemDTOToDestroy;
    ingameLogicEvent = true;
  }

  @Override
  public void readVars(DataInputStream dataIn) throws Exception {
    // The capacity short follows only when the flag is true, so a failed reply is a single
    // boolean.
    successful = dataIn.readBoolean();
    if (successful) {
      currentCap = dataIn.readShort();
    }
  }

  @Override
  public void doEvents() throws Exception {
    if (successful) {
      gameController.getGameScreen().itemDestroyed(itemDTOToDestroy, currentCap);
    }
    // Runs in both outcomes, so the character table reappears even when the destruction fails.
    gameController.getGameScreen().showCharacterTable();
  }

  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {
    dataOut.writeShort(itemDTOToDestroy.getItemId());
  }

}
