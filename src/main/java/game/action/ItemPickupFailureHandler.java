/*
 * Reacts to the server's answer to a punish-player request, but only while CombatWaitDialog is
 * showing. On success it opens CriminalRecordScreen for the hero named in the request and sends a
 * follow-up record request for that hero. On failure it shows a generic localized error dialog.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.chat.ui.TradeScreen;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.ClientGame;
import app.input.base.GameScreen;
import app.network.Action;
import criminal.GetCriminalRecordCallback;
import app.punish.PunishPlayerCallback;
import app.punish.PunishPlayerResponse;
import com.badlogic.gdx.utils.I18NBundle;
import moderation2.CriminalRecordScreen;

public class ItemPickupFailureHandler extends ApiMethodImpl<PunishPlayerCallback, PunishPlayerResponse> {
  public ItemPickupFailureHandler(ClientGame game) {
    super(game);
  }

  @Override
  public void doExecute(PunishPlayerCallback request, PunishPlayerResponse response, final ClientGame game,
                     final ServerConnection connection) {
    GameScreen gameScreen = game.getGameScreen();

    // If the wait dialog is no longer showing, the response is dropped and the UI is left
    // unchanged.
    if (gameScreen.isShowing(CombatWaitDialog.class)) {
      if (response.isSuccessful()) {
        gameScreen.getTable(CriminalRecordScreen.class).openScreenFor(request.getHeroId(), null, TradeScreen.class);
        // The hero id from the original request drives both the screen and the follow-up action,
        // which is built by the GetCriminalRecordCallback service.
        Action getChatHistory = connection.getService(GetCriminalRecordCallback.class).setHero(request.getHeroId(), null);
        connection.sendAction(getChatHistory);
      } else {
        // The dialog's title and text come from the "sorry" and "something_went_wrong" keys of the
        // shared i18n bundle.
        I18NBundle i18n = (I18NBundle) game.getAssetManager().get("i18n/bundle");
        MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
        dialog.showMessage(i18n.get("sorry"), i18n.get("something_went_wrong"), CriminalRecordScreen.class);
        gameScreen.setActiveTable(dialog);
      }
    }
  }
}
