/*
 * Applies the server's reply to a player stats request. It copies the returned stats into the
 * local player entity's stats component, then tells the character overview's stats table that the
 * data has arrived.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidCharacterOverviewTable;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsResponse;

public class GetPlayerStatsResponseHandler extends ClientSideRespondingActionHandler<GetPlayerStatsCallback, GetPlayerStatsResponse> {

  public GetPlayerStatsResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final GetPlayerStatsCallback request, final GetPlayerStatsResponse response, final MirageGame mirageGame, final Connection connection) {
    IngameEngine ingameEngine = mirageGame.getIngameEngine();
    ComponentRetriever componentRetriever = mirageGame.getComponentRetriever();
    IngameScreen ingameScreen = mirageGame.getIngameScreen();

    Entity playerEntity = ingameEngine.getPlayerEntity();
    // With no player entity there is nothing to update, so the reply is dropped without touching
    // the UI.
    if (playerEntity == null)
    {
      return;
    }

    StatsComponent statsComponent = componentRetriever.STATS.get(playerEntity);
    // The reply is likewise dropped when the player has no stats component, and the stats table is
    // not notified either.
    if (statsComponent == null)
    {
      return;
    }

    // The values are loaded into the existing component object rather than a new one being
    // attached.
    statsComponent.load(response.getStatsComponent());

    AndroidCharacterOverviewTable characterTable = ingameScreen.getAndroidCharacterTable();

    // This handler neither checks nor changes the active table. The stats table is notified
    // whichever table is showing.
    characterTable.getStatsOverviewTable().loaded(response);

  }
}
