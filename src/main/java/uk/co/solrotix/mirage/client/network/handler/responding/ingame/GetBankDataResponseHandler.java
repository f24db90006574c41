/*
 * Applies bank data returned by the server. On success, the inventory table's currency and
 * capacity are always refreshed. The bank table is loaded and shown only while the loading table
 * is still active, so a player who has navigated away is not pulled back into the bank. A failed
 * reply changes nothing.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.bank.AndroidBankTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.bank.BankData;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.InventoryTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getbankdata.GetBankDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getbankdata.GetBankDataResponse;

public class GetBankDataResponseHandler  extends ClientSideRespondingActionHandler<GetBankDataCallback, GetBankDataResponse> {

   public GetBankDataResponseHandler(MirageGame mirageGame) {
      super(mirageGame);
   }

   @Override
   public void handleResponse(final GetBankDataCallback action, final GetBankDataResponse response, final MirageGame mirageGame, Connection connection) {
      if(!response.isSuccess()) return;

      IngameScreen ingameScreen = mirageGame.getIngameScreen();

      InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();
      inventoryTable.setCurrency(response.getCurrency());
      inventoryTable.setCapacity(response.getCurrentCapacity(), -1f);

      if(ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
         AndroidBankTable table = ingameScreen.getAndroidBankTable();
         // BankData takes the bank NPC entity id from the original request, and the current item
         // count as the size of the reply's item list, alongside the maximum number of bank items.
         table.load(new BankData(action.getBankNpcEntityId(), response.getCurrentCapacity(), response.getCurrency(), response.getItems().size(), response.getMaxNumberOfBankItems(), response.getItems()));

         ingameScreen.setActiveTable(table);
      }
   }
}
