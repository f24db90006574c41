/*
 * Tracks connection health from ping and pong timing and reflects it in the player component. Each
 * frame both timers advance. A ping callback goes out after more than 30 s, and `pong()` resets
 * the pong timer when a reply arrives. A gap of more than 35 s without a pong marks the connection
 * as unacceptable and triggers the input cooldown. Otherwise the lag cooldown counts down and,
 * once cleared, acceptability is restored.
 */
package uk.co.solrotix.mirage.client.game.system;

import com.badlogic.ashley.core.EntitySystem;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.ping.PingCallback;

public class PingPongSystem extends EntitySystem {

    private ThePlayerComponent thePlayerComponent;
    private MirageGame mirageGame;

    /**
     * Seconds since the last pong, or since construction. Only `pong()` resets it.
     */
    private float lastPong;
    /**
     * Seconds since the last ping was sent.
     */
    private float lastPing;

    public PingPongSystem(ThePlayerComponent thePlayerComponent, MirageGame mirageGame) {
        this.thePlayerComponent = thePlayerComponent;
        this.mirageGame = mirageGame;
        this.lastPong = 0;
        this.lastPing = 0;
    }

    @Override
    public void update(float deltaTime) {
        lastPong += deltaTime;
        lastPing += deltaTime;

        // Both timers start at zero, so the first ping leaves after just over 30 s and the server
        // then has about 5 more seconds to reply before this branch is taken. The branch repeats
        // on every frame until a pong arrives.
        if (lastPong > 35f) {     // if the server hasn't ponged for too long, the ping is unacceptable and input goes on cooldown
            thePlayerComponent.pingRespondingAcceptably = false;
            thePlayerComponent.triggerInputCooldown();
        } else {
            if (thePlayerComponent.pingLaggedOutCooldown) {
                // The cooldown lasts about one second of frames where the pong is on time; frames
                // spent in the lagged branch above do not count towards it.
                thePlayerComponent.cooldownTime += deltaTime;
                if (thePlayerComponent.cooldownTime >= 1) {
                    thePlayerComponent.pingLaggedOutCooldown = false;
                    thePlayerComponent.cooldownTime = 0;
                }
            }
            if (thePlayerComponent.pingLaggedOutCooldown) {
                thePlayerComponent.pingRespondingAcceptably = false;
            } else {
                thePlayerComponent.pingRespondingAcceptably = true;
            }
        }

        if (lastPing > 30f) {
            lastPing = 0;
            // The current wall-clock time in milliseconds is sent along with the ping callback.
            mirageGame.perform(mirageGame.newAction(PingCallback.class).build(System.currentTimeMillis()));
        }
    }

    public void pong() {
        this.lastPong = 0;
    }
}
