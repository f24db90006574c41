/*
 * Opens the enchanter screen after the server returns an NPC's interaction data. Unsuccessful
 * replies are ignored, as are replies that arrive after the player has left the loading table;
 * otherwise the enchantments table is loaded and made active.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.enchanter.EnchantmentsTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata.GetEnchanterDataResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.EnchanterDefinitionDTO;

public class GetEnchanterDataResponseHandler  extends ClientSideRespondingActionHandler<GetEnchanterDataCallback, GetEnchanterDataResponse> {

   public GetEnchanterDataResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(final GetEnchanterDataCallback action, final GetEnchanterDataResponse response, final MirageGame mirageGame, Connection connection) {
      if(!response.isSuccess()) return;

      IngameScreen ingameScreen = mirageGame.getIngameScreen();

      if(!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) return;

      //load stuff
      EnchantmentsTable table = ingameScreen.getEnchantmentsTable();
      // The interaction definition is cast to EnchanterDefinitionDTO, so the reply must carry an
      // enchanter definition or this throws ClassCastException; the NPC entity id comes from the
      // request.
      table.load(action.getNpcEntityId(), (EnchanterDefinitionDTO) response.getInteractionDefinitionDTO());

      ingameScreen.setActiveTable(table);
   }
}
