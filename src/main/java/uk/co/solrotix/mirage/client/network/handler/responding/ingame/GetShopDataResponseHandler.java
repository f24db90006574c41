/*
 * Handles the server's reply to a shop data request. On success it always refreshes the
 * inventory's currency and carried capacity. If the loading table is still showing, it also fills
 * the shop table and opens it.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.InventoryTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.shop.AndroidShopTable;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getshopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getshopdata.GetShopDataResponse;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopDefinitionDTO;

public class GetShopDataResponseHandler extends ClientSideRespondingActionHandler<GetShopDataCallback, GetShopDataResponse> {

  public GetShopDataResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final GetShopDataCallback request, final GetShopDataResponse response, final MirageGame mirageGame, final Connection connection) {
    // A failed reply changes nothing: neither the inventory figures nor the active table.
    if (!response.isSuccess())
    {
      return;
    }
    IngameScreen ingameScreen = mirageGame.getIngameScreen();
    InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();
    // The inventory figures are updated before the table check, so they stay current even if the
    // user has already left the loading table.
    inventoryTable.setCurrency(response.getCurrency());
    inventoryTable.setCapacity(response.getCurrentCapacity(), -1.0F);

    if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable()))
    {
      // The maximum capacity comes from the local player's stats component. The current capacity
      // and currency come from the response.
      StatsComponent statsComponent = mirageGame.getComponentRetriever().STATS.get(mirageGame.getIngameEngine().getPlayerEntity());
      AndroidShopTable shopTable = ingameScreen.getAndroidShopTable();
      // The interaction definition is cast to ShopDefinitionDTO, so a reply carrying another
      // definition type throws a ClassCastException here.
      shopTable.load(request.getShopKeeperEntityId(), request.getShopKeeperName(), (ShopDefinitionDTO) response.getInteractionDefinitionDTO(), response.getCurrentCapacity(), statsComponent.getCapacity(), response.getCurrency());
      ingameScreen
        .setActiveTable(shopTable);
    }
  }
}
