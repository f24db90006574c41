/*
 * Measures round-trip latency. load stamps the current time, and writeVars and readVars carry no
 * payload. doEvents tells PingPongSystem that a pong arrived and shows the elapsed milliseconds as
 * latency. reset leaves sendTime untouched, so each send needs a fresh load for the figure to mean
 * anything.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.system.PingPongSystem;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PingPongCallback extends AbstractPoolableCallback {
	
	private long sendTime;
	
	public PingPongCallback() {
		super(NetworkEvent.EVENT_PING_PONG, true);
	}
	
	public PingPongCallback load() {
		sendTime = System.currentTimeMillis();
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {

	}
	
	/**
	 * Latency is the wall-clock difference from load; for example, sendTime 1000 handled at 1045
	 * shows 45 ms.
	 */
	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever compRetriever, Connection connection) throws Exception {
		PingPongSystem pingPongSystem = gameController.getIngameEngine().getSystem(PingPongSystem.class);
		pingPongSystem.pong();
		
		// Update latency now we received the ping pong
		gameController.getIngameScreen().getAndroidGameTable().setLatency(System.currentTimeMillis() - sendTime);
	}
	
	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {

	}
	
	@Override
	public void reset() {

	}

}
