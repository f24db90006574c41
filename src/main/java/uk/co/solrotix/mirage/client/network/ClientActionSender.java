/*
 * Writes actions to the server stream and hands them back to the shared pool once they are no
 * longer needed.
 */
package uk.co.solrotix.mirage.client.network;

import java.io.DataOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lombok.Setter;
import uk.co.solrotix.mirage.client.pool.ActionPool;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionSender;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

public class ClientActionSender implements ActionSender {

	private static final Logger log = LoggerFactory.getLogger(ClientActionSender.class);

	@Setter
	private DataOutputStream dataOutputStream;
	private ActionPool actionPool;

	public ClientActionSender(ActionPool actionPool) {
		this.actionPool = actionPool;
	}

	@Override
	public void send(Action action) {
		try {
			action.send(dataOutputStream);
			dataOutputStream.flush();
		} catch (Exception ex) {
			log.error(String.format("Something went wrong sending an action [%s]", action.getActionId()), ex);

			// A responding action that failed to send will never get a reply, so it goes back to
			// the pool here.
			if(action instanceof RespondingAction) {
				actionPool.returnInstance(action);
			}
		}

		// Other actions are finished once written, whatever the outcome. A responding action sent
		// without error stays out of the pool until its reply is matched by callback key.
		if(!(action instanceof RespondingAction)) {
			actionPool.returnInstance(action);
		}
	}
}
