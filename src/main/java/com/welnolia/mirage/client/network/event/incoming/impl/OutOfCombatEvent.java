/*
 * Handles a server notice that carries no payload and only hides the combat button on the in-game
 * Android table. readVars consumes nothing from the stream, doEvents makes the single UI change,
 * and reset has no state to clear.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

public class OutOfCombatEvent extends AbstractPoolableIncomingEvent {

	public OutOfCombatEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_PLAYER_OUT_OF_COMBAT, gameController, eventFactory, true);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// no data in this event
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		// Hides the button without removing it from the table, so the same actor can be made
		// visible again later.
		ingameScreen.getAndroidGameTable().getCombatButton().setVisible(false);
	}

	@Override
	public void reset() {
		
	}

}
