/*
 * Removes a creature from the client engine when the server reports that it left the map. The
 * departure direction is passed on to the engine's removal, and a warp departure first gets a warp
 * poof at the creature.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;

public class CreatureLeftMapCommandHandler extends ClientSideActionHandler<CreatureLeftMapCommand> {

	public CreatureLeftMapCommandHandler(MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(CreatureLeftMapCommand action, MirageGame game, Connection connection) {
		IngameEngine engine = game.getIngameEngine();
		
		//handle warp poof animation
		if(action.getMapTravelType() == MapTravelType.WARP) {
			Entity creature = engine.getCreature(action.getCreatureId());
			if(creature != null) {
				CreatureUtils.addWarpPoof(creature, engine, game.getAssetController(), game.getComponentRetriever());
			}
		}
		
		engine.removeCreature(action.getCreatureId(), action.getDirection());
	}
}
