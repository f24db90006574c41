/*
 * Passes the whole purchase-history reply straight to the purchase history table's load method,
 * without checking success or changing the active table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.shared.network.action.callback.getpurchases.GetBribeVanCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getpurchases.GetBribeVanResponse;

public class GetBribeVanResponseHandler extends ClientSideRespondingActionHandler<GetBribeVanCallback, GetBribeVanResponse> {

   public GetBribeVanResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }


   @Override
   public void handleResponse(GetBribeVanCallback action, GetBribeVanResponse response, MirageGame mirageGame, Connection connection) {
      mirageGame.getIngameScreen().getPurchaseHistoryTable().load(response);
   }
}
