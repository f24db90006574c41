/*
 * Finishes a map transition on the client once the server confirms it. It gives the moved creature
 * a fresh stats component from the response and marks that creature as the player entity. It then
 * hands the new position, direction and travel type to the engine.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.maptransitioncompleted.MapTransitionCompletedCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.maptransitioncompleted.MapTransitionCompletedResponse;

public class MapTransitionCompletedResponseHandler extends ClientSideRespondingActionHandler<MapTransitionCompletedCallback, MapTransitionCompletedResponse> {

  private static final Logger log = LoggerFactory.getLogger(MapTransitionCompletedResponseHandler.class);

  public MapTransitionCompletedResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final MapTransitionCompletedCallback request, final MapTransitionCompletedResponse response, final MirageGame mirageGame, final Connection connection) {
    IngameEngine ingameEngine = mirageGame.getIngameEngine();
    final Entity toMoveCreature = ingameEngine.getCreature(response.getCreatureId());

    if (toMoveCreature == null)
    {
      log.error("Tried to complete a map transition callback but the player was null for some reason?");
      return;
    }

    // The new stats component is created through the engine. In Ashley, adding a component of a
    // type the entity already has replaces the old one.
    final StatsComponent newStatsComponent = ingameEngine.createComponent(StatsComponent.class);
    newStatsComponent.load(response.getStatsComponent());

    toMoveCreature.add(newStatsComponent);

    mirageGame.getIngameEngine().setPlayerEntity(response.getCreatureId());
    // This runs after setPlayerEntity, so the engine already knows which entity is the player when
    // it applies the transition. The coordinates and direction come from the request; the travel
    // type comes from the response.
    mirageGame.getIngameEngine().mapTransitionCompleted(request.getNewX(), request.getNewY(), request.getDirection(), response.getMapTravelType());
  }
}
