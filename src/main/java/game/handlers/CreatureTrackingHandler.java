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

    /**
     * One instance is reused for every message; both fields are overwritten before each use, so no
     * old values carry over.
     */
    private final BaseStats item = new BaseStats();

    public CreatureTrackingHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerItemRemovedCommand removed, ClientGame game, ServerConnection connection) {
        item.setInstanceId(removed.getItemId());
        item.setCount(removed.getStacksToRemove());
        GameScreen login = game.getLoginScreen();
        //Remove the item
        login.getTable(SidebarPanel.class).removeItems(removed.getCurrentCapacity(), item);
    }
}
