/*
 * Applies a finished trade to the client inventory. Currency is set to the server's value. Items
 * given away are removed and items received are added, each with the server's reported capacity.
 * The trade request table is then shown with a successful status.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidTradeRequestTable;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCompletedCommand;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class PlayerTradeCompletedCommandHandler extends ClientSideActionHandler<PlayerTradeCompletedCommand> {
	public PlayerTradeCompletedCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerTradeCompletedCommand action, final MirageGame game, final Connection connection) {
		final IngameScreen ingameScreen = game.getIngameScreen();

		// Currency is overwritten with the server's total, not adjusted by a difference.
		ingameScreen.getAndroidCharacterTable().getInventoryTable().setCurrency(action.getCurrency());

		// An empty given-items list skips the removal call entirely.
		if (!action.getItemsGiven().isEmpty()) {
			// The removal method takes an array, so the given-items collection is copied into one.
			final ItemDTO[] items = action.getItemsGiven().toArray(new ItemDTO[0]);
			ingameScreen.removeItemsFromInventory(action.getCurrentCapacity(), items);
		}

		if (!action.getItemsTaken().isEmpty()) {
			ingameScreen.addItemsToInventory(action.getItemsTaken(), action.getCurrentCapacity(), -1);
		}

		final AndroidTradeRequestTable androidTradeRequestTable = ingameScreen.getAndroidTradeRequestTable();
		// Reuses the cancellation path with SUCCESSFUL status to close the trade. Unlike the
		// cancelled handler, this one always switches to the request table.
		androidTradeRequestTable.tradeCancelled(PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL);
		ingameScreen.setActiveTable(androidTradeRequestTable);
	}
}
