/*
 * Applies a regeneration update by setting the creature's health to the absolute value sent by the
 * server through CreatureUtils.setHealth. No text or effect is spawned, and unknown creature ids
 * are logged as warnings.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class CreatureRegenEvent extends AbstractIngamePoolableEvent {
	
	private String creatureId;
	/**
	 * Absolute health after regeneration, not the amount regained.
	 */
	private int newHealth;
	
	public CreatureRegenEvent(GameController gameController, EventFactory eventFactory) {
		// 41 is this event's id.
		super(41, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.creatureId = dataIn.readUTF();
		// A message carrying 30 sets health to 30, whatever the previous value was.
		this.newHealth = dataIn.readInt();
	}

	@Override
	public void doWork() throws Exception {
		Entity creature = ingameEngine.getCreature(this.creatureId);
		if(creature == null) {
			Gdx.app.log("WARN", "Tried to regenerate hp for a creature we don't know about");
		} else {
			VitalsComponent vitalsComp = componentRetriever.VITALS.get(creature);
			CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(creature);
			TextComponent creatureNameTextTextComp = componentRetriever.TEXT.get(creature);
			// This is the same call the heal event uses, but without its rising number or
			// animation.
			CreatureUtils.setHealth(
				this.newHealth,
				vitalsComp,
				creatureRenderMetaComp,
				creatureNameTextTextComp,
				this.gameController,
				componentRetriever.THE_PLAYER.has(creature)
			);
		}
	}
	
	@Override
	public void reset() {
		
	}

}
