/*
 * Turns the server's reply to an email-transfer cancellation into a message dialog, but only while
 * the wait dialog is showing; otherwise the reply is dropped. Success and failure pick different
 * localized title and body text. In both cases the dialog's follow-up table is the account screen.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.account.AccountScreen;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.input.base.GameScreen;
import com.badlogic.gdx.utils.I18NBundle;
import app.ClientGame;
import emailcancel.CancelEmailTransferResponse;
import emailcancel.ScreenKind;

public class CancelEmailTransferHandler extends ApiMethodImpl<ScreenKind, CancelEmailTransferResponse> {

	/**
	 * Handles the server response to cancelling an email transfer
	 */
	public CancelEmailTransferHandler(ClientGame context) {
		super(context);
	}
	
	@Override
	public void doExecute(ScreenKind redirectTarget, CancelEmailTransferResponse responseData, ClientGame context, ServerConnection serverConnection) {
		GameScreen gameScreen = context.getGameScreen();
		
		if(!gameScreen.isShowing(CombatWaitDialog.class)) {
			return;				/* Not awaiting response */
		}
		
		// The bundle is fetched only after the wait check, so a dropped reply does no asset
		// lookup.
		final I18NBundle i18n = (I18NBundle) context.getAssetManager().get("i18n/bundle");
		MessageDialog messageBox = gameScreen.getTable(MessageDialog.class);
		
		if(responseData.isSuccessful()) {
			messageBox.setContent(i18n.get("success"), i18n.get("email_transfer_cancelled"), gameScreen.getTable(AccountScreen.class));
		} else {
			messageBox.setContent(i18n.get("sorry_sadface"), i18n.get("no_ongoing_email_transfer_to_cancel"), gameScreen.getTable(AccountScreen.class));
		}
		
		gameScreen.setActiveTable(messageBox);
	}
}
