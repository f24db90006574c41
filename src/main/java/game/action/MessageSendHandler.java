/*
 * Shows a device history list from the server's response, but only while the CombatWaitDialog is
 * showing. In that case the DeviceHistoryScreen is filled with the response's entries and made
 * active; otherwise the response is dropped.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.devicehistory.GetDeviceHistoryResponse;
import app.devicehistory.GetDeviceHistoryCallback;
import app.input.base.GameScreen;
import app.ui.menu.DeviceHistoryScreen;

public class MessageSendHandler extends ApiMethodImpl<GetDeviceHistoryCallback, GetDeviceHistoryResponse> {
    public MessageSendHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final GetDeviceHistoryCallback callback,
                       final GetDeviceHistoryResponse response,
                       final ClientGame game,
                       final ServerConnection connection) {

        final GameScreen screen = game.getGameScreen();

        if (screen.isShowing(CombatWaitDialog.class)) {
            final DeviceHistoryScreen deviceHistoryScreen = screen.getTable(DeviceHistoryScreen.class);
            // The value returned by setEntries is the one that becomes the active table.
            screen.setActiveTable(deviceHistoryScreen.setEntries(response.getDeviceHistoryDTOS()));
        }
    }
}
