/*
 * Handles the server's bank-data reply. On success it always refreshes the sidebar's currency and
 * capacity. Only while CombatWaitDialog is showing, it also fills BankWindow with the reply and
 * makes it the active table. A failed reply changes nothing.
 */
package game.action;

import app.bank.BankWindow;
import app.bank.EffectBundle;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.input.base.GameScreen;
import app.ui.appearance.ItemActionPanel;
import getbankdata.GetBankDataCallback;
import getbankdata.GetBankDataResponse;

public class PartyJoinHandler extends ApiMethodImpl<GetBankDataCallback, GetBankDataResponse>{
  public PartyJoinHandler(ClientGame game) {
    super(game);
  }

  @Override
  public void doExecute(GetBankDataCallback request, GetBankDataResponse response, final ClientGame game,
                     final ServerConnection connection) {
    if (response.isSuccess()) {
      GameScreen gameScreen = game.getGameScreen();

      ItemActionPanel skillButton = gameScreen.getTable(SidebarPanel.class).getSlotList();
      // updateCooldown receives the currency here, and updateProgress receives the current
      // capacity, with -1 as its second argument.
      skillButton.updateCooldown(response.getCurrency());
      skillButton.updateProgress(response.getCurrentCapacity(), -1);

      if (gameScreen.isShowing(CombatWaitDialog.class)) {
        BankWindow bank = gameScreen.getTable(BankWindow.class);
        // The bundle pairs the bank NPC id from the request with the reply's data. Its item count
        // is the size of the items list, not a separate field.
        bank.refresh(
            new EffectBundle(
                request.getBankNpcEntityId(),
                response.getCurrentCapacity(),
                response.getCurrency(),
                response.getBankCurrency(),
                response.getItems().size(),
                response.getMaxNumberOfBankItems(),
                response.getItems()
            )
        );
        gameScreen.setActiveTable(bank);
      }
    }
  }
}
