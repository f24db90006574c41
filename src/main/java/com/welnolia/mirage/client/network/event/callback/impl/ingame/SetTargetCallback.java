/*
 * Sets or clears the player's target on the client straight away and asks the server to confirm
 * it. If the server refuses, the client change is undone. load makes the local change before
 * anything is sent. writeVars sends the target's creature id followed by the target type id. When
 * the reply's flag is false, doEvents clears the target on the player entity.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.TargetType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SetTargetCallback extends AbstractPoolableCallback {

	private PlayerTargetComponent targetComponent;
	private CreatureDataComponent creatureDataComp;

	private TargetType targetType;
	private boolean targetAcquired;
	
	public SetTargetCallback() {
		super(NetworkEvent.EVENT_SET_TARGET, true);
	}

	/**
	 * The client target changes here, ahead of the server's answer.
	 */
	public SetTargetCallback load(Entity targetEntity, TargetType targetType) {
		this.targetType = targetType;
		
		targetComponent = this.getGameController().getComponentRetriever().PLAYER_TARGET.get(this.getGameController().getIngameEngine().getPlayerEntity());
		
		// Looked up for every type, including CLEAR, because writeVars reads its creature id in
		// every case.
		creatureDataComp = this.getGameController().getComponentRetriever().CREATURE_DATA.get(targetEntity);
		
		//Clear or set target on client side
		if (targetType == TargetType.CLEAR) {
			targetComponent.clearTarget();
		} else {
			// For any creature type other than PLAYER the second argument is false. For a player
			// it is true unless the type is INITIATE_PVP.
			targetComponent.setTarget(targetEntity, creatureDataComp.creatureType == CreatureType.PLAYER && targetType != TargetType.INITIATE_PVP);
		}
		
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		targetAcquired = dataIn.readBoolean();
	}
	
	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(creatureDataComp.creatureId);
		// The type id goes out as one byte after the creature id.
		dataOut.writeByte(targetType.id);
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection networkConnection) throws Exception {
		//The server did not accept the target
		if (!targetAcquired) {
			// Fetched again from the player entity rather than taken from the field set in load.
			PlayerTargetComponent targetComponent = componentRetriever.PLAYER_TARGET.get(gameController.getIngameEngine().getPlayerEntity());

			//Clear client target
			targetComponent.clearTarget();
		}
	}

	@Override
	public void reset() {
		// Clears both component references. targetType and the flag are rewritten by load and
		// readVars.
		targetComponent = null;
		creatureDataComp = null;
	}

}
