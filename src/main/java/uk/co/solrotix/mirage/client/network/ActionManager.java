package uk.co.solrotix.mirage.client.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.Getter;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.pool.ActionPool;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

/**
 * Tracks requests awaiting a server reply by response key. It sends on one executor thread, so
 * actions go out in submission order.
 */
public class ActionManager {

	private HashMap<Integer, RespondingAction> respondingActions = new HashMap<>();
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	private ActionPool actionPool = new ActionPool(this);
	private ActionProcessor actionProcessor;

	@Getter
	private ClientActionSender actionSender;

	public ActionManager(MirageGame game) {
		actionProcessor = new ActionProcessor(game, actionPool);
		actionSender = new ClientActionSender(actionPool);
	}

	/**
	 * Removing the entry means each key is answered once. A repeat reply with the same key gets
	 * null.
	 */
	RespondingAction getRespondingAction(int callbackKey) {
		return respondingActions.remove(callbackKey);
	}

	/**
	 * The request is registered before it is submitted, so a fast reply always finds it. A reused
	 * key replaces the earlier pending request.
	 */
	void execute(Action action) {
		if(action instanceof RespondingAction) {
			RespondingAction respondingAction = (RespondingAction) action;

			// store this action in our hashmap of actions we're awaiting a response in
			respondingActions.put(respondingAction.getResponseKey(), respondingAction);
		}

		// submit our action to our executor, this is basically a request being sent to the server
		executorService.submit(action);
	}

	/**
	 * Reads the payload on the caller's thread before queuing it. The stream must sit just past
	 * the id and any callback key.
	 */
	void handleAction(Action action, DataInputStream dataInputStream) throws IOException {
		if(action instanceof RespondingAction) {
			// if this action is part of a request we sent to the server, we need to handle its response section
			// first
			((RespondingAction) action).getResponse().read(dataInputStream);
		} else {
			// this is an action initiated by the server, simply call the read method which will
			// handle the initial request
			action.read(dataInputStream);
		}

		actionProcessor.submitAction(action);
	}

	<T extends Action> T newAction(Class<T> actionClass) {
		return actionPool.getInstance(actionClass);
	}

	public void process() {
		actionProcessor.process();
	}

	/**
	 * Drops every pending request, so replies arriving later count as unknown keys.
	 */
	public void clear() {
		respondingActions.clear();
		actionPool.clear();
		actionProcessor.clear();
	}

	HashMap<Integer, RespondingAction> getRespondingActions() {
		return respondingActions;
	}

	public void initActionSender(DataOutputStream dataOutputStream) {
		actionSender.setDataOutputStream(dataOutputStream);
	}
}
