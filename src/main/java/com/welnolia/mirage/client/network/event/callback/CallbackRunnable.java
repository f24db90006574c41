/*
 * Completion hook that passes a success flag to the subclass's onCallbackCompleted. The flag is
 * false unless setSuccessful ran before run.
 */
package com.welnolia.mirage.client.network.event.callback;

public abstract class CallbackRunnable implements Runnable {
	private boolean successful;
	
	public CallbackRunnable() {
		successful = false;
	}
	
	@Override
	public void run() {
		onCallbackCompleted(successful);
	}
	
	public abstract void onCallbackCompleted(boolean successful);
	
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
}
