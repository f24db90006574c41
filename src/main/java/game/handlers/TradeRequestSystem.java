/*
 * Reacts to trade request updates about another creature by changing its marker and the trade UI.
 * A REQUESTED value tags the creature with a trade-request icon and shows a prompt built from its
 * spawn data. CANCELLED removes the tag and, if that creature is the current trade partner, shows
 * a refusal.
 */
package game.handlers;

import app.grid.SpawnComponent;

import app.api.impl.AbstractApiCall;
import commands.PlayerTradeCancelledCommand;
import commands.PlayerTradeRequestCommand;
import allabex.ComponentMapperRegistry;
import app.grid.AlignmentComponent;
import ecs.GameEngine;
import app.ClientGame;
import app.input.keys.KeyEventRouter;
import actions.dispatch.ServerConnection;
import trade.ui.TradeWindow;
import app.item.type.IconType;

import com.badlogic.ashley.core.Entity;

public class TradeRequestSystem extends AbstractApiCall<PlayerTradeRequestCommand> {

    public TradeRequestSystem(ClientGame client) {
        super(client);
    }

    @Override
    public void execute(PlayerTradeRequestCommand command, ClientGame client, ServerConnection connector) {
        GameEngine gameSession = client.getGameSession();
        ComponentMapperRegistry mappers = client.getMappers();
        Entity playerEntity = gameSession.getWorldEntityManager().getCreature(command.getCreatureId());

        // Updates for creatures not present locally are dropped.
        if (playerEntity == null) {
            return;
        }

        switch (command.getTradeRequestValue()) {
            case REQUESTED: {
                AlignmentComponent alignment;

                // Reuses an existing alignment component, creating and attaching one only when
                // absent.
                if (mappers.alignmentMapper.has(playerEntity)) {
                    alignment = mappers.alignmentMapper.get(playerEntity);
                } else {
                    alignment = gameSession.createComponent(AlignmentComponent.class);
                    playerEntity.add(alignment);
                }

                alignment.setAlignment(IconType.TRADE_REQUEST);
                // The prompt reads count, entityName and playerTier from the creature's spawn
                // component, which the creature is expected to carry.
                SpawnComponent spawnComponent = mappers.SpawnMapper.get(playerEntity);
                client.getGameScreen()
                        .getTable(KeyEventRouter.class)
                        .getSecondaryEvent()
                        .showRequest(spawnComponent.count, spawnComponent.entityName, spawnComponent.playerTier);
                break;
            }

            case CANCELLED: {
                if (mappers.alignmentMapper.has(playerEntity)) {
                    playerEntity.remove(AlignmentComponent.class);
                }

                TradeWindow tradeWindow = client.getGameScreen().getTable(TradeWindow.class);

                // The refusal shows only when the trade window's partner is this same entity, and
                // the null check avoids calling equals when there is no partner; values other than
                // these two cases do nothing.
                if (tradeWindow.getOtherEntity() != null && tradeWindow.getOtherEntity().equals(playerEntity)) {
                    tradeWindow.showTradeResult(PlayerTradeCancelledCommand.TradeStatus.REFUSED);
                }

                break;
            }

        }
    }

}
