/*
 * Displays violation records once the server replies. It loads the criminal record table with the
 * reply's violations and admin type, then makes that table active.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordResponse;

public class GetCriminalRecordResponseHandler extends ClientSideRespondingActionHandler<GetCriminalRecordCallback, GetCriminalRecordResponse> {

   public GetCriminalRecordResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(final GetCriminalRecordCallback action, final GetCriminalRecordResponse response, final MirageGame mirageGame, Connection connection) {
      IngameScreen ingameScreen = mirageGame.getIngameScreen();

      //if active table is still loading screen...
      if(ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
         ingameScreen.setActiveTable(ingameScreen.getAndroidCriminalRecordTable().load(response.getViolationDTOs(), response.getAdminType()));
      }
   }
}
