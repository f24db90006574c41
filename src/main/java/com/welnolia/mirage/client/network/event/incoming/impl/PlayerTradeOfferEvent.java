/*
 * Passes the other party's current trade offer, a currency amount and a list of items, to the
 * player trade table. readVars reads a long currency, then an int item count followed by that many
 * items, and doEvents hands both to offerMade. The item list is kept between reads and emptied
 * only in reset.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

public class PlayerTradeOfferEvent extends AbstractPoolableIncomingEvent {
	
	private long currency;
	private Array<ItemDTO> itemDTOs;
	
	public PlayerTradeOfferEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_TRADE_OFFER, gameController, eventFactory, true);
		
		this.itemDTOs = new Array<ItemDTO>();
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.currency = dataIn.readLong();
		int numberOfItemDTOs = dataIn.readInt();
		// A count of 0 or below reads no items, leaving the list empty as long as reset has run
		// since the last read.
		if (numberOfItemDTOs != 0) {
			for (int i = 0; i < numberOfItemDTOs; i++) {
				itemDTOs.add(new ItemDTO(dataIn));
			}
		}
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		// The list passed is this event's own instance, which reset later clears.
		ingameScreen.getAndroidPlayerTradeTable().offerMade(this.currency, this.itemDTOs);
	}

	@Override
	public void reset() {
		this.itemDTOs.clear();
	}

}
