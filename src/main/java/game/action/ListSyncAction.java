package game.action;

import actions.dispatch.Views;
import app.api.impl.ApiCalls;
import app.chat.StockComponents;
import app.core.Game;
import app.input.base.GameScreens;
import game.chat.command.StockTypes;

public class ListSyncAction extends ApiCalls.ApiMethodImpl<StockTypes.ChatCommandCallback, StockTypes.ChatCommandResponse> {

    public ListSyncAction(Game game) {
        super(game);
    }

    @Override
    public void execute(StockTypes.ChatCommandCallback callback, StockTypes.ChatCommandResponse message, Game game, Views.ServerConnection connection) {
        GameScreens.GameScreen gameScreen = game.getLoginScreen();

        // Entries are added in the order received, each to whichever channel is active when it is
        // added. An empty list adds nothing.
        for (StockTypes.ChatCommandResponse.Entry response : message.getCommandResponseMessages())
            gameScreen.getTable(StockComponents.ChatPanel2.class).getActiveChannel().addResponse(response.getResponse(), response.getCommand());
    }
}
