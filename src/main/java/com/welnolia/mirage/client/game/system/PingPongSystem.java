package com.welnolia.mirage.client.game.system;

import com.badlogic.ashley.core.EntitySystem;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.PingPongCallback;

/**
 * Sends a ping every 30 seconds and marks the player's connection unacceptable if no pong arrives
 * within 35 seconds.
 */
public class PingPongSystem extends EntitySystem {

    private ThePlayerComponent thePlayerComponent;
    private GameController gameController;
    private float lastPong;
    private float lastPing;

    public PingPongSystem(ThePlayerComponent thePlayerComponent, GameController gameController) {
        this.thePlayerComponent = thePlayerComponent;
        this.gameController = gameController;
        this.lastPong = 0;
        this.lastPing = 0;
    }

    @Override
    public void update(float deltaTime) {

        // Count up the pong until we move into an unacceptable state
        lastPong += deltaTime;
        lastPing += deltaTime;

        // Check to make sure that the server sent a pong back within the acceptable timeframe
        if (lastPong > 35.0f) {
            thePlayerComponent.pingRespondingAcceptably = false;
            thePlayerComponent.triggerInputCooldown();
        } else {
            // If we're currently in a lagged out cooldown state for inputs, we count up the time until we can
            // send new inputs again
            if (thePlayerComponent.pingLaggedOutCooldown) {
                thePlayerComponent.cooldownTime += deltaTime;

                // Inputs resume only after a full second of cooldown has passed with pongs
                // arriving in time.
                if (thePlayerComponent.cooldownTime >= 1.0f) {
                    thePlayerComponent.pingLaggedOutCooldown = false;
                    thePlayerComponent.cooldownTime = 0;
                }
            }

            // Only mark the ping acceptable if we aren't in the middle of a lagged out input cooldown
            if (thePlayerComponent.pingLaggedOutCooldown) {
                thePlayerComponent.pingRespondingAcceptably = false;
            } else {
                thePlayerComponent.pingRespondingAcceptably = true;
            }
        }

        if (lastPing > 30.0f) {
            lastPing = 0;
            // Both counters start at 0, so the first ping goes out only after 30 seconds.
            gameController.getConnection().getCallback(PingPongCallback.class).load().send();
        }
    }

    /**
     * Resets the timeout clock and should be called whenever a pong is received.
     */
    public void pong() {
        lastPong = 0;
    }
}
