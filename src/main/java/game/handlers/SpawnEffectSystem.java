/*
 * Turns a request to show an effect animation into a new ECS entity with animation, single-sprite,
 * position and optional tint components, and adds it to the game session. Components are created
 * through the session and all attached before addEntity, so the entity enters the engine complete.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.ShowEffectAnimationCommand;
import ecs.GameEngine;
import app.ClientGame;
import BrabeRen.SpriteAnimation;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.TintComponent;
import actions.dispatch.ServerConnection;
import game.render.RenderLayer;
import app.item.type.TintSource;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;

public class SpawnEffectSystem extends AbstractApiCall<ShowEffectAnimationCommand> {

    public SpawnEffectSystem(ClientGame client) {
        super(client);
    }

    @Override
    public void execute(ShowEffectAnimationCommand command, ClientGame client, ServerConnection connector) {
        GameEngine gameSession = client.getGameSession();
        // PlayMode.NORMAL plays the animation through once.
        SpriteAnimation animationComponent = gameSession.createComponent(SpriteAnimation.class)
                .setAnimation(command.getAnimatedEffect(), Animation.PlayMode.NORMAL, client.getAssetManager());
        // The initial sprite is the animation's frame at time 0, drawn 18 by 18 on the
        // DAMAGE_SPARK layer in the effect kind's color.
        SpriteFrames spriteFrames = gameSession.createComponent(SpriteFrames.class).setSingle(RenderLayer.DAMAGE_SPARK, animationComponent.animation.getKeyFrame(0.0F), animationComponent.kind.getColor(), 18.0F, 18.0F);
        // Tile coordinates are scaled by 16, so tile (3, 5) lands at (48, 80).
        Emote position = gameSession.createComponent(Emote.class).setTransform(command.getSqmX() * 16, command.getSqmY() * 16, -1.0F, -1.0F);
        Entity entity = gameSession.createEntity();
        entity.add(animationComponent);
        entity.add(spriteFrames);
        entity.add(position);

        // Only lit effects get a tint, using the effect's own color.
        if (command.isLighting()) {
            TintComponent tintComponent = gameSession.createComponent(TintComponent.class);
            tintComponent.init(TintSource.MEDIUM, command.getAnimatedEffect().getColor());
            entity.add(tintComponent);
        }

        gameSession.addEntity(entity);
    }

}
