/*
 * Reacts to another player accepting a trade. If that player's entity is unknown locally, it logs
 * an error and navigates to the cancel-trade request with CANCELLED status. Otherwise it removes
 * the player's alignment component if there is one, opens the trade window for that entity and
 * makes the window the active table.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import actions.dispatch.ServerConnection;
import app.grid.AlignmentComponent;
import app.api.impl.AbstractApiCall;
import ecs.GameEngine;
import app.input.base.GameScreen;
import allabex.ComponentMapperRegistry;
import commands.PlayerTradeCancelledCommand;
import commands.PlayerTradeRequestAcceptedCommand;
import app.ClientGame;
import dortaRix.PlayerCancelTradeRequest;
import trade.ui.TradeWindow2;

@Slf4j
public class TradeAcceptHandler extends AbstractApiCall<PlayerTradeRequestAcceptedCommand> {

    public TradeAcceptHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PlayerTradeRequestAcceptedCommand tradeAcceptCommand, ClientGame gameContext, ServerConnection serverConnection) {
        GameEngine gameWorld = gameContext.getGameSession();
        ComponentMapperRegistry componentMapperRegistry = gameContext.getMappers();
        GameScreen gameScreen = gameContext.getGameScreen();
        Entity player = gameWorld.getWorldEntityManager().getCreature(tradeAcceptCommand.getCreatureId());

        // A trade cannot go on with a creature that has no local entity, so the trade is cancelled
        // instead of opening an empty window.
        if (player == null) {
            log.error("A player we don't know about tried to accept a trade with us");
            gameContext.navigateTo(gameContext.getService(PlayerCancelTradeRequest.class)
                    .setTradeStatus(PlayerTradeCancelledCommand.TradeStatus.CANCELLED));
            return;
        }

        // If the trading player has an alignment component, remove it
        if (componentMapperRegistry.alignmentMapper.has(player)) {
            player.remove(AlignmentComponent.class);
        }

        // start the trading process
        TradeWindow2 tradeWindow = gameScreen.getTable(TradeWindow2.class);
        // The window is opened with the partner before it becomes the active table, so it is
        // already set up when it is shown.
        tradeWindow.open(player);

        gameScreen.setActiveTable(tradeWindow);
    }
}
