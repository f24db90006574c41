/*
 * Decides once, in the constructor, whether to arm a random countdown, and update acts on that
 * decision. If nothing is armed, the system removes itself on its first update. If armed, it
 * counts down and, once time is up and the connection is active, sends a KeepSessionAliveRequest
 * with interaction type M and removes itself. After expiry it waits frame by frame while
 * disconnected.
 */
package app.renririx;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import app.ClientGame;
import app.ecs.MetaConfig;
import app.item.type.AutoUseAction;
import dortaRix.KeepSessionAliveRequest;
import util.ClassCheck;

import java.util.ArrayList;
import java.util.Random;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TamperCheckSystem extends EntitySystem {

    private final ClientGame context;
    /**
     * This flag is fixed in the constructor, and remainingSeconds is only set when it is true.
     */
    private boolean enabled = false;
    public float remainingSeconds = -1;

    public TamperCheckSystem(ClientGame context) {
        this.context = context;
        this.enabled = isTampered();
        if (enabled) {
            // Randomize remaining time between 30 and 120 minutes
            this.remainingSeconds = (30 * 60) + (new Random().nextFloat()
                    * ((120 * 60) - (30 * 60)));
        }
    }

    private boolean isTampered() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            MetaConfig conf = context.getPreferences();
            // Skip the check when the configured system property holds an allowed value
            if (conf.getString("d").equals(System.getProperty(conf.getString("e")))) {
                return false;
            }
            if (conf.getString("n").equals(System.getProperty(conf.getString("e")))) {
                return false;
            }
            // An exception from reading the list or computing the checksum yields true. A null or
            // empty list also falls through to true, while exceptions inside each isLoadable call
            // are swallowed.
            try {
                ArrayList<String> classes = conf.getList("mf-i");
                if (classes != null && !classes.isEmpty()) {
                    // Tampered if any listed class loads or the checksum does not match
                    for (String className : classes) {
                        try {
                            if (ClassCheck.isLoadable(className)) {
                                return true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    String accessor = ClassCheck.checksum(conf.getString("mf-mc"));
                    // Compares the String hashCode of the computed checksum with the stored int,
                    // so any mismatch returns true.
                    return accessor.hashCode() != conf.getInt("mf-mc-v");
                }
            } catch (Exception _e) {
                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public void update(float deltaTime) {
        if (enabled && remainingSeconds != -1) {
            // The decrement happens before the connection test, so time keeps running while
            // disconnected and the send fires on the first connected frame after expiry.
            if ((remainingSeconds = remainingSeconds - deltaTime) > 0
                    || !context.getConnection().isConnected()) {
                return;
            }
            context.navigateTo(context.getService(KeepSessionAliveRequest.class)
                    .setClientInteractionType(AutoUseAction.M));
            context.getGameSession().removeSystem(this);
            return;
        }
        // Reached when the constructor did not enable the countdown, so the system lasts one
        // frame.
        context.getGameSession().removeSystem(this);
    }
}
