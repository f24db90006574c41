/*
 * Requests picking up chosen items from a loot entity and applies the outcome: the request names
 * the loot by unique id plus a list of integers, and the reply carries a result code and, for
 * partial or full looting, capacities and the picked-up items. doEvents appends those items to the
 * inventory and, once the loot is fully looted, drops it from the ground entity lookup and sends
 * it flying toward the player.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.type.PickupLootResult;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Callback after the player attempts to pickup items from loot
 */
public class PickupLootCallback extends AbstractCallback {

  private int currentCapacity;
  private int maxCapacity;
  private UniqueIdComponent uniqueIdComp;
  private Array<Integer> itemsToPickup;
  private PickupLootResult result;
  private Array<ItemDTO> itemsPickedUp;

  public PickupLootCallback(GameController gameController, UniqueIdComponent uniqueIdComp, Array<Integer> itemsToPickup) {
    super(33, gameController);
    this.uniqueIdComp = uniqueIdComp;
    this.itemsToPickup = itemsToPickup;
    ingameLogicEvent = true;
    // Stays FAILED until readVars replaces it with the decoded result.
    result = PickupLootResult.FAILED;
    itemsPickedUp = new Array<ItemDTO>();
  }

  @Override
  public void readVars(DataInputStream dataIn) throws Exception {
    result = PickupLootResult.forId(dataIn.readShort());
    // Only the two success results carry capacity and item data; any other result ends the reply
    // after the result code, leaving itemsPickedUp empty.
    if (result == PickupLootResult.PARTIALLY_LOOTED || result == PickupLootResult.FULLY_LOOTED) {
      currentCapacity = dataIn.readShort();
      maxCapacity = dataIn.readShort();
      int numberOfItemsLooted = dataIn.readShort();
      for (int i = 0; i < numberOfItemsLooted; ++i) {
        itemsPickedUp.add(new ItemDTO(dataIn));
      }
    }
  }

  @Override
  public void doEvents() throws Exception {
    // A partial pickup also updates the inventory here; only the removal below waits for full
    // looting.
    if (itemsPickedUp.size > 0) {
      gameController.getGameScreen().appendInventory(itemsPickedUp, currentCapacity, maxCapacity);
    }

    // Once the loot is fully looted, remove the loot entity reference
    if (result != PickupLootResult.PARTIALLY_LOOTED && result == PickupLootResult.FULLY_LOOTED) {
      // The ground entity is fetched before its reference is removed, using the same uuid that was
      // sent in the request.
      IngameEngine ingameEngine = gameController.getEngine();
      Entity lootEntity = ingameEngine.getGroundEntity(uniqueIdComp.uuid);
      ingameEngine.removeGroundEntityReference(uniqueIdComp.uuid);

      // Send the loot entity along a projectile trajectory towards the player
      RenderPositionComponent lootRenderPositionComp = componentRetriever.RENDER_POSITION.get(lootEntity);
      // Both positions are copied into new vectors, so the trajectory runs from where the loot and
      // the player are drawn at this moment.
      RenderPositionComponent playerRenderPositionComp = componentRetriever.RENDER_POSITION.get(ingameEngine.getPlayerEntity());
      ProjectileTrajectoryComponent projectileTrajectoryComp = ingameEngine.createComponent(ProjectileTrajectoryComponent.class);
      projectileTrajectoryComp.load(
          new Vector2(
              lootRenderPositionComp.getX(),
              lootRenderPositionComp.getY()
          ),
          new Vector2(
              playerRenderPositionComp.getX(),
              playerRenderPositionComp.getY()
          )
      );
      lootEntity.add(projectileTrajectoryComp);
    }
  }

  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {
    uniqueIdComp.write(dataOut);
    // The count and each value are written as shorts, and writeShort keeps only the low 16 bits;
    // for values 5 and 9 the body after the id is 2, 5, 9.
    dataOut.writeShort(itemsToPickup.size);
    for (int i : itemsToPickup) {
      dataOut.writeShort(i);
    }
  }

}
