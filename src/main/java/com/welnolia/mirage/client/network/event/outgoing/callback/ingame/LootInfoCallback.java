/*
 * Asks what a loot entity contains: writeVars sends the entity's unique id component, readVars
 * reads the current and maximum capacity followed by a short-counted list of items, each decoded
 * by ItemDTO's stream constructor, and doEvents opens the loot table.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Callback to indicate what the player can pickup from loot
 */
public class LootInfoCallback extends AbstractCallback {

  private int currentCapacity;
  private int maxCapacity;
  private Entity lootEntity;
  private Array<ItemDTO> itemDTOs;

  public LootInfoCallback(GameController gameController, Entity lootEntity) {
    super(32, gameController);
    this.lootEntity = lootEntity;
    ingameLogicEvent = true;
    itemDTOs = new Array<ItemDTO>();
  }

  @Override
  public void readVars(DataInputStream dataIn) throws Exception {
    currentCapacity = dataIn.readShort();
    maxCapacity = dataIn.readShort();
    // Each item is read in full from the stream in turn, so the count must match the number of
    // item records that follow it.
    int numberOfItems = dataIn.readShort();
    for (int i = 0; i < numberOfItems; ++i) {
      itemDTOs.add(new ItemDTO(dataIn));
    }
  }

  @Override
  public void doEvents() throws Exception {
    // When the list is empty nothing is shown, so no table opens for loot without items.
    if (itemDTOs.size > 0) {
      UniqueIdComponent uniqueIdComp = componentRetriever.UNIQUE_ID.get(lootEntity);
      gameController.getGameScreen().showLootTable(uniqueIdComp, currentCapacity, maxCapacity, itemDTOs);
    }
  }

  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {
    UniqueIdComponent uniqueIdComp = componentRetriever.UNIQUE_ID.get(lootEntity);
    uniqueIdComp.write(dataOut);
  }

}
