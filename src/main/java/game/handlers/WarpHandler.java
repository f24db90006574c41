/*
 * On an ItemDestroyedCommand, updates the sidebar slot list with the item id and the current
 * capacity, then clears that item from the equipment panel.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.ItemDestroyedCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import app.combat2.SidebarPanel;

public class WarpHandler extends AbstractApiCall<ItemDestroyedCommand> {

    public WarpHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(ItemDestroyedCommand parameter, ClientGame game, ServerConnection connection) {
        SidebarPanel sidebar = game.getGameScreen().getTable(SidebarPanel.class);
        // Both calls use the same item id; the capacity comes directly from the server command.
        sidebar.getSlotList().updateSlot(parameter.getItemId(), parameter.getCurrentCapacity());
        sidebar.getEquipmentPanel().clearItemById(parameter.getItemId());
    }
}
