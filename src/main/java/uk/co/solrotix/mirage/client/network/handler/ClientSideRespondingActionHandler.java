package uk.co.solrotix.mirage.client.network.handler;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.Response;

/**
 * Base class for handlers of actions that carry a response. Subclasses implement handleResponse
 * rather than handleAction.
 */
public abstract class ClientSideRespondingActionHandler<T extends RespondingAction<R>, R extends Response> extends ClientSideActionHandler<T> {
	public ClientSideRespondingActionHandler(MirageGame mirageGame) {
		super(mirageGame);
	}

	/**
	 * Template method to handle an incoming response from the server side
	 * @param action
	 * @param mirageGame
	 * @param connection
	 */
	@Override
	public void handleAction(T action, final MirageGame mirageGame, final Connection connection) {
		// The response is not checked for null here. handleResponse receives whatever the action
		// holds.
		R response = action.getResponse();
		this.handleResponse(action, response, mirageGame, connection);
	}
	
	/**
	 * To be implemented by subclasses to handle the incoming response
	 * @param action
	 * @param response
	 * @param mirageGame
	 * @param connection
	 */
	public abstract void handleResponse(final T action, final R response, final MirageGame mirageGame, final Connection connection);
}
