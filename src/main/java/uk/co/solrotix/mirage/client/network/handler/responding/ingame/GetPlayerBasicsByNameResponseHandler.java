/*
 * Turns the server's reply to a player lookup by name into a UI event. Whatever listens for that
 * event receives the hero name, success flag, hero id and vocation.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.GetPlayerBasicsByNameUIEvent;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerbasics.GetPlayerBasicsByNameCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerbasics.GetPlayerBasicsByNameResponse;

public class GetPlayerBasicsByNameResponseHandler extends ClientSideRespondingActionHandler<GetPlayerBasicsByNameCallback, GetPlayerBasicsByNameResponse> {

  public GetPlayerBasicsByNameResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final GetPlayerBasicsByNameCallback request, final GetPlayerBasicsByNameResponse response, final MirageGame mirageGame, final Connection connection) {
    // The reason is taken from the original request, not the response, so it reaches listeners
    // unchanged from the code that sent the lookup. The event is built and fired in one chain.
    mirageGame.getUiEventService().getInstance(GetPlayerBasicsByNameUIEvent.class)
      .build(response.getHeroName(), response.isSuccessful(), response.getHeroId(), response.getVocation(), request.getReason())
      .fire();
  }
}
