/*
 * Builds one game-engine entity for a vitals-modifier effect from an incoming
 * AddVitalsModifierCommand, taking every component from the session's createComponent pool. The
 * entity gets a tile position, a pixel transform derived from that tile, and copies of the
 * command's data. An animation and a single sprite are attached only when the command names an
 * animated effect. The finished entity is handed to the world entity manager's addPortal before it
 * is returned, so callers receive an entity that is already registered.
 */
package app.ecs.factory;

import BrabeRen.SpriteAnimation;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;

import ecs.GameEngine;
import app.grid.TilePosition;
import app.grid.VitalsModifierComponent;

import app.ClientGame;

import commands.AddVitalsModifierCommand;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;

import app.item.type.AnimatedEffect;

import game.render.RenderLayer;

public class EffectEntityFactory {
    private final ClientGame game;

    public EffectEntityFactory(final ClientGame game) {
        this.game = game;
    }

    public Entity createEntity(final AddVitalsModifierCommand addVitalsModifierMessage) {
        final GameEngine gameSession = game.getGameSession();

        final TilePosition entityXYLocation = addVitalsModifierMessage.getHealthModifier();
        final Entity vitalsModifierEntity = gameSession.createEntity();

        // Tile coordinates are copied into a fresh pooled TilePosition instead of attaching the
        // command's own object to the entity.
        final TilePosition tilePositionPooledComponent =
                gameSession.createComponent(TilePosition.class).set(entityXYLocation.tileX, entityXYLocation.tileY);
        vitalsModifierEntity.add(tilePositionPooledComponent);

        // Pixel position is the tile coordinate times 16, so tile (3, 5) becomes (48, 80); the two
        // -1f arguments are passed through to setTransform unchanged.
        final Emote positionRenderComponent =
                gameSession.createComponent(Emote.class)
                        .setTransform(entityXYLocation.tileX * 16,
                                entityXYLocation.tileY * 16,
                                -1f,
                                -1f);

        vitalsModifierEntity.add(positionRenderComponent);
        vitalsModifierEntity.add(
                gameSession.createComponent(app.grid.Emote.class).copyFrom(addVitalsModifierMessage.getManaModifier())
        );
        vitalsModifierEntity.add(
                gameSession.createComponent(VitalsModifierComponent.class)
                        .copyFrom(addVitalsModifierMessage.getSoulModifier())
        );

        // When the effect is NONE, neither SpriteAnimation nor SpriteFrames is added, so the
        // entity has data components but nothing to draw.
        final AnimatedEffect vitalsAnimation = addVitalsModifierMessage.getSoulModifier().getAnimatedEffect();
        if (vitalsAnimation != AnimatedEffect.NONE) {
            // PlayMode.NORMAL plays the animation once rather than looping it.
            final SpriteAnimation animation =
                    gameSession.createComponent(SpriteAnimation.class)
                            .setAnimation(vitalsAnimation,
                                    Animation.PlayMode.NORMAL,
                                    game.getAssetManager(),
                                    false,
                                    false);
            vitalsModifierEntity.add(animation);

            // The sprite shows key frame 0 of the animation built just above, so setAnimation must
            // run before this line; it is 18 by 18 and tinted with the effect's own color.
            vitalsModifierEntity.add(
                    gameSession.createComponent(SpriteFrames.class)
                            .setSingle(RenderLayer.VITALS_MODIFIER, animation.animation.getKeyFrame(0f),
                                    vitalsAnimation.getColor(), 18f, 18f));
        }

        gameSession.getWorldEntityManager().addPortal(vitalsModifierEntity);

        return vitalsModifierEntity;
    }
}
