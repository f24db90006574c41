/*
 * Decodes a stats message and applies it to the local player entity. readVars buffers the stats in
 * a private StatsComponent and reads equipment totals into public fields. doEvents then copies the
 * buffer into the player's StatsComponent and runs the Runnable passed to load. writeVars adds no
 * bytes.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UpdatePlayerStatsCallback extends AbstractPoolableCallback {
	public int equipmentArmour;
	public int equipmentStamina;
	public int equipmentSpirit;
	public int equipmentDefence;
	public int equipmentDistance;
	public int equipmentMelee;
	public int equipmentMagic;
	public float equipmentBlock;
	
	private StatsComponent statsComp = new StatsComponent();
	
	private Runnable callbackRunnable;
	
	public UpdatePlayerStatsCallback() {
		super(NetworkEvent.EVENT_REQUEST_STATS, true);
	}
	
	/**
	 * Call this before doEvents runs, because doEvents invokes callbackRunnable.run() without a
	 * null check. It returns this so the call can be chained.
	 */
	public UpdatePlayerStatsCallback load(Runnable callbackRunnable) {
		this.callbackRunnable = callbackRunnable;
		
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The read order must match the stream: first the StatsComponent block, then seven signed
		// shorts, then a 4-byte float. readShort sign-extends its two bytes, so 0xFF 0xFE becomes
		// -2.
		statsComp.load(dataIn);

		equipmentArmour = dataIn.readShort();
		equipmentStamina = dataIn.readShort();
		equipmentSpirit = dataIn.readShort();
		equipmentDefence = dataIn.readShort();
		equipmentDistance = dataIn.readShort();
		equipmentMelee = dataIn.readShort();
		equipmentMagic = dataIn.readShort();
		equipmentBlock = dataIn.readFloat();
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		Entity playerEntity = ingameEngine.getPlayerEntity();
		
		// The stats are applied only when a player entity exists and carries a StatsComponent.
		// Otherwise the buffered values are dropped and the runnable is skipped.
		if(playerEntity != null) {
			StatsComponent playerStatsComp = componentRetriever.STATS.get(playerEntity);
			
			if(playerStatsComp != null) {
				playerStatsComp.load(statsComp);
				
				callbackRunnable.run();
			}
		}
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {}
	
	@Override
	public void reset() {}

}
