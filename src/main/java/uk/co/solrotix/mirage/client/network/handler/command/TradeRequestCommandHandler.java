/*
 * Shows or withdraws another creature's trade request on the client, keyed by the creature id in
 * the command. A REQUESTED value puts a trade-request emote on the requesting entity and raises an
 * on-screen trade notification. A CANCELLED value removes that emote and, if the trade request
 * table is showing this same requester, marks the request refused.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidTradeRequestTable;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestCommand;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class TradeRequestCommandHandler extends ClientSideActionHandler<PlayerTradeRequestCommand>
{
    public TradeRequestCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final PlayerTradeRequestCommand action, final MirageGame mirageGame,
                             final Connection connection)
    {
        final IngameEngine ingameEngine = mirageGame.getIngameEngine();
        final ComponentRetriever componentRetriever = mirageGame.getComponentRetriever();
        final Entity requestingEntity = ingameEngine.getCreature(action.getCreatureId());

        // Requests from creatures that are not in this client's engine are ignored without
        // logging.
        if (requestingEntity == null)
        {
            return;
        }

        // Values other than REQUESTED and CANCELLED match no case and do nothing.
        switch (action.getTradeRequestValue())
        {
            case REQUESTED:
                final EmoteComponent emoteComponent;
                // An existing emote component is reused and reloaded rather than adding a second
                // one; otherwise a new one is created through the engine and attached to the
                // entity.
                if (componentRetriever.EMOTE.has(requestingEntity))
                {
                    emoteComponent = componentRetriever.EMOTE.get(requestingEntity);
                }
                else
                {
                    emoteComponent = ingameEngine.createComponent(EmoteComponent.class);
                    requestingEntity.add(emoteComponent);
                }

                emoteComponent.load(Emote.TRADE_REQUEST);

                // The notification needs the requester's id, name and vocation, all taken from its
                // creature data component.
                final CreatureDataComponent requestingEntityCreatureData = componentRetriever.CREATURE_DATA.get(requestingEntity);
                mirageGame.getIngameScreen().getMainGameTable().getOnscreenNotificationButton().trade(
                        requestingEntityCreatureData.creatureId, requestingEntityCreatureData.name, requestingEntityCreatureData.vocation);
                break;

            case CANCELLED:
                // Removal is guarded by has, so a cancel that arrives without an earlier request,
                // or arrives twice, leaves the entity unchanged.
                if (componentRetriever.EMOTE.has(requestingEntity))
                {
                    requestingEntity.remove(EmoteComponent.class);
                }

                final AndroidTradeRequestTable androidTradeRequestTable = mirageGame.getIngameScreen().getAndroidTradeRequestTable();
                // The null check comes first so equals is never called on null, and a cancel from
                // someone other than the requester shown leaves the table as it is.
                if (androidTradeRequestTable.getPlayerRequestingEntity() != null &&
                        androidTradeRequestTable.getPlayerRequestingEntity().equals(requestingEntity))
                {
                    androidTradeRequestTable.tradeCancelled(PlayerTradeCancelledCommand.TradeStatus.REFUSED);
                }
                break;
        }
    }
}
