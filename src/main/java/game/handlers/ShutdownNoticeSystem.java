/*
 * Shows a localized server-shutdown dialog when a ServerShutdownCommand arrives.
 */
package game.handlers;

import com.badlogic.gdx.utils.I18NBundle;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import commands.ServerShutdownCommand;
import actions.dispatch.ServerConnection;
import app.combat2.MessageDialog;

public class ShutdownNoticeSystem extends AbstractApiCall<ServerShutdownCommand> {

    public ShutdownNoticeSystem(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(ServerShutdownCommand message, ClientGame context, ServerConnection connection) {
        GameScreen gameScreen = context.getGameScreen();
        // The dialog appears only while the game screen is the current screen; on any other screen
        // the notice is dropped.
        if(context.getScreen().equals(gameScreen)) {
            I18NBundle i18nBundle = context.getAssetManager().get("i18n/bundle");
            // The table active before this call goes into setContent with the texts, and only then
            // does the dialog become the active table.
            gameScreen.setActiveTable(gameScreen.getTable(MessageDialog.class).setContent(i18nBundle.get("server_shutdown"),
                    i18nBundle.get("the_server_is_shutting_down"), context.getGameScreen().getActiveTable()));
        }
    }
}
