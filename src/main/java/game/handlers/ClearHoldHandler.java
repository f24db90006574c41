package game.handlers;

import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import commands.Messages;
import core.Game;
import actions.dispatch.ServerConnection;
import app.combat2.SidebarPanel;

public class ClearHoldHandler extends AbstractApiCall<Messages.FriendDeselectCommand> {
    public ClearHoldHandler(Game game) {
        super(game);
    }

    @Override
    public void handle(Messages.FriendDeselectCommand command, Game game, ServerConnection connection) {
        GameScreen loginScreen = game.getLoginScreen();
        // Only this friend's panel is deselected. Other panels and the friends list itself are
        // left unchanged.
        loginScreen.getTable(SidebarPanel.class).getFriendsPanel()
                .selectPanel(command.getFriendHeroId(), false);
    }
}
