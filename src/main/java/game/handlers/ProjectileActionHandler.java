/*
 * Plays an effect animation at a creature's current render position when a creature effect command
 * arrives. It looks up the creature locally and builds one entity from an animation, a
 * single-frame sprite in the projectile layer and a copy of the creature's position. The entity is
 * then added to the game engine. Nothing is drawn if the creature is unknown.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;

import app.api.impl.AbstractApiCall;
import ecs.GameEngine;
import actions.dispatch.ServerConnection;
import commands.CreatureEffectCommand;
import allabex.ComponentMapperRegistry;
import BrabeRen.SpriteAnimation;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import app.ClientGame;
import game.render.RenderLayer;

public class ProjectileActionHandler extends AbstractApiCall<CreatureEffectCommand> {

    public ProjectileActionHandler(ClientGame gameContext) {
        super(gameContext);
    }

    @Override
    public void execute(CreatureEffectCommand creatureEffectCommand, ClientGame gameContext, ServerConnection serverConnection) {
        GameEngine gameWorld = gameContext.getGameSession();
        ComponentMapperRegistry componentMapperRegistry = gameContext.getMappers();
        // go get the entity from our local store
        Entity player = gameWorld.getWorldEntityManager().getCreature(creatureEffectCommand.getCreatureId());

        // The effect is placed at the creature's render position, so without the creature there is
        // nowhere to draw it.
        if (player == null) {
            return;
        }

        Emote playerRenderPosition = componentMapperRegistry.renderPositionMapper.get(player);
        Emote projectileRenderPos = gameWorld.createComponent(Emote.class);
        // Copies the x and y into a new component rather than sharing the creature's component, so
        // the effect does not follow the creature afterward.
        projectileRenderPos.withPosition(playerRenderPosition.getX(), playerRenderPosition.getY());

        SpriteAnimation animationComponent = gameWorld.createComponent(SpriteAnimation.class);
        animationComponent.setAnimation(creatureEffectCommand.getAnimatedEffect(), Animation.PlayMode.NORMAL, gameContext.getAssetManager());

        SpriteFrames spriteFrames = gameWorld.createComponent(SpriteFrames.class);
        // Reads the component's animation and kind, so setAnimation must run on it first. The
        // sprite starts at key frame 0.
        spriteFrames.setSingle(RenderLayer.PROJECTILE, animationComponent.animation.getKeyFrame(0),
                animationComponent.kind.getColor(), 18, 18);

        Entity effectEntity = gameWorld.createEntity();
        effectEntity.add(animationComponent);
        effectEntity.add(spriteFrames);
        effectEntity.add(projectileRenderPos);

        gameWorld.addEntity(effectEntity);
    }
}
