/*
 * Applies a server-sent mana value to the local player's vitals and refreshes the mana display.
 * readVars reads one int. doEvents looks up the player entity, writes the value into its
 * VitalsComponent and passes that component to the screen. If no player entity exists, it only
 * logs an error and the value is dropped.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerManaChangedEvent extends AbstractPoolableIncomingEvent {
	
	private static final Logger log = LoggerFactory.getLogger(PlayerManaChangedEvent.class);
	
	private int newMana;

	public PlayerManaChangedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_PLAYER_MANA_CHANGED, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.newMana = dataIn.readInt();
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		// The entity comes from the controller's engine, not from the ingameEngine parameter, and
		// null means no player entity is set.
		Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
		if (playerEntity == null) {
			log.error("Tried to set the player's mana but the player was null for some reason?");
			
		} else {
			// Assumes the player entity carries a VitalsComponent. The field is written before
			// setPlayerMana, which receives the whole component.
			VitalsComponent vitalsComp = comps.VITALS.get(playerEntity);
			vitalsComp.currentMana = this.newMana;
			ingameScreen.setPlayerMana(vitalsComp);
		}
	}

	@Override
	public void reset() {
		
	}

}
