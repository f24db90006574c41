/*
 * Handles the server's reply to revoking a punishment while the wait dialog is showing, and
 * ignores it otherwise. On success it asks the server for the hero's criminal record, using the
 * hero id carried by the original call. On failure it shows a localized error whose follow-up
 * table is the criminal record screen.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.input.base.GameScreen;
import com.badlogic.gdx.utils.I18NBundle;
import app.ClientGame;
import moderation.revoke.RevokePunishmentCallback;
import moderation.revoke.RevokePunishmentResponse;
import moderation2.CriminalRecordScreen;
import criminal.GetCriminalRecordCallback;

public class EmailTransferFailureHandler extends ApiMethodImpl<RevokePunishmentCallback, RevokePunishmentResponse> {

	/**
	 * Handles the server response to a punishment revocation request
	 */
	public EmailTransferFailureHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void doExecute(RevokePunishmentCallback call, RevokePunishmentResponse responseData, ClientGame context, ServerConnection serverConnection) {
		GameScreen gameScreen = context.getGameScreen();
		
		if(gameScreen.isShowing(CombatWaitDialog.class)) {
			
			// The success branch changes no table here, so the wait dialog stays the visible table
			// until something else replaces it.
			if(responseData.isSuccessful()) {
				
				/* Send the revocation for this violation to the server */
				serverConnection.sendAction(serverConnection.getService(GetCriminalRecordCallback.class).setHero(call.getHeroId(), null));
				
			} else {
				final I18NBundle i18n = (I18NBundle) context.getAssetManager().get("i18n/bundle");
				final MessageDialog messageBox = gameScreen.getTable(MessageDialog.class);
				messageBox.setContent(i18n.get("sorry"), i18n.get("something_went_wrong"), gameScreen.getTable(CriminalRecordScreen.class));
				gameScreen.setActiveTable(messageBox);
			}
			
		}
	}
}
