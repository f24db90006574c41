/*
 * Undoes a player move the server refused by snapping the local player back to the tile the server
 * sent. doEvents cancels pending movement, drops the moving marker and sets both grid and pixel
 * position. It then returns every sprite layer to its standing frame, re-enables input and
 * refreshes the safe-zone indicator for the corrected tile. readVars must run first to supply that
 * tile.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.MovingMarkerComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.world.TileData;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.Direction;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoveRejectedEvent extends AbstractPoolableIncomingEvent {
	
	private static final Logger log = LoggerFactory.getLogger(MoveRejectedEvent.class);
	
	//Rejected event data
	public int resetPositionX;
	public int resetPositionY;
	
	public MoveRejectedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_PLAYER_MOVE_REJECTED, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Both coordinates are signed bytes, so values range from -128 to 127.
		resetPositionX = dataIn.readByte();
		resetPositionY = dataIn.readByte();
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		Entity playerEntity = ingameEngine.getPlayerEntity();
		
		if (playerEntity == null) {
			// With no player entity the whole correction is skipped after logging.
			log.error("Tried to reject a movement request but the player was null for some reason?");
		} else {
			//Clear any movement orders
			GridMovementComponent gridMovementComp = componentRetriever.GRID_MOVEMENT.get(playerEntity);
			// Queue, direction and move timer are all cleared so that no pending or half-finished
			// step continues from the old position after the snap.
			gridMovementComp.movementQueue.clear();
			gridMovementComp.direction = Direction.NONE;
			gridMovementComp.moveTime = 0f;
			
			//Remove movement marker if it's present
			playerEntity.remove(MovingMarkerComponent.class);
			
			//Move player back to corrected position
			GridPositionComponent gridPositionComp = componentRetriever.GRID_POSITION.get(playerEntity);
			gridPositionComp.x = resetPositionX;
			gridPositionComp.y = resetPositionY;
			
			RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(playerEntity);
			// Pixel position follows the grid at 16 pixels per tile, so tile (4, 7) becomes (64,
			// 112). Setting both keeps them in step.
			renderPositionComp.setPosition(resetPositionX * 16, resetPositionY * 16);
			
			ThePlayerComponent thePlayerComp = componentRetriever.THE_PLAYER.get(playerEntity);
			SpriteComponent spriteComp = componentRetriever.SPRITE.get(playerEntity);
			SpriteMovementAnimationComponent spriteMovementAnimationComp = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity);
			
			//Reset to idle pose
			for (int i=0; i<spriteComp.spriteLayers.length; i++) {
				// Every layer is covered by index, each taking the standing frame for the same
				// layer index from the movement animation component.
				spriteComp.spriteLayers[i] = spriteMovementAnimationComp.getStandingFrame(i);
			}
			
			//Reset controls
			thePlayerComp.isAcceptingInput = true;
			
			//Show if player is in safe zone
			TileData tile = gameController.getIngameEngine().getMapData().getTileData(gridPositionComp.x, gridPositionComp.y); 
			// The tile lookup uses the grid position just reset above, so the indicator reflects
			// the corrected tile rather than the rejected target.
			if (tile.safe) {
				ingameScreen.safe();
			} else {
				ingameScreen.noLongerSafe();
			}
		}
	}

	@Override
	public void reset() {
		//Nothing to do
	}
}
