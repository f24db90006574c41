/*
 * Handles an EvvaNorUpdateCallback reply. It first passes the callback's store purchase record to
 * the game's play store. Then, if the response carries its own purchase record and a game screen
 * exists, it fires a PurchaseEvent with that record.
 */
package game.action;

import evvanor.EvvaNorUpdateCallback;
import evvanor.EvvaNorUpdateResponse;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import events.PurchaseEvent;

public class PartyInviteAcceptHandler
		extends
		ApiMethodImpl<EvvaNorUpdateCallback, EvvaNorUpdateResponse> {
	public PartyInviteAcceptHandler(ClientGame game) {
		super(game);
	}

	@Override
	public void doExecute(EvvaNorUpdateCallback message,
			EvvaNorUpdateResponse response, ClientGame game,
			ServerConnection connection) {
		game.getPlayStore().purchase(message.getGooglePlayStorePurchaseDTO());
		if (response.hasGooglePlayStorePurchaseDTO()
				&& game.getGameScreen() != null) {
			game.getEventManager()
					.obtain(PurchaseEvent.class)
					.with(response.getGooglePlayStorePurchaseDTO()).fire();
		}
	}
}
