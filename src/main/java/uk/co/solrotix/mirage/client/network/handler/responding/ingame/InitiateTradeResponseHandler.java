/*
 * Reacts to the server's answer to a trade request. Any status other than SUCCESSFUL is handed to
 * the Android trade request table, which is then made the active table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidTradeRequestTable;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.InitiateTradeResponse;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;

public class InitiateTradeResponseHandler extends ClientSideRespondingActionHandler<InitiateTradeCallback, InitiateTradeResponse> {

  public InitiateTradeResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  /**
   * The request is not read; only the response status decides what happens.
   */
  @Override
  public void handleResponse(final InitiateTradeCallback request, final InitiateTradeResponse response, final MirageGame mirageGame, final Connection connection) {

    // A successful trade start needs no UI change here. Only the other statuses reach the trade
    // request table.
    if (response.getTradeStatus() == PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL)
    {
      return;
    }

    // The same table instance is fetched from the in-game screen each time, so it keeps whatever
    // state earlier trades left in it.
    AndroidTradeRequestTable androidTradeRequestTable = mirageGame.getIngameScreen().getAndroidTradeRequestTable();
    // The status is loaded into the table before it is activated, so it is shown with the reason
    // already set.
    androidTradeRequestTable.tradeCancelled(response.getTradeStatus());
    mirageGame.getIngameScreen().setActiveTable(androidTradeRequestTable);
  }
}
