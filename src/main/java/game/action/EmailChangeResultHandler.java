/*
 * Maps the server's result code for an email-address change to a localized message and shows it in
 * the message dialog, whose follow-up table is the account screen. Nothing happens unless the wait
 * dialog is the active table when the reply arrives. Only the success text is formatted with a
 * value, the address the response reports. Every other listed result uses a fixed error key under
 * a shared apologetic title.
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
import emailchange.EmailChangeCallback;
import emailchange.EmailChangeResponse;

public class EmailChangeResultHandler extends ApiMethodImpl<EmailChangeCallback, EmailChangeResponse> {

	/**
	 * Handles the server response of changing the player's associated account email address, displaying
	 * a friendly message depending on the outcome of the request 
	 */
	public EmailChangeResultHandler(ClientGame context) {
		super(context);
	}
	
	@Override
	public void doExecute(EmailChangeCallback request, EmailChangeResponse responseData, ClientGame context, ServerConnection serverConnection) {
		
		GameScreen gameScreen = context.getGameScreen();
		
		/* Only react while the wait dialog is the active table */
		if(gameScreen.getActiveTable().equals(gameScreen.getTable(CombatWaitDialog.class))) {
		
			/* Server reply arrived - display appropriate content in message dialog */
			final MessageDialog messageBox = gameScreen.getTable(MessageDialog.class);
			final I18NBundle i18n = (I18NBundle) context.getAssetManager().get("i18n/bundle");
			
			// Each listed case overwrites the dialog's title, body and follow-up table. A result
			// not listed falls to the empty default and leaves whatever content the dialog already
			// held, and the dialog is still made active below.
			switch(responseData.getResult()) {
				case SUCCESS:
					// The address comes from the response, not the request, and fills the
					// placeholder in the bundle's format string.
					messageBox.setContent(i18n.get("success"), i18n.format("new_confirmation_email_has_been_sent_to", responseData.getEmail()), gameScreen.getTable(AccountScreen.class));
					break;
				case INVALID_EMAIL_ADDRESS:
					messageBox.setContent(i18n.get("sorry_sadface"), i18n.format("specify_valid_email_address"), gameScreen.getTable(AccountScreen.class));
					break;
				case THIS_EMAIL_ADDRESS_ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT:
					messageBox.setContent(i18n.get("sorry_sadface"), i18n.format("this_email_already_associated_with_this_account"), gameScreen.getTable(AccountScreen.class));
					break;
				case THIS_EMAIL_ADDRESS_TAKEN_BY_ANOTHER_ACCOUNT:
					messageBox.setContent(i18n.get("sorry_sadface"), i18n.format("email_address_already_taken"), gameScreen.getTable(AccountScreen.class));
					break;
				case EMAIL_CHANGE_ALREADY_IN_PROGRESS_FOR_THIS_ACCOUNT:
					messageBox.setContent(i18n.get("sorry_sadface"), i18n.format("email_transfer_already_in_progress"), gameScreen.getTable(AccountScreen.class));
					break;
				case SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE:
					messageBox.setContent(i18n.get("sorry_sadface"), i18n.format("something_went_wrong"), gameScreen.getTable(AccountScreen.class));
					break;
				default:
				
			}
			
			/* Show the message dialog */
			gameScreen.setActiveTable(messageBox);
		}
	}
}
