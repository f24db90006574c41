/*
 * Ends a trade on the client when the server reports it cancelled. The trade request table is
 * given the cancellation status. The view switches back to that table only if the player is
 * looking at the player trade table or the request table.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidTradeRequestTable;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;

public class PlayerTradeCancelledCommandHandler extends ClientSideActionHandler<PlayerTradeCancelledCommand> {
	public PlayerTradeCancelledCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerTradeCancelledCommand action, final MirageGame game, final Connection connection) {
		final IngameScreen ingameScreen = game.getIngameScreen();
		final AndroidTradeRequestTable androidTradeRequestTable = ingameScreen.getAndroidTradeRequestTable();
		// Runs whatever table is active, so the request table holds the latest status even when it
		// isn't on screen.
		androidTradeRequestTable.tradeCancelled(action.getTradeStatus());

		// An unrelated active table is left alone, so a cancellation doesn't pull the player away
		// from some other screen.
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidPlayerTradeTable()) || ingameScreen.getActiveTable().equals(androidTradeRequestTable)) {
			ingameScreen.setActiveTable(androidTradeRequestTable);
		}
	}
}
