/*
 * Registry of sent callbacks awaiting replies, keyed by callback key. getCallback removes the
 * entry as it returns it, so each key resolves only once; a repeated or unknown key yields null.
 */
package com.welnolia.mirage.client.network.event.callback;

import java.util.Hashtable;

public class CallbackManager {
	private Hashtable<Integer, AbstractPoolableCallback> callbacks;
	
	public CallbackManager() {
		callbacks = new Hashtable<Integer, AbstractPoolableCallback>();
	}
	
	public AbstractPoolableCallback getCallback(int callbackKey) {
		return callbacks.remove(callbackKey);
	}
	
	public void putCallback(AbstractPoolableCallback abstractPoolableCallback) {
		// A callback whose key equals an existing entry's key replaces that entry.
		callbacks.put(abstractPoolableCallback.getCallbackKey(), abstractPoolableCallback);
	}
	
	public void clear() {
		callbacks.clear();
	}
}
