/*
 * Ends a pending or ongoing trade on the client and tells the trade request table why. readVars
 * maps one byte to a TradeStatusType, and any unrecognised byte falls back to CANCELLED. doEvents
 * passes that status to the request table and makes it active if the player trade table or the
 * request table itself is on screen. The nested enum is also used by the completion and acceptance
 * handlers to report SUCCESSFUL or CANCELLED.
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
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidTradeRequestTable;

import java.io.DataInputStream;

public class PlayerTradeCancelledEvent extends AbstractPoolableIncomingEvent {
	
	private TradeStatusType tradeCancelType;

	public PlayerTradeCancelledEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_TRADE_CANCELLED, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.tradeCancelType = TradeStatusType.forId(dataIn.readByte());
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		AndroidTradeRequestTable androidTradeRequestTable = ingameScreen.getAndroidTradeRequestTable();
		androidTradeRequestTable.tradeCancelled(this.tradeCancelType);
		// If some other table is active, the status is still recorded on the request table but the
		// view is not switched.
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidPlayerTradeTable())
				|| ingameScreen.getActiveTable().equals(androidTradeRequestTable)) {
			ingameScreen.setActiveTable(androidTradeRequestTable);
		}
	}

	@Override
	public void reset() {
		
	}
	
	/**
	 * Ids 0 to 7 match the byte sent on the wire. forId searches linearly and turns any id outside
	 * that set, such as 9, into CANCELLED rather than null.
	 */
	public static enum TradeStatusType {
		CANCELLED(0),
		REFUSED(1),
		PLAYER_BUSY(2),
		TOO_HEAVY(3),
		OTHER_PLAYER_TOO_HEAVY(4),
		SUCCESSFUL(5),
		NOT_CLOSE_ENOUGH(6),
		TRADING_WITH_SOMEONE_ELSE(7);
		
		private int id;
		
		private TradeStatusType(int id) {
			this.id = id;
		}
		
		public int getId() {
			return this.id;
		}
		
		public static TradeStatusType forId(int id) {
			for (TradeStatusType statusType : TradeStatusType.values()) {
				if (statusType.id == id) {
					return statusType;
				}
			}
			
			return TradeStatusType.CANCELLED;
		}
	}

}
