/*
 * Opens the trading screen when the server reports that another creature accepted a trade. The
 * creature is looked up by id, any emote on it is removed, and the player trade table is bound to
 * it and made active. If the creature isn't known locally, the client instead sends a cancel-trade
 * request with CANCELLED status.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidPlayerTradeTable;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestAcceptedCommand;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerCancelTradeRequest;

public class PlayerTradeRequestAcceptedCommandHandler extends ClientSideActionHandler<PlayerTradeRequestAcceptedCommand> {
	private static final Logger log = LoggerFactory.getLogger(PlayerTradeRequestAcceptedCommandHandler.class);

	public PlayerTradeRequestAcceptedCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerTradeRequestAcceptedCommand action, final MirageGame game, final Connection connection) {
		final IngameEngine ingameEngine = game.getIngameEngine();
		final ComponentRetriever componentRetriever = game.getComponentRetriever();
		final IngameScreen ingameScreen = game.getIngameScreen();

		Entity creature = ingameEngine.getCreature(action.getCreatureId());

		// An unknown id leaves the trade table with no entity to bind to, so the client answers
		// with a cancellation rather than simply ignoring the command.
		if (creature == null) {
			log.error("A player we don't know about tried to accept a trade with us");
			// Refuse the trade
			game.perform(game.newAction(PlayerCancelTradeRequest.class).build(PlayerTradeCancelledCommand.TradeStatus.CANCELLED));
			return;
		}

		// Cancel the trade request emote

		if (componentRetriever.EMOTE.has(creature)) {
			// The check is on the component type alone, so any emote on the creature is removed,
			// not only a trade-request one.
			creature.remove(EmoteComponent.class);
		}

		// Setup the trade

		final AndroidPlayerTradeTable androidPlayerTradeTable = ingameScreen.getAndroidPlayerTradeTable();
		// The partner is set before the table becomes active, so the table already knows who it
		// trades with when shown.
		androidPlayerTradeTable.setTradingWith(creature);
		ingameScreen.setActiveTable(androidPlayerTradeTable);
	}
}
