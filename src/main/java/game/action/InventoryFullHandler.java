/*
 * Applies the server's answer to a bank withdrawal. doExecute first picks a pending table: the
 * KeyEventRouter table by default, or the BankWindow while the wait dialog or the WithdrawDialog
 * is showing. Each of the two refusal codes puts a message in the MessageDialog with that table as
 * its third argument. Any other code updates the SidebarPanel inventory and the bank window, then
 * activates the pending table directly.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.bank.BankWindow;
import PCRA90dlt11zab4Oh2HAm6YQtxB.WithdrawItemCallback;
import PCRA90dlt11zab4Oh2HAm6YQtxB.WithdrawItemResponse;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.dto.BaseStats;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.ui.quantity.WithdrawDialog;

import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

/**
 * Handles the result of withdrawing an item from the bank. If the item
 * can't be carried a message is shown, otherwise the inventory and the
 * bank window are updated.
 */
public class InventoryFullHandler extends ApiMethodImpl<WithdrawItemCallback, WithdrawItemResponse> {
    public InventoryFullHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final WithdrawItemCallback callback,
                       final WithdrawItemResponse response,
                       final ClientGame game,
                       final ServerConnection connection) {

        final WithdrawItemResponse.ResultCode resultCode = response.getWithdrawItemResponseCode();
        final GameScreen screen = game.getGameScreen();
        GameTable pendingTable = screen.getTable(KeyEventRouter.class);

        // If either of these dialogs is showing, the bank window replaces the KeyEventRouter table
        // as the pending table.
        if (screen.isShowing(CombatWaitDialog.class) || screen.isShowing(WithdrawDialog.class)) {
            pendingTable = screen.getTable(BankWindow.class);
        }

        final I18NBundle i18n = game.getAssetManager().get("i18n/bundle");

        if (resultCode == WithdrawItemResponse.ResultCode.CARRYING_TOO_MANY_ITEMS) {
            final MessageDialog messageDialog = screen.getTable(MessageDialog.class);
            messageDialog.setContent(
                i18n.get("uh_oh"),
                i18n.format("you_cant_carry_over_n_unique_items", 150),
                pendingTable
            );
            screen.setActiveTable(messageDialog);
        } else if (resultCode == WithdrawItemResponse.ResultCode.TOO_HEAVY) {
            final MessageDialog messageDialog = screen.getTable(MessageDialog.class);
            messageDialog.setContent(i18n.get("uh_oh"), i18n.get("these_items_are_too_heavy"), pendingTable);
            screen.setActiveTable(messageDialog);
        } else {
            // Every result other than the two refusals reaches this branch, including ones where
            // the callback reports an error. The currency update, the bank refresh and the switch
            // to the pending table run in all of these cases.
            final SidebarPanel inventoryDialog = screen.getTable(SidebarPanel.class);
            inventoryDialog.getSlotList().updateCooldown(response.getCurrency());

            // The withdrawn item is added only when the callback has no error. It is wrapped in a
            // one-element list and passed with the response's current cap.
            if (!callback.hasError()) {
                final ArrayList<BaseStats> items = new ArrayList<>();
                items.add(response.getInventoryItemDTOWithdrawn());
                inventoryDialog.updateItems(items,response.getCurrentCap(), -1.0F);
            }

            // The bank window is updated from the whole response before control goes back to the
            // pending table.
            screen.getTable(BankWindow.class).applyEntryUpdate(response);
            screen.setActiveTable(pendingTable);
        }
    }
}
