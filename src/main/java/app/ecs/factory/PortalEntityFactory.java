/*
 * Builds a portal entity from an AddPortalCommand using pooled components from the game session.
 * It always adds a tile position, a pixel transform at 16 pixels per tile, a grid Emote copy and a
 * PortalComponent. A looping animation with a sprite and a tint component are each added only when
 * the command's expiry data names a non-NONE value. The entity is registered through addPortal
 * before it is returned.
 */
package app.ecs.factory;

import BrabeRen.SpriteAnimation;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.TintComponent;

import ecs.GameEngine;
import app.grid.PortalComponent;
import app.grid.TilePosition;

import app.ClientGame;

import commands.AddPortalCommand;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import app.item.type.AnimatedEffect;
import app.item.type.CellFlags;

import game.render.RenderLayer;

public class PortalEntityFactory {
    private final ClientGame game;

    public PortalEntityFactory(final ClientGame game) {
        this.game = game;
    }

    public Entity createEntity(final AddPortalCommand addPortalMessage) {
        final GameEngine gameSession = game.getGameSession();
        final TilePosition entityXYLocation = addPortalMessage.getPositionComponent();

        final Entity portalEntity = gameSession.createEntity();
        final TilePosition tilePositionPooledComponent =
                gameSession.createComponent(TilePosition.class).set(entityXYLocation.tileX, entityXYLocation.tileY);
        portalEntity.add(tilePositionPooledComponent);

        // Pixel position is tile times 16, so tile (4, 1) maps to (64, 16).
        final Emote positionRenderComponent =
                gameSession.createComponent(Emote.class)
                        .setTransform(entityXYLocation.tileX * 16,
                                entityXYLocation.tileY * 16,
                                -1f,
                                -1f);
        portalEntity.add(positionRenderComponent);

        portalEntity.add(
                gameSession.createComponent(app.grid.Emote.class)
                        .copyFrom(addPortalMessage.getPortalComponent()));

        // The animation and sprite are both skipped when the expiry data's animated effect is
        // NONE.
        if (addPortalMessage.getExpiryComponent().getAnimatedEffect() != AnimatedEffect.NONE) {
            final SpriteAnimation animate =
                    gameSession.createComponent(SpriteAnimation.class)
                            .setAnimation(addPortalMessage.getExpiryComponent().getAnimatedEffect(),
                                    Animation.PlayMode.LOOP, game.getAssetManager());
            portalEntity.add(animate);

            // The sprite is key frame 0 of the animation just created, drawn 18 by 18 in plain
            // white on the PORTAL layer.
            portalEntity.add(
                    gameSession.createComponent(SpriteFrames.class)
                            .setSingle(RenderLayer.PORTAL, animate.animation.getKeyFrame(0f), Color.WHITE, 18f, 18f));
        }

        // A NONE light type adds no TintComponent; any other value supplies both the tint source
        // and the color to init.
        final CellFlags newLightFlag = addPortalMessage.getExpiryComponent().getLightType();
        if (newLightFlag != CellFlags.NONE) {
            final TintComponent tintComponentPooledComponent =
                    gameSession.createComponent(TintComponent.class);
            tintComponentPooledComponent.init(newLightFlag.tintSource, newLightFlag.color);
            portalEntity.add(tintComponentPooledComponent);
        }

        // The same expiry data that drove the animation and light choices is finally copied whole
        // into the PortalComponent.
        portalEntity.add(
                gameSession.createComponent(PortalComponent.class)
                        .copyFrom(addPortalMessage.getExpiryComponent()));
        gameSession.getWorldEntityManager().addPortal(portalEntity);

        return portalEntity;
    }
}
