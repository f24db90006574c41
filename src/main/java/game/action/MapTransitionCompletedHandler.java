/*
 * Finishes a map transition for the creature whose id is in the response. doExecute looks that
 * creature up, builds a new StatsComponent2 through the engine, copies the response's stats into
 * it and adds it to the entity. It then spawns the player and moves the map to the callback's new
 * x, y and direction using the response's travel type.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import ecs.GameEngine;
import app.grid.StatsComponent2;

import com.badlogic.ashley.core.Entity;

import game.map.transition.MapTransitionCompletedCallback;
import game.map.transition.MapTransitionCompletedResponse;

import lombok.extern.slf4j.Slf4j;

/**
 * Handles a completed map transition: gives the player entity its stats, spawns the player and
 * moves the map to the position given in the callback.
 */
@Slf4j
public class MapTransitionCompletedHandler extends ApiMethodImpl<MapTransitionCompletedCallback, MapTransitionCompletedResponse> {

    public MapTransitionCompletedHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final MapTransitionCompletedCallback callback, 
                       final MapTransitionCompletedResponse response, 
                       final ClientGame game, 
                       final ServerConnection connection) {

        final GameEngine world = game.getGameSession();
        final Entity playerEntity = world.getWorldEntityManager().getCreature(response.getCreatureId());

        // With no creature for that id the transition cannot finish; the error is logged and
        // nothing is spawned or moved.
        if (playerEntity == null) {
            log.error("Tried to complete a map transition callback but the player was null for some reason?");
            return;
        }

        // The stats are attached before spawnPlayer runs, so the entity already has them when the
        // player is spawned.
        final StatsComponent2 statsComponent = world.createComponent(StatsComponent2.class);
        statsComponent.copyFrom(response.getStatsComponent());
        playerEntity.add(statsComponent);

        game.getGameSession().spawnPlayer(response.getCreatureId());

        game.getGameSession().getMapManager().moveEntity(callback.getNewX(), callback.getNewY(), 
            callback.getDirection(), response.getMapTravelType());
    }
}
