package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.effect.PlayerEffectCallback;
import app.effect.PlayerEffectResponse;
import app.input.base.GameScreen;
import moderation2.CriminalRecordScreen;

public class PlayerEffectHandler extends ApiMethodImpl<PlayerEffectCallback, PlayerEffectResponse> {
    public PlayerEffectHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final PlayerEffectCallback callback,
                       final PlayerEffectResponse response,
                       final ClientGame game,
                       final ServerConnection connection) {

        final GameScreen screen = game.getLoginScreen();

        // The records screen replaces the wait dialog only while it is still showing; otherwise
        // the response is dropped.
        if (screen.isShowing(CombatWaitDialog.class)) {
            final CriminalRecordScreen criminalRecordScreen = screen.getTable(CriminalRecordScreen.class);
            // setRecords returns the table that becomes active.
            screen.setActiveTable(criminalRecordScreen.setRecords(response.getRecords(), response.getOwner()));
        }
    }
}
