/*
 * Requests equipping an item and, when the server agrees, mirrors the swap locally: the new item
 * is marked equipped, the items passed in as currently equipped are marked as being in the
 * inventory, and the game screen is told. On refusal the caller's failure runnable runs instead.
 * The request holds only the item id, and the reply only a success flag.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.type.ItemLocation;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Callback sent to player after s/he equips an item
 */
public class EquipItemCallback extends AbstractCallback {
  
  private boolean successful;
  private ItemDTO itemDTOToEquip;
  private Array<ItemDTO> equippedItemDTOs;
  /**
   * Must be non-null whenever the server may refuse, since doEvents runs it without a check.
   */
  private Runnable failedRunnable;
  
  public EquipItemCallback(GameController gameController, ItemDTO itemDTOToEquip, Array<ItemDTO> equippedItemDTOs, Runnable failedRunnable) {
    super(35, gameController);
    this.itemDTOToEquip = itemDTOToEquip;
    this.equippedItemDTOs = equippedItemDTOs;
    this.failedRunnable = failedRunnable;
    ingameLogicEvent = true;
  }
  
  @Override
  public void readVars(DataInputStream dataIn) throws Exception {
    successful = dataIn.readBoolean();
  }
  
  @Override
  public void doEvents() throws Exception {
    if (successful) {
      itemDTOToEquip.setItemLocation(ItemLocation.EQUIPPED.id);
      // The previously equipped list may be null and may hold null entries; both are skipped.
      if (equippedItemDTOs != null) {
        for (ItemDTO itemDTO : equippedItemDTOs) {
          if (itemDTO != null) {
            itemDTO.setItemLocation(ItemLocation.INVENTORY.id);
          }
        }
      }
      gameController.getGameScreen().equipItem(itemDTOToEquip, equippedItemDTOs);
    } else {
      failedRunnable.run();
    }
  }
  
  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {
    dataOut.writeShort(itemDTOToEquip.getItemId());
  }
  
}
