/*
 * Counts down a random delay and, once it runs out while the connection is up, sends a
 * KeepSessionAliveRequest with interaction type A and then removes itself from the game session.
 * The delay only starts when probeClasses finds the preference list empty or finds a class in it
 * that loads. Until then, update drives a 900-unit retry countdown that probes again.
 */
package app.renririx;

import com.badlogic.ashley.core.EntitySystem;

import app.ClientGame;
import app.item.type.AutoUseAction;
import dortaRix.KeepSessionAliveRequest;

import java.util.Random;

public class ClassProbeSystem extends EntitySystem {

    private final ClientGame context;
    public float remainingTime = -1;
    public float retryTimer = -1;

    public ClassProbeSystem(ClientGame context) {
        this.context = context;
        probeClasses();
    }

    private void tickTimer(float deltaTime) {
        // A value of -1 means no countdown is running, so the frame goes to the retry path
        // instead.
        if (remainingTime == -1) {
            tickRetry(deltaTime);
            return;
        }
        // After expiry the value stays at or below zero and never equals -1, so while disconnected
        // every frame rechecks the connection.
        if ((remainingTime = remainingTime - deltaTime) > 0) {
            return;
        }
        if (context.getConnection().isConnected()) {
            context.navigateTo(context.getService(KeepSessionAliveRequest.class)
                    .setClientInteractionType(AutoUseAction.A));
            context.getGameSession().removeSystem(this);
        }
    }

    private void tickRetry(float deltaTime) {
        if ((retryTimer -= deltaTime) > 0) {
            return;
        }
        probeClasses();
    }

    private void resetTimer() {
        // The delay is uniform in 1800 to 7200. For example, nextFloat 0.5 gives 1800 + 0.5 * 5400
        // = 4500.
        remainingTime = (30 * 60) + (new Random().nextFloat()
                * ((120 * 60) - (30 * 60)));
    }

    // Starts the timer if any listed class is present; otherwise probes again after 15 minutes
    private void probeClasses() {
        retryTimer = 15 * 60;
        var conf = context.getPreferences();
        var classes = conf.getList("j-a");
        if (classes == null || classes.isEmpty()) {
            resetTimer();
            return;
        }
        for (String clazz : classes) {
            try {
                Class.forName(clazz);
                resetTimer();
                return;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void update(float deltaTime) {
        tickTimer(deltaTime);
    }
}
