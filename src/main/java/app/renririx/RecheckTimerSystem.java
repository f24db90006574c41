/*
 * Arms a random countdown only on desktop, and only when the system property named by preference e
 * differs from preference d. When the countdown runs out with the connection up, it sends a
 * KeepSessionAliveRequest with interaction type E and removes itself. If no countdown is armed,
 * the system stays registered but update does nothing.
 */
package app.renririx;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import app.ClientGame;
import app.ecs.MetaConfig;
import app.item.type.AutoUseAction;
import dortaRix.KeepSessionAliveRequest;

import java.util.Random;

public class RecheckTimerSystem extends EntitySystem {

    private final ClientGame context;
    public float remainingTime = -1;

    public RecheckTimerSystem(ClientGame context) {
        this.context = context;
        checkEnvironment();
    }

    private void tickTimer(float deltaTime) {
        // The short-circuit keeps -1 from being decremented. After expiry the value stays
        // non-positive, so a disconnected client retries every frame.
        if (remainingTime == -1 || ((remainingTime = remainingTime - deltaTime) > 0)) {
            return;
        }
        if (context.getConnection().isConnected()) {
            context.navigateTo(context.getService(KeepSessionAliveRequest.class)
                    .setClientInteractionType(AutoUseAction.E));
            context.getGameSession().removeSystem(this);
        }
    }

    private void randomizeTimer() {
        this.remainingTime = (30 * 60) + (new Random().nextFloat()
                * ((120 * 60) - (30 * 60)));
    }

    // Starts the timer on desktop unless the configured system property holds the allowed value
    private void checkEnvironment() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            MetaConfig conf = context.getPreferences();
            // String.equals returns false when the property is unset (null), so a missing property
            // arms the timer.
            if (conf.getString("d").equals(System.getProperty(conf.getString("e")))) {
                return;
            }
            context.getRegistry();
            randomizeTimer();
        }
    }

    @Override
    public void update(float deltaTime) {
        tickTimer(deltaTime);
    }
}
