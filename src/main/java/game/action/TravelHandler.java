/*
 * Handles a take-ferry reply. Each failure code becomes a localized warning in the message dialog,
 * formatted where needed with the currency name or the level requirement taken from the callback.
 * SUCCESS starts the trip instead: the key event router is shown, and the sidebar is updated by
 * one of two paths, chosen by the carried-currency value in the reply.
 */
package game.action;

import app.api.impl.ApiMethodImpl;
import app.combat2.MessageDialog;
import app.combat2.SidebarPanel;
import app.ferry.screen.FerryScreen;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.ui.appearance.ItemActionPanel;
import app.ClientGame;
import com.badlogic.gdx.utils.I18NBundle;
import d2EBgWUnp771JthHSjis8VEjUT.TakeFerryCallback;
import d2EBgWUnp771JthHSjis8VEjUT.TakeFerryResponse;
import actions.dispatch.ServerConnection;

public class TravelHandler extends ApiMethodImpl<TakeFerryCallback, TakeFerryResponse> {
    public TravelHandler(ClientGame game) { super(game); }

    /**
     * All warnings share one title and hand the ferry screen to the dialog. The value that
     * setContent returns is what gets made the active table.
     */
    private void showWarning(String message, ClientGame game) {
        final I18NBundle i18N = game.getAssetManager().get("i18n/bundle");
        GameScreen gameScreen = game.getGameScreen();
        gameScreen.setActiveTable(gameScreen.getTable(MessageDialog.class).setContent(i18N.get("well_this_is_unfortunate"), message, gameScreen.getTable(FerryScreen.class)));
    }

    private void startTravel(TakeFerryResponse response, ClientGame game) {
        GameScreen gameScreen = game.getGameScreen();
        gameScreen.showTable(KeyEventRouter.class);
        SidebarPanel sidebarPanel = gameScreen.getTable(SidebarPanel.class);
        ItemActionPanel itemActionPanel = sidebarPanel.getSlotList();

        // A value of -1 selects the item path. For example, a reply with -1 removes the reply's
        // item at the current capacity, while a reply with 250 only updates the cooldown with 250.
        if (response.getCarriedCurrency() != -1) {
            itemActionPanel.updateCooldown(response.getCarriedCurrency());
        } else {
            sidebarPanel.removeItems(response.getCurrentCapacity(), response.getItemToRemove());
        }
    }

    @Override public void doExecute(TakeFerryCallback callback, TakeFerryResponse response, ClientGame game, ServerConnection connection) {
        final I18NBundle i18N = game.getAssetManager().get("i18n/bundle");
        // A code with no case here shows nothing and leaves the screen unchanged.
        switch (response.getTakeFerryResponseCode()) {
            case DO_NOT_HAVE_CURRENCY:
                showWarning(i18N.format("you_do_not_have_enough_currency_n_to_trade", callback.getCurrencyBlueprint().getName()), game);
                break;
            case TOO_LOW_LEVEL:
                showWarning(i18N.format("you_need_level_n_to_travel_there", callback.getLevelRequirement()), game);
                break;
            case PVP_COMBAT_LOCKED:
                showWarning(i18N.get("you_cannot_travel_while_pvp_combat_locked"), game);
                break;
            case UNKNOWN_DESTINATION:
                showWarning(i18N.get("unknown_destination_tell_support"), game);
                break;
            case NOT_SUPPORTER:
                showWarning(i18N.get("must_be_supporter_to_travel_description"), game);
                break;
            case SUCCESS:
                startTravel(response, game);
                break;
        }
    }
}
