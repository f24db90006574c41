/*
 * Contract for an event whose handling runs through a single doEvents call, which may throw.
 */
package com.welnolia.mirage.client.network.event;

public interface GameEvent {
	public void doEvents() throws Exception;
}
