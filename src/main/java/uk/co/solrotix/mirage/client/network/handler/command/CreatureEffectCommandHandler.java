/*
 * Plays an animated effect at a creature's position when the server sends one. The effect lives in
 * a new entity that holds an effect animation, a sprite and a position copied from the creature,
 * so the effect has its own position component rather than the creature's.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureEffectCommand;

public class CreatureEffectCommandHandler extends ClientSideActionHandler<CreatureEffectCommand> {

	public CreatureEffectCommandHandler(MirageGame game) {
		super(game);
	}
	
	@Override
	public void handleAction(CreatureEffectCommand command, MirageGame game, Connection connection) {
		IngameEngine engine = game.getIngameEngine();
        ComponentRetriever cr = game.getComponentRetriever();
        Entity entity = engine.getCreature(command.getCreatureId());
        if (entity == null) {
            return;
        }

        // A creature the engine does not know is skipped; a known creature must have a
        // render position.
        RenderPositionComponent eventRpc = cr.RENDER_POSITION.get(entity);
        // Only the coordinates are copied, read once when the command is handled.
        RenderPositionComponent rpc = engine.createComponent(RenderPositionComponent.class);
        rpc.build(eventRpc.getX(), eventRpc.getY());

        EffectAnimationComponent eac = engine.createComponent(EffectAnimationComponent.class);
        eac.load(command.getAnimatedEffect(), Animation.PlayMode.NORMAL, game.getAssetController());

        SpriteComponent spc = engine.createComponent(SpriteComponent.class);
        // The sprite starts on the animation's first frame in the effect's colour, at 18 by 18. It
        // sits on the projectile layer, not the damage-spark layer used for attack hits.
        spc.load(SpriteLayer.PROJECTILE, eac.animation.getKeyFrame(0), eac.animatedEffect.getColor(), 18.0f, 18.0f);

        Entity effectEntity = engine.createEntity();
        effectEntity.add(eac);
        effectEntity.add(spc);
        effectEntity.add(rpc);
        engine.addEntity(effectEntity);
	}
}
