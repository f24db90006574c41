/*
 * Marks a hero as online in the sidebar's vitals panel when a FriendCameOnlineCommand arrives.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.FriendCameOnlineCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import app.combat2.SidebarPanel;

public class SwitchActivationHandler extends AbstractApiCall<FriendCameOnlineCommand> {

    public SwitchActivationHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(FriendCameOnlineCommand onlineStatus, ClientGame game, ServerConnection connection) {
        // The hero id from the command selects the entry. This handler only ever passes true,
        // never false.
        game.getGameScreen().getTable(SidebarPanel.class).getVitalsPanel().setOnlineStatus(onlineStatus.getHeroId(), true);
    }
}
