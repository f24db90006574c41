/*
 * Shows a criminal record from the server's response, but only while the CombatWaitDialog is
 * showing. In that case the CriminalRecordScreen receives the violation list and the admin type
 * and becomes active.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import criminal.GetCriminalRecordCallback;
import criminal.GetCriminalRecordResponse;
import app.input.base.GameScreen;
import moderation2.CriminalRecordScreen;

public class PlayerEffectHandler extends ApiMethodImpl<GetCriminalRecordCallback, GetCriminalRecordResponse> {
    public PlayerEffectHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final GetCriminalRecordCallback callback,
                       final GetCriminalRecordResponse response,
                       final ClientGame game,
                       final ServerConnection connection) {

        final GameScreen screen = game.getGameScreen();

        if (screen.isShowing(CombatWaitDialog.class)) {
            final CriminalRecordScreen criminalRecordScreen = screen.getTable(CriminalRecordScreen.class);
            // Whatever setRecords returns becomes the active table. If the wait dialog has already
            // closed, the response is dropped without touching the screen.
            screen.setActiveTable(criminalRecordScreen.setRecords(response.getViolationDTOs(), response.getAdminType()));
        }
    }
}
