/*
 * Handles the server's reply to an action-complete request by updating the sidebar. The consumable
 * button is re-enabled for every reply. Only a successful reply goes on to tick the buffer with
 * the new capacity and item and to clear the slot list's empty-message text.
 */
package game.action;

import actioncomplete.ActionCompleteCallback;
import actioncomplete.ActionCompleteResponse;
import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.input.base.GameScreen;
import app.ui.appearance.ItemActionPanel;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class ActionCompleteHandler extends ApiMethodImpl<ActionCompleteCallback, ActionCompleteResponse> {
    public ActionCompleteHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(ActionCompleteCallback actionCompleteCallback, ActionCompleteResponse actionCompleteResponse, ClientGame game, ServerConnection serverConnection) {
        GameScreen gameScreen = game.getGameScreen();
        SidebarPanel sidebarPanel = gameScreen.getTable(SidebarPanel.class);
        // This runs before the success check, so the button comes back even when the request
        // failed.
        sidebarPanel.getSlotList().enableConsumableButton();

        if (!actionCompleteResponse.isSuccess()) { return; }

        sidebarPanel.tickBuffer(actionCompleteResponse.getCurrentCapacity(), actionCompleteCallback.getItemDTO());

        final ItemActionPanel buffer = sidebarPanel.getSlotList();
        // The clear follows the buffer tick, so it happens only on the success path.
        buffer.getEmptyMessageWidget().clearText();
    }
}
