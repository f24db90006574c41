package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.context.GameContext;
import commands.PlayerJoinedPartyCommand;

public class PlaceCreatureHandler extends AbstractApiCall<PlayerJoinedPartyCommand> {

	public PlaceCreatureHandler(GameContext context) {
		super(context);
	}

	/**
	 * Hands the party id and the joining member to the asset loader's placeCreature.
	 */
	@Override
	public void handle(PlayerJoinedPartyCommand command, GameContext context, ServerConnection connection) {
		context.getAssetLoader().placeCreature(command.getPartyId(), command.getPartyMember());
	}

}
