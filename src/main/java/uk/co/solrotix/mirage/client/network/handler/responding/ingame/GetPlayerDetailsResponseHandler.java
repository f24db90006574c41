/*
 * Handles the server's reply to a player details request. It stores the returned data on the
 * player details table and shows that table, but only if the user is still on the loading or
 * player details table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidPlayerDetailsTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails.GetPlayerDetailsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails.GetPlayerDetailsResponse;

public class GetPlayerDetailsResponseHandler extends ClientSideRespondingActionHandler<GetPlayerDetailsCallback, GetPlayerDetailsResponse> {

  public GetPlayerDetailsResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final GetPlayerDetailsCallback request, final GetPlayerDetailsResponse response, final MirageGame mirageGame, final Connection connection) {
    IngameScreen ingameScreen = mirageGame.getIngameScreen();
    AbstractGameTable activeTable = ingameScreen.getActiveTable();
    // If the user has gone to any other table while waiting, the reply is discarded. The screen is
    // then reset to the main game table rather than left as it is.
    if (!activeTable.equals(ingameScreen.getAndroidLoadingTable())
    && !activeTable.equals(ingameScreen.getAndroidPlayerDetailsTable()))
    {
      ingameScreen
        .setActiveTable(ingameScreen.getMainGameTable());
      return;
    }

    AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
    // The data is set before the table is activated. This path also runs when the details table is
    // already active, so a later reply replaces the data on show.
    androidPlayerDetailsTable.setTargetData(response);
    ingameScreen
      .setActiveTable(androidPlayerDetailsTable);
  }
}
