package game.action;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

import actions.dispatch.Views;
import app.api.impl.ApiCalls;
import app.bank.BankMessages;
import app.bank.TransferComponents;
import app.combat2.Components3;
import app.core.Game;
import app.input.base.GameScreens;
import app.ui.quantity.ItemMarkers;

/**
 * Handles the bank deposit reply. A full bank only opens a dialog; any other result code updates
 * currency, sidebar, bank and backpack.
 */
public class BankDepositAction extends ApiCalls.ApiMethodImpl<BankMessages.DepositItemCallback, BankMessages.DepositItemResponse> {

    public BankDepositAction(Game game) {
        super(game);
    }

    @Override
    public void execute(BankMessages.DepositItemCallback callback, BankMessages.DepositItemResponse message, Game game, Views.ServerConnection connection) {
        GameScreens.GameScreen gameScreen = game.getLoginScreen();
        TransferComponents.BackpackWindow backpack = gameScreen.getTable(TransferComponents.BackpackWindow.class);
        AssetManager am = game.getAssetManager();
        I18NBundle bundle = (I18NBundle) am.get("i18n/bundle");

        if (message.getDepositItemResponseCode() == BankMessages.DepositItemResponse.DepositResultCode.BANK_FULL) {
            Components3.MessageDialog md = gameScreen.getTable(Components3.MessageDialog.class);
            // The backpack goes to the dialog as its third argument, so nothing else changes on a
            // full bank.
            md.setContent(bundle.get("sorry_sadface"), bundle.get("your_bank_is_full"), backpack);
            gameScreen.setActiveTable(md);
        } else {
            gameScreen.getTable(Components3.SidebarPanel.class).getCloseButton().setCurrency(message.getCurrency());

            // Currency and the bank entry update either way; items leave the sidebar only when the
            // callback reports no banker error.
            if (!callback.hasBankerError()) {
                gameScreen.getTable(Components3.SidebarPanel.class).removeItems(message.getCurrentCapacity(), message.getInventoryItemDeposited());
            }

            gameScreen.getTable(TransferComponents.BankWindow.class).applyEntry(message);
            backpack.refreshSelection(message);

            // Focus moves back to the backpack only from these two dialogs; any other active table
            // stays.
            if (gameScreen.isShowing(Components3.CombatWaitDialog.class) || gameScreen.isShowing(ItemMarkers.DepositDialog.class)) {
                gameScreen.setActiveTable(backpack);
            }
        }
    }
}
