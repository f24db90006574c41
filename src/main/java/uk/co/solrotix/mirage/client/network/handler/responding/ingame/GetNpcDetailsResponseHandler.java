/*
 * Handles the server's reply to an NPC details request. The NPC details table is shown only when
 * the user is still on the loading or player details table and the player still has a live target.
 * Every other case falls back to the main game table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc.GetNpcDetailsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc.GetNpcDetailsResponse;

public class GetNpcDetailsResponseHandler extends ClientSideRespondingActionHandler<GetNpcDetailsCallback, GetNpcDetailsResponse> {

  public GetNpcDetailsResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }


  @Override
  public void handleResponse(final GetNpcDetailsCallback request, final GetNpcDetailsResponse response, final MirageGame mirageGame, final Connection connection) {
    IngameScreen ingameScreen = mirageGame.getIngameScreen();
    ComponentRetriever componentRetriever = mirageGame.getComponentRetriever();
    AbstractGameTable activeTable = ingameScreen.getActiveTable();
    // Reads the current target from the player entity's target component. The result of get is
    // used with no null check, so the player entity is expected to carry that component.
    Entity target = componentRetriever.PLAYER_TARGET.get(mirageGame.getIngameEngine().getPlayerEntity()).getTarget();
    // A target counts as gone when it is null or carries a removal component. Either case, or any
    // other active table, sends the user to the main game table instead of the details view.
    if ((activeTable.equals(ingameScreen.getAndroidLoadingTable())
      || activeTable.equals(ingameScreen.getAndroidPlayerDetailsTable())
    )
      && target != null
      && !componentRetriever.REMOVAL.has(target)
    )
    {
      ingameScreen
        .setActiveTable(
          ingameScreen.getAndroidNpcDetailsTable().load(response)
        );
    }
    else
    {
      ingameScreen.setActiveTable(ingameScreen.getMainGameTable());
    }
  }
}
