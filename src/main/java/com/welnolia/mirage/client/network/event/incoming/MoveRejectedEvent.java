/*
 * Undoes a player move that the server refused. readVars reads the position to snap back to.
 * doWork stops all pending grid movement, places the player at that cell in both grid and pixel
 * terms, shows standing sprites, and reopens input after triggering a cooldown.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.MovingMarkerComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.type.Direction;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class MoveRejectedEvent extends AbstractIngamePoolableEvent {

    public int resetPositionX;
    public int resetPositionY;

    public MoveRejectedEvent(GameController gameController, EventFactory eventFactory) {
        super(11, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        resetPositionX = dataIn.readByte();
        resetPositionY = dataIn.readByte();
    }

    @Override
    public void doWork() throws Exception {
        Entity playerEntity = ingameEngine.getPlayerEntity();

        GridMovementComponent gridMovementComp = componentRetriever.GRID_MOVEMENT.get(playerEntity);
        // The queue, direction and move timer are cleared together, so no queued step is carried
        // on after the snap-back.
        gridMovementComp.movementQueue.clear();
        gridMovementComp.direction = Direction.NONE;
        gridMovementComp.moveTime = 0f;

        // The moving marker is dropped along with the cleared movement data.
        playerEntity.remove(MovingMarkerComponent.class);

        GridPositionComponent gridPositionComp = componentRetriever.GRID_POSITION.get(playerEntity);
        gridPositionComp.x = resetPositionX;
        gridPositionComp.y = resetPositionY;

        RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(playerEntity);
        // The render position is set from the same cell at 16 pixels per cell, e.g. cell (4, 7)
        // becomes (64, 112), so the drawn sprite jumps to match the grid position.
        renderPositionComp.setPosition(resetPositionX * 16, resetPositionY * 16);

        ThePlayerComponent thePlayerComp = componentRetriever.THE_PLAYER.get(playerEntity);
        SpriteComponent spriteComp = componentRetriever.SPRITE.get(playerEntity);
        SpriteMovementAnimationComponent spriteMovementAnimationComp = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity);
        // Each sprite layer is reset to its standing frame, so a walking frame from the cancelled
        // move is not left showing.
        for (int i = 0; i < spriteComp.spriteLayers.length; i++) {
            spriteComp.spriteLayers[i] = spriteMovementAnimationComp.getStandingFrame(i);
        }
        // The input cooldown is triggered before input is accepted again.
        thePlayerComp.triggerInputCooldown();
        thePlayerComp.isAcceptingInput = true;
    }

    @Override
    public void reset() {

    }
}
