/*
 * Applies a heal reported by the server. readVars takes the creature id, the amount healed, the
 * resulting health and a flag for showing effects. doWork sets health to the sent resulting value
 * through CreatureUtils.setHealth. When the flag is set, it adds two entities at the creature's
 * render position: a green rising number and a heal animation sprite.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.type.AnimatedEffect;
import com.welnolia.mirage.client.game.type.SpriteLayer;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class CreatureHealedEvent extends AbstractIngamePoolableEvent {

	private String creatureId;
	/**
	 * Used only for the displayed number; the stored health comes from newHealth.
	 */
	private int heal;
	/**
	 * Absolute health after the heal, not an increment.
	 */
	private int newHealth;
	private boolean showEffect;
	
	public CreatureHealedEvent(GameController gameController, EventFactory eventFactory) {
		// 25 is this event's id.
		super(25, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Read order is UTF id, int heal, int new health, boolean flag, and it must match the
		// sender.
		this.creatureId = dataIn.readUTF();
		this.heal = dataIn.readInt();
		this.newHealth = dataIn.readInt();
		this.showEffect = dataIn.readBoolean();
	}

	@Override
	public void doWork() throws Exception {
		Entity creature = ingameEngine.getCreature(this.creatureId);
		// An unknown creature id is ignored without logging.
		if(creature != null) {
			VitalsComponent vitalsComp = componentRetriever.VITALS.get(creature);
			CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(creature);
			TextComponent creatureNameTextTextComp = componentRetriever.TEXT.get(creature);
			// With health 40 and a message carrying heal 15 and newHealth 55, health becomes 55;
			// the 15 is only displayed.
			CreatureUtils.setHealth(
				this.newHealth,
				vitalsComp,
				creatureRenderMetaComp,
				creatureNameTextTextComp,
				this.gameController,
				componentRetriever.THE_PLAYER.has(creature)
			);
			
			// When the flag is false, health still changes, but nothing is drawn.
			if(this.showEffect) {
				RenderPositionComponent creatureRenderPositionComp = componentRetriever.RENDER_POSITION.get(creature);
				
				RisingTextComponent risingTextComp = ingameEngine.createComponent(RisingTextComponent.class);
				TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
				// Unlike level-gain text, this is not marked big, so it shows as plain green
				// digits, for example "15".
				textComp.load(String.valueOf(this.heal), Color.GREEN);
				
				// Each new entity gets its own position component, so moving the rising text never
				// moves the effect sprite.
				RenderPositionComponent risingTextRenderPosComp = ingameEngine.createComponent(RenderPositionComponent.class);
				risingTextRenderPosComp.load(creatureRenderPositionComp.getX(), creatureRenderPositionComp.getY());
				
				Entity risingDamageEntity = ingameEngine.createEntity();
				risingDamageEntity.add(risingTextComp);
				risingDamageEntity.add(textComp);
				risingDamageEntity.add(risingTextRenderPosComp);
				ingameEngine.addEntity(risingDamageEntity);
				
				RenderPositionComponent effectRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
				effectRenderPositionComp.load(creatureRenderPositionComp.getX(), creatureRenderPositionComp.getY());
				
				EffectAnimationComponent damageAnimationComp = ingameEngine.createComponent(EffectAnimationComponent.class);
				// PlayMode.NORMAL plays the heal animation through once, without looping.
				damageAnimationComp.load(AnimatedEffect.HEAL, Animation.PlayMode.NORMAL, this.assetController.getEffectsSheet());
				
				SpriteComponent damageEffectSpriteComp = ingameEngine.createComponent(SpriteComponent.class);
				// The first key frame seeds the sprite; Color.WHITE is copied so the shared libGDX
				// constant is never tinted through this sprite. The size is 18 by 18, the same as
				// creature sprites.
				damageEffectSpriteComp.load(SpriteLayer.PROJECTILE, damageAnimationComp.animation.getKeyFrame(0.0F), new Color(Color.WHITE), 18.0F, 18.0F);
				
				Entity effectEntity = ingameEngine.createEntity();
				effectEntity.add(damageAnimationComp);
				effectEntity.add(damageEffectSpriteComp);
				effectEntity.add(effectRenderPositionComp);
				ingameEngine.addEntity(effectEntity);
			}
		}
	}
	
	@Override
	public void reset() {
		
	}

}
