/*
 * Opens the player-to-player trade view once the server reports that another creature accepted a
 * trade request. readVars reads that creature's id, and doEvents looks it up in the engine. If the
 * creature is unknown locally, an error is logged and a TradeCancelledCall carrying CANCELLED is
 * sent back. Otherwise any emote on the creature is removed, and the trade table is bound to it
 * and made active.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.EmoteComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.network.event.outgoing.impl.TradeCancelledCall;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidPlayerTradeTable;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerTradeRequestAcceptedEvent extends AbstractPoolableIncomingEvent {
	
	private static final Logger log = LoggerFactory.getLogger(PlayerTradeRequestAcceptedEvent.class);
	
	private int playerEntityId;

	public PlayerTradeRequestAcceptedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_TRADE_REQUEST_ACCEPTED, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.playerEntityId = dataIn.readInt();
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		Entity playerTradingEntity = ingameEngine.getCreature(this.playerEntityId);
		if (playerTradingEntity == null) {
			log.error("A player we don't know about tried to accept a trade with us");
			// Without a local entity the trade table has nothing to bind to, so a cancellation is
			// sent instead.
			gameController.getConnection().getCall(TradeCancelledCall.class)
					.load(PlayerTradeCancelledEvent.TradeStatusType.CANCELLED).send();
		} else {
			// Only an existing EmoteComponent is removed; entities without one pass straight
			// through.
			if (comps.EMOTE.has(playerTradingEntity)) {
				playerTradingEntity.remove(EmoteComponent.class);
			}
			
			AndroidPlayerTradeTable androidPlayerTradeTable = ingameScreen.getAndroidPlayerTradeTable();
			// The partner is set before the table becomes active, so the table is already bound to
			// the right entity when it is shown.
			androidPlayerTradeTable.setTradingWith(playerTradingEntity);
			ingameScreen.setActiveTable(androidPlayerTradeTable);
		}
	}

	@Override
	public void reset() {
		
	}

}
