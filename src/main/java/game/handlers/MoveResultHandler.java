/*
 * Applies a completed trade on the client. The sidebar's slot list is updated with the command's
 * currency. Items given away are removed and items received are added, both using the new current
 * capacity. The trade window then shows a successful result and becomes the active table.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import commands.PlayerTradeCancelledCommand;
import commands.PlayerTradeCompletedCommand;
import app.ClientGame;
import app.dto.BaseStats;
import actions.dispatch.ServerConnection;
import app.combat2.SidebarPanel;
import trade.ui.TradeWindow;

public class MoveResultHandler extends AbstractApiCall<PlayerTradeCompletedCommand> {

    public MoveResultHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerTradeCompletedCommand command, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getGameScreen();
        SidebarPanel table = screen.getTable(SidebarPanel.class);
        table.getSlotList().updateCooldown(command.getCurrency());
        // Each item update is skipped when its list is empty; given items are turned into an array
        // for removeItems, while taken items go in as a list.
        if (!command.getItemsGiven().isEmpty()) {
            table.removeItems(command.getCurrentCapacity(), command.getItemsGiven().toArray(new BaseStats[0]));
        }
        if (!command.getItemsTaken().isEmpty()) {
            table.updateItems(command.getItemsTaken(), command.getCurrentCapacity(), -1.0F);
        }
        TradeWindow window = screen.getTable(TradeWindow.class);
        window.showTradeResult(PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL);
        screen.setActiveTable(window);
    }
}
