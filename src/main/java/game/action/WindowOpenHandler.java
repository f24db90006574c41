/*
 * Shows FerryScreen for a successful ferry-data reply, but only while CombatWaitDialog is showing;
 * otherwise the reply is ignored.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.ferry.screen.FerryScreen;
import app.input.base.GameScreen;
import ferry.GetFerryDataCallback;
import ferry.GetFerryDataResponse;

public class WindowOpenHandler extends ApiMethodImpl<GetFerryDataCallback, GetFerryDataResponse> {
  public WindowOpenHandler(ClientGame game) {
    super(game);
  }

  @Override
  public void doExecute(GetFerryDataCallback request, GetFerryDataResponse response, final ClientGame game,
                     final ServerConnection connection) {
    if (response.isSuccess()) {
      GameScreen gameScreen = game.getGameScreen();
      if (gameScreen.isShowing(CombatWaitDialog.class)) {
        FerryScreen screen = gameScreen.getTable(FerryScreen.class);
        // updateView gets both the whole request and the whole reply, and then the screen is made
        // the active table.
        screen.updateView(request, response);
        gameScreen.setActiveTable(screen);
      }
    }
  }
}
