/*
 * Common base for network event handlers. It stores the handler's event id and takes the game,
 * component, asset and connection controllers from GameController, so subclasses can use them as
 * fields. Subclasses supply readVars to take their data from the stream and doEvents to act on it.
 */
package com.welnolia.mirage.client.network.event;

import com.welnolia.mirage.client.AssetController;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvents;

import java.io.DataInputStream;

public abstract class AbstractEventHandler implements NetworkEvents {

	protected int eventId;

	protected GameController gameController;
	protected ComponentRetriever componentRetriever;
	protected AssetController assetController;
	protected Connection connection;

	protected boolean ingameLogicEvent;

	public AbstractEventHandler(int eventId, GameController gameController) {
		this.eventId = eventId;

		this.gameController = gameController;
		// These are fetched from gameController once here, so the fields hold whatever it returns
		// at construction time.
		componentRetriever = gameController.getComponentRetriever();
		assetController = gameController.getAssetController();
		connection = gameController.getConnection();

		// False unless a subclass sets it; callers read it through isIngameLogicEvent.
		ingameLogicEvent = false;
	}

	public boolean isIngameLogicEvent() {
		return ingameLogicEvent;
	}

	public int getEventId() {
		return eventId;
	}

	public abstract void readVars(DataInputStream dataIn) throws Exception;

	public abstract void doEvents() throws Exception;

}
