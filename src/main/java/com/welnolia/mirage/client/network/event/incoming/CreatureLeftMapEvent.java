/*
 * Removes a creature from the client when the server reports that it left the map, first placing a
 * warp effect at it when it left by warp.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.type.MapTravelType;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class CreatureLeftMapEvent extends AbstractIngamePoolableEvent {
	
	private String creatureId;
	private MapTravelType mapTravelType;
	
	public CreatureLeftMapEvent(GameController gameController, EventFactory eventFactory) {
		super(9, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.creatureId = dataIn.readUTF();
		// The travel byte follows the UTF creature id.
		this.mapTravelType = MapTravelType.forId(dataIn.readByte());
	}

	@Override
	public void doWork() throws Exception {
		// The effect is added before removal, while the entity can still be looked up by id.
		if(this.mapTravelType == MapTravelType.WARP) {
			Entity entity = ingameEngine.getCreature(this.creatureId);
			if(entity != null) {
				CreatureUtils.addWarpPoof(entity, this.ingameEngine, this.assetController, this.componentRetriever);
			}
		}
			
		// Removal is requested for every travel type, even when no entity was found above.
		ingameEngine.removeCreature(this.creatureId);
	}
	
	@Override
	public void reset() {
		
	}
	
}
