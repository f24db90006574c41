package game.handlers;

import app.ClientGame;

import app.api.impl.AbstractApiCall;
import app.dto.BaseStats;
import app.input.base.GameScreen;
import commands.PlayerItemRemovedCommand;
import actions.dispatch.ServerConnection;
import app.combat2.SidebarPanel;

/**
 * Item removed, you know the drill
 *
 */
public class CreatureTrackingHandler extends AbstractApiCall<PlayerItemRemovedCommand> {

    public CreatureTrackingHandler(ClientGame game) {
        super(game);
    }

    /**
     * The carried stack with the removed item's id loses the stacks removed; at 0 it leaves the
     * bag. The stack is the one the bag shows, so it keeps its blueprint.
     */
    @Override
    public void execute(PlayerItemRemovedCommand removed, ClientGame game, ServerConnection connection) {
        GameScreen login = game.getGameScreen();
        SidebarPanel sidebar = login.getTable(SidebarPanel.class);
        for (BaseStats item : sidebar.getSlotList().getItems()) {
            if (item.getInstanceId() == removed.getItemId()) {
                item.setCount(item.getCount() - removed.getStacksToRemove());
                //Remove the item
                sidebar.removeItems(removed.getCurrentCapacity(), item);
            }
        }
    }
}
