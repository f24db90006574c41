/*
 * Requests the appearance data for one creature by id and notifies the caller when the data
 * arrives. load stores the id and runnable and creates the appearance component if none exists.
 * readVars decodes the reply into that component, and doEvents runs the runnable, which can then
 * read the public creatureAppearanceComp and creatureId fields. load must come before readVars
 * because readVars writes into the component that load creates.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetAppearanceCallback extends AbstractPoolableCallback
{
	private Runnable callbackRunnable;
	/**
	 * Public; the decoded appearance is read from this field once the runnable has been run.
	 */
	public CreatureAppearanceComponent creatureAppearanceComp;
	public int creatureId;

	public GetAppearanceCallback()
	{
		super(NetworkEvent.EVENT_GET_APPEARANCE, true);
	}

	public GetAppearanceCallback load(int creatureId, Runnable callbackRunnable)
	{
		this.creatureId = creatureId;
		this.callbackRunnable = callbackRunnable;

		// The component is created only when it is null, which is the case on first use and after
		// reset, so each reuse following a reset starts with a fresh component.
		if (creatureAppearanceComp == null)
			creatureAppearanceComp = new CreatureAppearanceComponent();

		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception
	{
		// The whole reply is decoded by the component's own load method.
		creatureAppearanceComp.load(dataIn);
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception
	{
		// Running the runnable is the only action taken here.
		callbackRunnable.run();
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeInt(creatureId);
	}

	@Override
	public void reset()
	{
		// creatureId is left as it is; the next load overwrites it.
		callbackRunnable = null;
		creatureAppearanceComp = null;
	}

}
