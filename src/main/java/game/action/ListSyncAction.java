package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.chat.StockComponents;
import app.ClientGame;
import app.input.base.GameScreens;
import game.chat.command.StockTypes;

public class ListSyncAction extends ApiMethodImpl<StockTypes.ChatCommandCallback, StockTypes.ChatCommandResponse> {

    public ListSyncAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(StockTypes.ChatCommandCallback callback, StockTypes.ChatCommandResponse message, ClientGame game, ServerConnection connection) {
        GameScreens.GameScreen gameScreen = game.getLoginScreen();

        // Entries are added in the order received, each to whichever channel is active when it is
        // added. An empty list adds nothing.
        for (StockTypes.ChatCommandResponse.Entry response : message.getCommandResponseMessages())
            gameScreen.getTable(StockComponents.ChatPanel2.class).getActiveChannel().addResponse(response.getResponse(), response.getCommand());
    }
}
