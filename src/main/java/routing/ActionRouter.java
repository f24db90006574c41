/*
 * Lends out and takes back Action objects, with one synchronized list per concrete class held in a
 * concurrent map. getHandler takes the first pooled instance or builds a new one. route and
 * release reset an action and its response, then append it to its class's list, and clearAll drops
 * every pooled instance.
 */
package routing;

import actions.dispatch.CallbackDispatcher;
import app.network.RespondingAction;
import app.network.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

/**
 * Pools Action instances by concrete class for reuse. Returned actions are reset before pooling.
 * Only newly built ones get the dispatcher's sender attached; pooled ones keep the sender they
 * already had.
 */
@Slf4j
public class ActionRouter {

	private final CallbackDispatcher dispatcher;

	private final ConcurrentHashMap<Class<? extends Action>, List<Action>> pooledActions;

	public ActionRouter(CallbackDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		this.pooledActions = new ConcurrentHashMap<>();
	}

	public <T extends Action> T getHandler(Class<T> actionClass) {
		if (actionClass == null) {
			throw new NullPointerException("Cannot get new instance of a null Action class");
		}

		List<Action> list = pooledActions.get(actionClass);
		if (list != null && !list.isEmpty()) {
			Action action = null;
			try {
				// Another thread may empty the list after the isEmpty check; remove then throws,
				// the exception is dropped, and a new instance is built below.
				action = list.remove(0);
			} catch (Exception e) {

			}

			if (action != null) {
				return actionClass.cast(action);
			}
		}

		try {
			// This needs an accessible no-argument constructor; any failure is logged and rethrown
			// wrapped in a RuntimeException.
			T action = actionClass.getDeclaredConstructor().newInstance();
			action.setActionSender(dispatcher.getRequestSender());
			return action;
		} catch (Exception e) {
			log.error("Error instantiating [{}]", actionClass.getName());
			throw new RuntimeException(e);
		}
	}

	/**
	 * Hands an action back once it has been sent or handled.
	 */
	public void route(Action action) {
		release(action);
	}

	public void release(Action action) {
		// Reset before pooling so the next caller gets a cleared action, and its response too.
		action.perform();
		if (action instanceof RespondingAction) {
			((RespondingAction<?>) action).getResponse().handle();
		}

		// The list is keyed by the runtime class, so an instance of a subclass goes to the
		// subclass's own list.
		pooledActions.computeIfAbsent(action.getClass(), k -> Collections.synchronizedList(new ArrayList<>())).add(action);
	}

	public void clearAll() {
		pooledActions.clear();
	}
}
