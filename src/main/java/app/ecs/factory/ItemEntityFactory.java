/*
 * Builds a level-gate entity from an AddLevelGateCommand using pooled components from the game
 * session. It adds a tile position, a pixel position at 16 pixels per tile, and copies of the
 * command's body and footer data. No animation or sprite is attached here, and the entity is
 * registered through addPortal before it is returned.
 */
package app.ecs.factory;

import BrabeRen.Emote;

import ecs.GameEngine;
import app.grid.LevelGateComponent;
import app.grid.TilePosition;

import app.ClientGame;

import commands.AddLevelGateCommand;

import com.badlogic.ashley.core.Entity;

public class ItemEntityFactory {
    private final ClientGame game;

    public ItemEntityFactory(final ClientGame game) {
        this.game = game;
    }

    public Entity createEntity(final AddLevelGateCommand addLevelGateMessage) {
        final GameEngine gameSession = game.getGameSession();
        final TilePosition entityXYLocation = addLevelGateMessage.getGateHeader();
        final Entity levelGateEntity = gameSession.createEntity();

        final TilePosition tilePositionPooledComponent =
                gameSession.createComponent(TilePosition.class).set(entityXYLocation.tileX, entityXYLocation.tileY);
        levelGateEntity.add(tilePositionPooledComponent);

        // Uses withPosition with only x and y, where the other factories call setTransform with
        // two extra -1f arguments; tile (2, 7) gives pixel (32, 112).
        final Emote positionRenderComponent =
                gameSession.createComponent(Emote.class)
                        .withPosition(entityXYLocation.tileX * 16, entityXYLocation.tileY * 16);
        levelGateEntity.add(positionRenderComponent);

        levelGateEntity.add(
                gameSession.createComponent(app.grid.Emote.class).copyFrom(addLevelGateMessage.getGateBody()));

        // The footer data becomes the LevelGateComponent, while the body is copied into the grid
        // Emote component just above.
        levelGateEntity.add(
                gameSession.createComponent(LevelGateComponent.class).copyFrom(addLevelGateMessage.getGateFooter()));

        gameSession.getWorldEntityManager().addPortal(levelGateEntity);

        return levelGateEntity;
    }
}
