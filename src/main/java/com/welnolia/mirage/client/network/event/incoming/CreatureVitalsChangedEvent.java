/*
 * Replaces both current and maximum health of a creature with values sent by the server, then
 * updates its displayed health through CreatureUtils.setHealth. Unknown creature ids are logged as
 * warnings.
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

public class CreatureVitalsChangedEvent extends AbstractIngamePoolableEvent {
	
	private String creatureId;
	private int newHealth;
	/**
	 * The new upper bound that is written before health is set.
	 */
	private int newMaxHealth;
	
	public CreatureVitalsChangedEvent(GameController gameController, EventFactory eventFactory) {
		// 46 is this event's id.
		super(46, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Read order is UTF id, int health, then int max health.
		this.creatureId = dataIn.readUTF();
		this.newHealth = dataIn.readInt();
		this.newMaxHealth = dataIn.readInt();
	}

	@Override
	public void doWork() throws Exception {
		Entity creature = ingameEngine.getCreature(this.creatureId);
		if(creature == null) {
			Gdx.app.log("WARN", "Tried to alter vitals for a creature we don't know about");
		} else {
			VitalsComponent vitalsComp = componentRetriever.VITALS.get(creature);
			// The maximum is written first, so setHealth sees it; raising the max from 100 to 150
			// with newHealth 150 leaves a full bar.
			vitalsComp.maxHealth = this.newMaxHealth;
			
			CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(creature);
			TextComponent creatureNameTextTextComp = componentRetriever.TEXT.get(creature);
			// Health is set to newHealth as sent, not scaled from its previous share of the old
			// maximum.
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
