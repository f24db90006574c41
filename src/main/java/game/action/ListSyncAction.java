/*
 * Appends each command response from the reply, together with its command, to the chat panel's
 * active channel in the order the reply lists them.
 */
package game.action;

import game.chat.command.ChatCommandCallback;
import game.chat.command.ChatCommandResponse;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.chat.ChatPanel2;
import app.ClientGame;
import app.input.base.GameScreen;

public class ListSyncAction extends ApiMethodImpl<ChatCommandCallback, ChatCommandResponse> {

    public ListSyncAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(ChatCommandCallback callback, ChatCommandResponse message, ClientGame game, ServerConnection connection) {
        GameScreen gameScreen = game.getGameScreen();

        // The active channel is looked up again for every entry, and an empty list adds nothing.
        for (ChatCommandResponse.Entry response : message.getCommandResponseMessages())
            gameScreen.getTable(ChatPanel2.class).getActiveChannel().addResponse(response.getResponse(), response.getCommand());
    }
}
