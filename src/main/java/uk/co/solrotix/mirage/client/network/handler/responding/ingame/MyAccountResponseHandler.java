/*
 * Handles the server's reply to an account details request. It shows the email verification state,
 * the current email and the new email on the my account table, but only while that table is
 * active.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.menu.AndroidMyAccountTable;
import uk.co.solrotix.mirage.shared.network.action.callback.myaccount.MyAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.myaccount.MyAccountResponse;

public class MyAccountResponseHandler extends ClientSideRespondingActionHandler<MyAccountCallback, MyAccountResponse> {

  public MyAccountResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final MyAccountCallback request, final MyAccountResponse response, final MirageGame mirageGame, final Connection connection) {
    IngameScreen ingameScreen = mirageGame.getIngameScreen();

    AndroidMyAccountTable androidMyAccountTable = ingameScreen.getAndroidMyAccountTable();

    // If the user left the my account table before the reply arrived, the reply is ignored and the
    // table is left unconfigured.
    if (!ingameScreen
      .getActiveTable()
      .equals(androidMyAccountTable))
    {
      return;
    }

    androidMyAccountTable
      .configureView(response.isEmailVerified(), response.getEmail(), response.getNewEmail());

  }
}
