package actions.dispatch;

import app.network.RespondingAction;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import app.ClientGame;

import com.badlogic.gdx.utils.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.Getter;
import routing.ActionRouter;

/**
 * Dispatches actions and keeps track of callbacks that wait for a response.
 */
public class CallbackDispatcher implements Disposable {

  /**
   * response key to callback map of callbacks waiting for a response
   */
  private HashMap<Integer, RespondingAction> callbacks;

  /**
   * single threaded executor that runs dispatched actions in background
   */
  private ExecutorService executor;

  /**
   * router that provides handler instances by class
   */
  private ActionRouter handler;

  /**
   * dispatcher goes for processing received actions
   */
  private ActionDispatcher responseHandler;

  @Getter
  private DefaultActionSender requestSender;

  public CallbackDispatcher(ClientGame game) {
    this.callbacks = new HashMap<>();
    this.executor = Executors.newSingleThreadExecutor();

    this.handler = new ActionRouter(this);
    this.responseHandler = new ActionDispatcher(game, handler);
    this.requestSender = new DefaultActionSender(handler);
  }

  /**
   * Registers a responding action by its response key and runs the action on the executor.
   */
  void dispatch(Action action) {
    // Registered before submitting, so the key is already in the map when the action runs. A
    // second action with the same key replaces the earlier callback.
    if (action instanceof RespondingAction) {
      RespondingAction callback = (RespondingAction) action;
      synchronized (callbacks) {
        callbacks.put(callback.getResponseKey(), callback);
      }
    }
    // The single thread runs actions one at a time, in submission order.
    executor.submit(action);
  }

  public void sendById(int id) {
    requestSender.setEventIdOffset(id);
  }

  public void sendRequest(ActionOutputStream out) {
    // Only stores the stream; nothing is written here.
    requestSender.setStream(out);
  }

  @Override
  public void dispose() {
    clearAll();
    // Interrupts a running action and drops queued ones. Later dispatch calls are rejected by the
    // executor.
    executor.shutdownNow();
  }

  /**
   * Removes and returns the callback registered for the given key, or null.
   */
  RespondingAction removeCallback(int key) {
    synchronized (callbacks) {
      return callbacks.remove(key);
    }
  }

  /**
   * Reads the body of a received action (the response body for responding actions)
   * and passes the action on for processing.
   */
  void receive(Action action, ActionInputStream input) throws IOException {
    // For a responding action the payload goes into its response object, not into the action's own
    // fields.
    if (action instanceof RespondingAction) {
      RespondingAction request = (RespondingAction) action;
      request.getResponse().readBody(input);
    } else {
      action.readFrom(input);
    }
    responseHandler.enqueue(action);
  }

  public void clearAll() {
    synchronized (callbacks) {
      callbacks.clear();
    }
    handler.clearAll();
    responseHandler.clear();
  }

  public void flush() {
    responseHandler.drainPending();
  }


  /**
   * @param t class of the needed action
   * @return action instance of the given class
   */
  <T extends Action> T getHandler(Class<T> t) {
    return handler.getHandler(t);
  }

}
