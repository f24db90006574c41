/*
 * Handles the server's reply to a moderation logs request. It shows the returned violation records
 * in the moderation logs table, but only while the loading table is still on screen.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.getmoderationlogs.GetModerationLogsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getmoderationlogs.GetModerationLogsResponse;

public class GetModerationLogsResponseHandler extends ClientSideRespondingActionHandler<GetModerationLogsCallback, GetModerationLogsResponse> {

  public GetModerationLogsResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final GetModerationLogsCallback request, final GetModerationLogsResponse response, final MirageGame mirageGame, final Connection connection) {
    IngameScreen ingameScreen = mirageGame.getIngameScreen();
    // The tables are swapped only if the loading table is still active. If the user has moved to
    // another table while waiting, the reply is dropped so it does not pull them away from it.
    if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable()))
    {
      ingameScreen.setActiveTable(ingameScreen.getAndroidModerationLogsTable().load(response.getViolationDTOs(), ingameScreen.getChatGameTable()));
    }
  }
}
