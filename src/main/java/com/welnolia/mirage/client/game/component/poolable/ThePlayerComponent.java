package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;

/**
 * Input state for the local player.
 */
public class ThePlayerComponent implements Component, Poolable {

	/** Whether or not we are responding acceptably to pings. If we aren't
	 * then the player won't be able to move */
	public boolean pingRespondingAcceptably = true;

	/** Whether our predicted position is the same as the one that the server has
	 * told us about. If we've gone out of sync then we've applied a move twice
	 * or something, and we've got to go back to where our server position is
	 * and patch up our prediction from there
	 */
	public boolean isPositionSynchronisedWithServer = true;
	
	/** How long it has been since the last input command */
	public float cooldownTime = 0f;
	
	/** Whether the cooldown timer is because of lag */
	public boolean pingLaggedOutCooldown = false;
	
	/** Whether the player is allowed to input anything, e.g. after soft disconnecting */
	public boolean isAcceptingInput = true;
	
	@Override
	public void reset() {
		pingRespondingAcceptably = true;
		isPositionSynchronisedWithServer = true;
		cooldownTime = 0f;
		pingLaggedOutCooldown = false;
		isAcceptingInput = true;
	}
	
	/**
	 * Restarts the cooldown timer and marks it as caused by lag.
	 */
	public void triggerInputCooldown() {
		cooldownTime = 0f;
		pingLaggedOutCooldown = true;
	}
	
	public boolean acceptingInput() {
		// Input is allowed only when all three conditions hold at once.
		return pingRespondingAcceptably && isPositionSynchronisedWithServer && isAcceptingInput;
	}
}
