/*
 * Applies a regeneration update of health, mana and nourishment to the local player. readVars
 * reads two ints and a float in that order. doEvents writes all three into the player's
 * VitalsComponent, then refreshes the health bar through CreatureUtils and the mana and
 * nourishment displays through the screen. When no player entity exists, the update is logged and
 * discarded.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerRegenEvent extends AbstractPoolableIncomingEvent {
	
	private static final Logger log = LoggerFactory.getLogger(PlayerRegenEvent.class);
	
	private int newHealth;
	private int newMana;
	private float nourishment;

	public PlayerRegenEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_PLAYER_REGEN, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The wire order is health, mana, nourishment: two 4-byte ints and a 4-byte float, 12
		// bytes in all.
		this.newHealth = dataIn.readInt();
		this.newMana = dataIn.readInt();
		this.nourishment = dataIn.readFloat();
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		// The entity is fetched from the controller's engine, and null means there is no local
		// player to update.
		Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
		if (playerEntity == null) {
			log.error("Tried to regen but the player was null for some reason?");
			
		} else {
			// All three fields are written before any display call, because setHealth,
			// setPlayerMana and setPlayerNourishment are each handed this same component.
			VitalsComponent vitalsComp = comps.VITALS.get(playerEntity);
			vitalsComp.currentHealth = this.newHealth;
			vitalsComp.currentMana = this.newMana;
			vitalsComp.nourishment = this.nourishment;
			
			// Updates the health bar along with the stored health
			CreatureUtils.setHealth(this.newHealth, vitalsComp, comps.CREATURE_RENDER_META.get(playerEntity),
					comps.TEXT.get(playerEntity), gameController, true);
			
			ingameScreen.setPlayerMana(vitalsComp);
			ingameScreen.setPlayerNourishment(vitalsComp);
			
			if (this.nourishment == 0f) {
			}
		}
	}

	@Override
	public void reset() {
		
	}

}
