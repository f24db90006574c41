/*
 * Hands the other party's current trade offer, its currency and its offered items, from the server
 * to the player trade table's offerMade. The handler does no checks and keeps no state.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeOfferCommand;

public class PlayerTradeOfferCommandHandler extends ClientSideActionHandler<PlayerTradeOfferCommand> {
	public PlayerTradeOfferCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerTradeOfferCommand action, final MirageGame game, final Connection connection) {
		game.getIngameScreen().getAndroidPlayerTradeTable().offerMade(action.getCurrency(), action.getItemsOffered());
	}
}
