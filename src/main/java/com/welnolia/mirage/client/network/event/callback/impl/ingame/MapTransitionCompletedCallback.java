/*
 * Finishes a map transition by turning the reply into the local player's entity on the new map.
 * readVars decodes a creature-joined-map payload followed by a stats block. doEvents replays the
 * join, finds the resulting creature by id and gives it fresh stats. It then removes the creature
 * from the map data, builds a target reticle, marks the creature as the player and tells the
 * engine the transition finished, using the position, facing and travel type set by load. No
 * request fields are written.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.network.event.callback.PooledCallbackFactory;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureJoinedMapEvent;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.MapTravelType;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapTransitionCompletedCallback extends AbstractPoolableCallback {

    private static final Logger log = LoggerFactory.getLogger(MapTransitionCompletedCallback.class);

    private int newX, newY;
    private Direction direction;
    private MapTravelType mapTravelType;

    protected StatsComponent statsComp;
    /**
     * Nested incoming-event handler reused across pooled uses; its readVars and doEvents are
     * called from this callback's own readVars and doEvents.
     */
    protected CreatureJoinedMapEvent creatureJoinedMapEvent;

    public MapTransitionCompletedCallback() {
        super(NetworkEvent.EVENT_MAP_TRANSITION_COMPLETED, true);

        creatureJoinedMapEvent = new CreatureJoinedMapEvent(getGameController(), null);
    }

    @Override
    public void init(GameController gameController, PooledCallbackFactory pooledCallbackFactory) {
        super.init(gameController, pooledCallbackFactory);
        // The nested event is built in the constructor, so the controller supplied here is passed
        // on to it and both use the same one.
        creatureJoinedMapEvent.setGameController(gameController);
    }

    public MapTransitionCompletedCallback load(int newX, int newY, Direction direction, MapTravelType mapTravelType) {
        this.newX = newX;
        this.newY = newY;
        this.direction = direction;
        this.mapTravelType = mapTravelType;

        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Stream order matters: the join payload comes first and the stats block follows directly
        // after it.
        creatureJoinedMapEvent.readVars(dataIn);
        // The stats holder is allocated once and reloaded on each reply.
        if (statsComp == null) {
            statsComp = new StatsComponent();
        }
        statsComp.load(dataIn);
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        // The join runs before the lookup below, which searches the engine by the creature id that
        // the join event read.
        creatureJoinedMapEvent.doEvents();

        Entity playerEntity = ingameEngine.getCreature(creatureJoinedMapEvent.creatureDataComp.creatureId);
        if (playerEntity == null) {
            log.error("Tried to complete a map transition callback but the player was null for some reason?");
        } else {
            // The callback keeps its own statsComp for the next reply and gives the entity a
            // separate engine-created component loaded from it.
            StatsComponent newStatsComp = ingameEngine.createComponent(StatsComponent.class);
            newStatsComp.load(statsComp);
            playerEntity.add(newStatsComp);

//            Remove self from the map data
            ingameEngine.getMapData().removeCreature(playerEntity);

//            Create target reticle
            Entity targetReticleEntity = ingameEngine.createEntity();
            SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
            // White tint at 0.75 alpha, so the reticle is drawn partly transparent.
            spriteComponent.load(
                    SpriteLayer.CURRENT_TARGET_INDICATOR,
                    assetController.getTargetsSheet()[1],
                    new Color(1, 1, 1, 0.75f),
                    18,
                    18
            );
            targetReticleEntity.add(spriteComponent);
            RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
            targetReticleEntity.add(renderPositionComponent);
            ingameEngine.addEntity(targetReticleEntity);

            PlayerTargetComponent playerTargetComponent = gameController.getIngameEngine().createComponent(PlayerTargetComponent.class);
            // The target component holds the reticle entity built above, which links the player's
            // target to that sprite.
            playerTargetComponent.load(targetReticleEntity, gameController);

            playerEntity.add(ingameEngine.createComponent(ThePlayerComponent.class));
            playerEntity.add(playerTargetComponent);

            // The entity gets its player marker and target component before it is registered as
            // the player entity, and only after that is the engine told the transition is done.
            gameController.getIngameEngine().setPlayerEntity(playerEntity);

            gameController.getIngameEngine().mapTransitionCompleted(newX, newY, direction, mapTravelType);
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {

    }

    @Override
    public void reset() {

    }
}
