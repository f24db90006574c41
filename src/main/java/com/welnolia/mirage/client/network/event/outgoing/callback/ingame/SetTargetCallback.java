/*
 * Requests a creature as target with an optimistic local update: writeVars sets the player's
 * target before sending the creature id, readVars reads whether the server accepted, and doEvents
 * clears the player's target only on refusal.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Callback after player selects a creature to target
 */
public class SetTargetCallback extends AbstractCallback {

  private boolean targetAcquired;
  private Entity targetEntity;
  
  public SetTargetCallback(GameController gameController, Entity targetEntity) {
    super(19, gameController);
    this.targetEntity = targetEntity;
    ingameLogicEvent = true;
  }

  @Override
  public void readVars(DataInputStream dataIn) throws Exception {
    targetAcquired = dataIn.readBoolean();
  }
  
  @Override
  public void doEvents() throws Exception {
    // On acceptance nothing changes, since the target was already set in writeVars.
    if (!targetAcquired) {
      PlayerTargetComponent targetComponent = componentRetriever.PLAYER_TARGET.get(gameController.getEngine().getPlayerEntity());
      targetComponent.clearTarget();
    }
  }
  
  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {
    PlayerTargetComponent targetComponent = componentRetriever.PLAYER_TARGET.get(gameController.getEngine().getPlayerEntity());
    // Setting the target here, while writing, applies the selection at once instead of waiting for
    // the reply.
    targetComponent.setTarget(targetEntity);
    CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(targetEntity);
    // The creature id goes out as a modified-UTF string, not a number.
    dataOut.writeUTF(creatureDataComp.creatureId);
  }
  
}
