/*
 * Asks the server for the player's stats with an empty request: readVars loads the reply into a
 * private StatsComponent, and doEvents copies it into the player entity's StatsComponent before
 * running the caller's runnable.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Callback that updates the player's stats
 */
public class UpdatePlayerStatsCallback extends AbstractCallback {

  private Runnable callbackRunnable;
  private StatsComponent statsComp;
  
  public UpdatePlayerStatsCallback(GameController gameController, Runnable callbackRunnable) {
    super(31, gameController);
    this.callbackRunnable = callbackRunnable;
    ingameLogicEvent = true;
    // A standalone component serves only as a buffer between decoding and applying, so the
    // player's stats are untouched until doEvents.
    statsComp = new StatsComponent();
  }

  @Override
  public void readVars(DataInputStream dataIn) throws Exception {
    statsComp.load(dataIn);
  }

  @Override
  public void doEvents() throws Exception {
    Entity playerEntity = gameController.getEngine().getPlayerEntity();
    
    // With no player entity, or no stats component on it, the update is dropped and the runnable
    // is not run.
    if (playerEntity != null) {
      StatsComponent playerStatsComp = gameController.getComponentRetriever().STATS.get(playerEntity);
      
      if (playerStatsComp != null) {
        playerStatsComp.load(statsComp);
        callbackRunnable.run();
      }
    }
  }

  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {}

}
