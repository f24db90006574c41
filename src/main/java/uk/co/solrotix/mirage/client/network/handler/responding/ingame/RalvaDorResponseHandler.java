package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidTradeRequestTable;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.RalvaDorCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.RalvaDorResponse;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;

public class RalvaDorResponseHandler extends ClientSideRespondingActionHandler<RalvaDorCallback, RalvaDorResponse> {

  public RalvaDorResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final RalvaDorCallback request, final RalvaDorResponse response, final MirageGame mirageGame, final Connection connection) {

    // A successful trade start needs no UI change here. Only the other statuses reach the trade
    // request table.
    if (response.getTradeStatus() == PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL)
    {
      return;
    }

    AndroidTradeRequestTable androidTradeRequestTable = mirageGame.getIngameScreen().getAndroidTradeRequestTable();
    // The status is loaded into the table before it is activated, so it is shown with the reason
    // already set.
    androidTradeRequestTable.tradeCancelled(response.getTradeStatus());
    mirageGame.getIngameScreen().setActiveTable(androidTradeRequestTable);
  }
}
