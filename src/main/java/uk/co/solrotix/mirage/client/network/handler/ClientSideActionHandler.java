/*
 * Base for client handlers of one server action type: the one-argument handleAction fills in the
 * stored game and its connection and delegates to the abstract three-argument form that subclasses
 * implement.
 */
package uk.co.solrotix.mirage.client.network.handler;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.shared.network.Action;

public abstract class ClientSideActionHandler<T extends Action> {
	protected MirageGame mirageGame;
	
	public ClientSideActionHandler(final MirageGame mirageGame) {
		this.mirageGame = mirageGame;
	}
	
	public void handleAction(T action) {
		handleAction(action, this.mirageGame, this.mirageGame.getConnection());
	}
	
	public abstract void handleAction(final T action, final MirageGame mirageGame, final Connection connection);
}
