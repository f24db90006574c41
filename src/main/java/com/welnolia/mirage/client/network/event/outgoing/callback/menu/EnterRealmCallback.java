/*
 * Requests entry into the world with a chosen hero and turns the reply into the local player
 * entity. readVars parses three consecutive blocks from one reply: creature data, stats, then
 * carried items. doEvents then works on the render thread. It replays the two embedded events,
 * attaches the stats and removes the player from the map's creature list. It then builds a target
 * reticle entity, tags the player and hands it to the engine before starting a ping-pong exchange.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.menu;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.dto.HeroDTO;
import com.welnolia.mirage.client.game.type.SpriteLayer;
import com.welnolia.mirage.client.network.event.incoming.CreatureJoinedMapEvent;
import com.welnolia.mirage.client.network.event.incoming.PlayerCarriedItemsEvent;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;
import com.welnolia.mirage.client.network.event.outgoing.callback.ingame.PingPongCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EnterRealmCallback extends AbstractCallback {
	protected StatsComponent statsComp;
	protected HeroDTO heroDTO;
	protected CreatureJoinedMapEvent creatureJoinedMapEvent;
	protected PlayerCarriedItemsEvent playerInventoryEvent;
	
	public EnterRealmCallback(final HeroDTO heroDTO, final GameController gameController) {
        super(7, gameController);
        this.heroDTO = heroDTO;
        // Both events are built here so readVars can fill them from this reply and doEvents can
        // run them later.
        creatureJoinedMapEvent = new CreatureJoinedMapEvent(gameController, null);
        playerInventoryEvent = new PlayerCarriedItemsEvent(gameController, null);
    }
    
    protected void writeVars(final DataOutputStream dataOut) throws IOException {
    	dataOut.writeInt(heroDTO.getHeroId());
    }
    
    public void readVars(final DataInputStream dataIn) throws Exception {
    	// The three blocks sit back to back on one stream, so reading them in a different order
    	// would misparse the reply.
    	creatureJoinedMapEvent.readVars(dataIn);
    	
    	// The stats component is created once and reused if readVars runs again.
    	if(statsComp == null) {
    		statsComp = new StatsComponent();
    	}
    	statsComp.load(dataIn);
    	
    	playerInventoryEvent.readVars(dataIn);
    }
    
    public void doEvents() throws Exception {
    	Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					// The player lookup below uses the creature id parsed by this event.
					creatureJoinedMapEvent.doEvents();
					playerInventoryEvent.doEvents();
					
					// Loads the player entity from the engine
					IngameEngine ingameEngine = gameController.getEngine();
					Entity playerEntity = ingameEngine.getCreature(creatureJoinedMapEvent.creatureDataComp.creatureId);
					
					// Copy the received stats into a component created by the engine
					StatsComponent newStatsComp = ingameEngine.createComponent(StatsComponent.class);
					newStatsComp.load(statsComp);
					playerEntity.add(newStatsComp);
					
					// Player data loaded, remove from world map
					ingameEngine.getMapData().removeCreature(playerEntity);
					
					// Create a player target indicator
					Entity targetReticleEntity = ingameEngine.createEntity();
					
					SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
					// The sprite is drawn in white at 75% opacity.
					spriteComponent.load(SpriteLayer.CURRENT_TARGET_INDICATOR, assetController.getTargetsSheet()[0][1],
							new Color(1f, 1f, 1f, 0.75f), 18f, 18f);
					targetReticleEntity.add(spriteComponent);
					
					RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
					targetReticleEntity.add(renderPositionComponent);
					
					ingameEngine.addEntity(targetReticleEntity);
					
					// Link a new PlayerTargetComponent to the target reticle
					PlayerTargetComponent playerTargetComponent = gameController.getEngine().createComponent(PlayerTargetComponent.class);
					playerTargetComponent.load(targetReticleEntity, componentRetriever);
					
					// Add ThePlayerComponent & PlayerTargetComponent to Entity
					playerEntity.add(ingameEngine.createComponent(ThePlayerComponent.class));
					playerEntity.add(playerTargetComponent);
					
					// Both marker components are attached before enterGame, so the engine receives
					// a fully assembled player entity.
					gameController.getEngine().enterGame(playerEntity);
					
					// Ping Pong
					new PingPongCallback(gameController).send();
				} catch(Exception e) {
					// Any exception here is printed and swallowed. Steps already done stay applied
					// and no error screen is shown.
					e.printStackTrace();
				}
			}
    	});
    }
}
