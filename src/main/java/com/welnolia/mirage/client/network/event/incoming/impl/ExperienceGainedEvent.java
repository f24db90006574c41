/*
 * Applies an experience reward from the server to the local player. It reads a single int amount,
 * shows that number rising from the player, then adds the amount to the player's stats and
 * refreshes the screen's experience display. The floating number is its own entity, built from
 * three components made through the engine: a rising-text marker, the text itself, and a render
 * position taken from the player's current position. If there is no player entity, the event only
 * logs an error, so nothing is shown or added.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processes the {@link NetworkEvent#EVENT_EXPERIENCE_GAINED} event
 *
 */
public class ExperienceGainedEvent extends AbstractPoolableIncomingEvent {
	//Initialize the logger
	private static final Logger log = LoggerFactory.getLogger(ExperienceGainedEvent.class);
	
	//Instance vars
	private int experienceGained;
	
	/**
	 * Constructor
	 * 
	 * @param gameController
	 */
	public ExperienceGainedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_EXPERIENCE_GAINED, gameController, eventFactory, true);
	}
	
	/**
	 * Fill vars with data using a {@link DataInputStream}
	 * 	
	 * @param dataIn
	 * @throws Exception
	 */
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The whole payload is one int. A negative value would still be shown as text (for example
		// "-5") and would lower experience, because it is added as is.
		this.experienceGained = dataIn.readInt();
	}

	/**
     * Process the event buffer
     * 	
     * @param gameController
     * @param ingameEngine
     * @param assetController
     * @param ingameScreen
     * @param componentRetriever
     * @throws Exception
     */
	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine,
			AssetController assetController, IngameScreen ingameScreen,
			ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		Entity playerEntity = ingameEngine.getPlayerEntity();
		
		// Without a player entity the reward has nowhere to be shown or counted, so it is dropped
		// after this log line.
		if(playerEntity == null) {
			log.error("Tried to reward experience to the player but they were null for some reason?");
		}
		else {
			//Get the player's render position component
			RenderPositionComponent playerRenderPositionComp = componentRetriever.RENDER_POSITION.get(playerEntity);
			
			//Create a rising text component
			RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);
			
			//Create text component
			TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
			// The text is the bare number in white, so a gain of 25 displays as "25".
			textComp.load(String.valueOf(this.experienceGained), Color.WHITE);
			
			//Create render position component
			RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
			// The rising text starts at the player's current render coordinates, read once here.
			risingTextRenderPosComp.load(playerRenderPositionComp.getX(), playerRenderPositionComp.getY());
			risingTextRenderPosComp.yOffset = -8;
			
			//Create entity
			Entity risingDamageEntity = ingameEngine.createEntity();
			// All three components are attached before addEntity, so the engine receives the
			// entity fully built.
			risingDamageEntity.add(risingTextComp);
			risingDamageEntity.add(textComp);
			risingDamageEntity.add(risingTextRenderPosComp);
			
			//Add entity to the engine
			ingameEngine.addEntity(risingDamageEntity);
			
			//Increase the player's experience
			StatsComponent statsComp = componentRetriever.STATS.get(playerEntity);
			// Adds the gain to the stored total, so 100 experience plus 25 gained becomes 125.
			statsComp.experience += this.experienceGained;
			// The screen is given the whole stats component, so it shows the new total rather than
			// just the amount gained.
			ingameScreen.setPlayerExperience(statsComp);
		}
	}

	/**
	 * Nothing needs clearing, since readVars overwrites the only field.
	 */
	@Override
	public void reset() {
		
	}
}
