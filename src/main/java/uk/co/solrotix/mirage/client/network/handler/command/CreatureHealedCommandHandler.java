/*
 * Applies a server notice that a creature regained health or mana. For the three health heal types
 * (HEALTH, POTION_HEALTH, HEALTH_LEECH) it updates the creature's shown health. When the command
 * asks for an effect, it throws a heal projectile from a different healer, shows the healed amount
 * as rising text, and spawns a separate animation entity at the creature's position. For potion
 * heals it may add an "Aah..." caption, depending on the eating-and-drinking preference. The same
 * three-type health test recurs for the text colour and the animation, so any other heal type gets
 * sky-blue text and the mana-restore animation. Unknown creature ids are logged and the command is
 * ignored.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.entity.ProjectileEntityFactory;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.client.type.preference.EatingAndDrinkingPreference;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureHealedCommand;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.HealType;
import uk.co.solrotix.mirage.shared.statics.HitType;
import uk.co.solrotix.mirage.shared.statics.LightSizeType;

public class CreatureHealedCommandHandler extends ClientSideActionHandler<CreatureHealedCommand> {
	private static final Logger log = LoggerFactory.getLogger(CreatureHealedCommandHandler.class);
	
	public CreatureHealedCommandHandler(MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(CreatureHealedCommand action, MirageGame game, Connection connection) {
		IngameEngine engine = game.getIngameEngine();
		Entity creature = engine.getCreature(action.getCreatureId());
		
		if(creature == null) {
			log.error("Tried to heal a creature we didn't know about");
			return;
		}
		
		ComponentRetriever c = game.getComponentRetriever();
		
		//update their health bar
		if(action.getHealType() == HealType.HEALTH || action.getHealType() == HealType.POTION_HEALTH || action.getHealType() == HealType.HEALTH_LEECH) {
			CreatureUtils.setHealth(creature, action.getNewHealth(), game);
		}
		
		//show a heal effect
		if(action.isShowEffect()) {
			
			//actually healed by another creature
			if(action.getCreatureHealerId() != -1 && action.getCreatureHealerId() != action.getCreatureId()) {
				Entity creatureHealer = engine.getCreature(action.getCreatureHealerId());
				// If the healer is not known locally, only the projectile is skipped; the rest of
				// the effect still plays.
				if(creatureHealer != null) {
					//produce & throw a projectile from healer to healed
					
					GridPositionComponent c2 = c.GRID_POSITION.get(creature);
					
					//create a projectile entity
					Entity projectile = ProjectileEntityFactory.create(creatureHealer, c2.x, c2.y, Attack.HEAL, HitType.HIT, game.getAssetController(), engine, c);
					engine.addEntity(projectile);
					
					// The projectile gets a medium light in the heal projectile's colour, paired
					// with an ActiveLightComponent, the same pairing used for player lights when a
					// creature joins the map.
					LightComponent lc = engine.createComponent(LightComponent.class);
					lc.load(LightSizeType.MEDIUM, Attack.HEAL.getProjectileEffect().getColor());
					projectile.add(lc);
					projectile.add(engine.createComponent(ActiveLightComponent.class));
				}
			}
			
			RenderPositionComponent rpc = c.RENDER_POSITION.get(creature);
			
			//add rising health healed text
			Color textColor = (action.getHealType() == HealType.HEALTH || action.getHealType() == HealType.POTION_HEALTH || action.getHealType() == HealType.HEALTH_LEECH) ? Color.GREEN : Color.SKY;
			game.getIngameEngine().getSystem(HudRenderSystem.class).addRisingText(creature, String.valueOf(action.getHealAmount()), textColor,
					false, game.getAssetController().getSkin());
			
			//add animation....
			RenderPositionComponent effectRpc = engine.createComponent(RenderPositionComponent.class);
			// The effect gets its own RenderPositionComponent, built from the creature's
			// coordinates at this moment, instead of sharing the creature's component.
			effectRpc.build(rpc.getX(), rpc.getY());
			
			EffectAnimationComponent ac = engine.createComponent(EffectAnimationComponent.class);
			// NORMAL play mode runs the libGDX animation once rather than looping it.
			ac.load((action.getHealType() == HealType.HEALTH || action.getHealType() == HealType.POTION_HEALTH || action.getHealType() == HealType.HEALTH_LEECH) ? AnimatedEffect.HEALING : AnimatedEffect.MANA_RESTORE, 
					Animation.PlayMode.NORMAL, game.getAssetController());
			
			SpriteComponent sc = engine.createComponent(SpriteComponent.class);
			// The animation's frame at time 0 is the sprite's first image, tinted with the
			// effect's colour, on the projectile layer at 18 by 18.
			sc.load(SpriteLayer.PROJECTILE, ac.animation.getKeyFrame(0.0f), ac.animatedEffect.getColor(), 18, 18);
			
			// The effect is a plain entity added with addEntity, not registered as a creature.
			Entity effect = engine.createEntity();
			effect.add(ac);
			effect.add(sc);
			effect.add(effectRpc);
			engine.addEntity(effect);
			
			//add caption?
			if(action.getHealType() == HealType.POTION_HEALTH || action.getHealType() == HealType.POTION_MANA) {
				// The caption is limited to potion heals. With the EVERYONE preference any healed
				// creature shows it; otherwise it appears only when the healed creature is the
				// local player entity.
				if(game.getPreferencesService().getEatingAndDrinkingPreference() == EatingAndDrinkingPreference.EVERYONE ||
						creature == engine.getPlayerEntity()) {
					game.getIngameEngine().getSystem(HudRenderSystem.class).addText(creature, false, "Aah...", Color.ORANGE, false, 3.0f, game.getAssetController().getSkin());
				}
			}
		}
	}
}
