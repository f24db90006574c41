package callbacks;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.input.base.GameScreen;
import criminal.GetCriminalRecordCallback;
import criminal.GetCriminalRecordResponse;
import moderation2.CriminalRecordScreen;

/**
 * Shows the received punishment history, but only while the wait dialog is up.
 */
public class CriminalRecordHandler extends ApiMethodImpl<GetCriminalRecordCallback, GetCriminalRecordResponse> {

    public CriminalRecordHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(GetCriminalRecordCallback action, GetCriminalRecordResponse response, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getLoginScreen();
        if (screen.isShowing(CombatWaitDialog.class)) {
            CriminalRecordScreen criminalRecordScreen = screen.getTable(CriminalRecordScreen.class);
            screen.setActiveTable(criminalRecordScreen.setRecords(response.getViolationDTOs(), response.getAdminType()));
        }
    }
}
