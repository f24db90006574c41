/*
 * Handles the server's reply to a hero deletion request. On success it requests the account again
 * and keeps the connection open. On failure it shows an error dialog that leads to the main menu,
 * then disconnects. On a wrong password it shows a dialog that returns to the delete screen for
 * the same hero.
 */
package H099Y7KONBamqulp1wsMdOt2daaT;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.account2.GetAccountCallback;
import app.screen.deletehero.DeleteHeroScreen;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.OkDialog;
import com.badlogic.gdx.utils.I18NBundle;
import packet.deletehero.DeleteHeroCallback;
import packet.deletehero.DeleteHeroResponse;

public class DeleteHeroResponseHandler extends ApiMethodImpl<DeleteHeroCallback, DeleteHeroResponse> {

    public DeleteHeroResponseHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(DeleteHeroCallback callback, DeleteHeroResponse message, ClientGame game, ServerConnection connection) {

        I18NBundle bundle = game.getAssetManager().get("i18n/bundle");
        switch (message.getDeleteHeroResponseType()) {
            case SUCCESS:
                connection.sendAction(connection.getService(GetAccountCallback.class));
                return;
            case FAILURE:
                game.getCurrentScreen().show(new OkDialog(bundle.get("unable_to_delete_hero_something_went_wrong"), new MainMenuScreen(game)));
                connection.disconnect();
                return;
            case INCORRECT_PASSWORD:
                // The connection stays open so the player can retry, and the hero is taken from
                // the callback that sent the request.
                game.getCurrentScreen().show(new OkDialog(bundle.get("incorrect_password"), new DeleteHeroScreen(callback.getHeroDTO(), game)));
                return;
        }


    }
}
