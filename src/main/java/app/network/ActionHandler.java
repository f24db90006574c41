/*
 * Receives each action dispatched by Action.run().
 */
package app.network;

public interface ActionHandler {

	public void handleAction(Action action);
	
}
