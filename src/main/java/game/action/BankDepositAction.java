/*
 * Handles the server's reply to an item deposit by updating the client's screens. A bank-full code
 * shows a message dialog and makes it active. Any other code does four things: it updates the
 * sidebar cooldown from the reply's currency, removes the deposited item from the sidebar unless
 * the callback reports a banker error, and applies the reply to both the bank window and the
 * transfer table. It then brings the transfer table forward if a wait or deposit dialog is
 * showing.
 */
package game.action;

import bank.TransferComponents;
import app.ui.quantity.DepositDialog;

import BraneNor.DepositItemCallback;
import BraneNor.DepositItemResponse;
import app.bank.BankWindow;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.input.base.GameScreen;

public class BankDepositAction extends ApiMethodImpl<DepositItemCallback, DepositItemResponse> {

    public BankDepositAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(DepositItemCallback callback, DepositItemResponse message, ClientGame game, ServerConnection connection) {
        GameScreen gameScreen = game.getGameScreen();
        TransferComponents backpack = gameScreen.getTable(TransferComponents.class);
        AssetManager am = game.getAssetManager();
        // The bundle is looked up under the asset key "i18n/bundle", and the cast assumes that
        // asset was loaded as an I18NBundle.
        I18NBundle bundle = (I18NBundle) am.get("i18n/bundle");

        if (message.getDepositItemResponseCode() == DepositItemResponse.DepositResultCode.BANK_FULL) {
            MessageDialog md = gameScreen.getTable(MessageDialog.class);
            md.setContent(bundle.get("sorry_sadface"), bundle.get("your_bank_is_full"), backpack);
            gameScreen.setActiveTable(md);
        } else {
            gameScreen.getTable(SidebarPanel.class).getSlotList().updateCooldown(message.getCurrency());

            if (!callback.hasBankerError()) {
                // Removal is skipped when the callback flags a banker error, yet the bank window
                // and selection below are still updated from the same reply.
                gameScreen.getTable(SidebarPanel.class).removeItems(message.getCurrentCapacity(), message.getInventoryItemDeposited());
            }

            gameScreen.getTable(BankWindow.class).applyEntry(message);
            backpack.refreshSelection(message);

            // The screen switches to the transfer table only when one of these two dialogs is
            // showing; otherwise the active table is left as it is.
            if (gameScreen.isShowing(CombatWaitDialog.class) || gameScreen.isShowing(DepositDialog.class)) {
                gameScreen.setActiveTable(backpack);
            }
        }
    }
}
