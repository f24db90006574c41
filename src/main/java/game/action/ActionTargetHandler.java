/*
 * Reacts to a temple-data reply by filling the prompt dialog from both the callback and the
 * response, using KeyEventRouter as the type, and making it the active table. This happens only
 * when the reply succeeded and the combat wait dialog is still showing.
 */
package game.action;

import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.PromptDialog;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.temple.TempleDataCallback;
import app.temple.TempleDataResponse;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class ActionTargetHandler extends ApiMethodImpl<TempleDataCallback, TempleDataResponse> {
    public ActionTargetHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(TempleDataCallback templeDataCallback, TempleDataResponse templeDataResponse, ClientGame game, ServerConnection serverConnection) {
        if (templeDataResponse.isSuccess()) {
            GameScreen gameScreen = game.getGameScreen();
            // If the wait dialog is no longer showing, the reply is dropped and the screen stays
            // as it is.
            if (gameScreen.isShowing(CombatWaitDialog.class)) {
                PromptDialog promptDialog = gameScreen.getTable(PromptDialog.class);
                promptDialog.populateWithType(templeDataCallback, templeDataResponse, KeyEventRouter.class);
                gameScreen.setActiveTable(promptDialog);
            }
        }
    }
}
