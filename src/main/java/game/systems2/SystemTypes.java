/*
 * Per-frame timer system for one TriggerComponent and a periodic ping: before 35 seconds it
 * re-enables the trigger one second after it fires, past 35 it keeps it disabled and calls
 * activate each frame, and every 30 seconds it passes a time-stamped PingCallback to navigateTo.
 */
package game.systems2;

import app.ClientGame;
import network.ping.PingCallback;

import app.grid.TriggerComponent;

import com.badlogic.ashley.core.EntitySystem;

public class SystemTypes extends EntitySystem {
    private ClientGame game;
    private TriggerComponent blinker;
    private float elapsedTime;
    private float eventTimer;
    private static final float MAX_TIME = 35.0f;

    public SystemTypes(TriggerComponent trigger, ClientGame game) {
        this.blinker = trigger;
        this.game = game;
        this.elapsedTime = 0.0f;
        this.eventTimer = 0.0f;
    }

    public void reset() {
        // Only the 35-second clock restarts; the ping timer keeps running.
        this.elapsedTime = 0.0f;
    }

    @Override
    public void update(float deltaTime) {
        elapsedTime += deltaTime;
        eventTimer += deltaTime;

        if (elapsedTime > MAX_TIME) {
            blinker.enabled = false;
            blinker.activate();
        } else {
            TriggerComponent trigger = this.blinker;
            if (trigger.triggered) {
                trigger.cooldownTimer += deltaTime;
                // Cooldown only grows while triggered, so enabled stays false for about one second
                // of frames after each trigger.
                if (trigger.cooldownTimer >= 1.0f) {
                    trigger.triggered = false;
                    trigger.cooldownTimer = 0.0f;
                }
            }
            if (trigger.triggered) {
                trigger.enabled = false;
            } else {
                trigger.enabled = true;
            }
        }
        if (eventTimer > 30.0f) {
            // Set to zero rather than reduced by 30, so any overshoot is dropped.
            eventTimer = 0.0f;
            game.navigateTo(game.getService(PingCallback.class)
                    .setSendTime(System.currentTimeMillis()));
        }
    }
}
