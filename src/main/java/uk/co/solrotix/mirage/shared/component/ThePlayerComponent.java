/*
 * Decides whether the player entity takes input: three boolean flags must all hold, and a cooldown
 * timer with its own flag can be restarted by triggerInputCooldown.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class ThePlayerComponent implements Component, Pool.Poolable {
    public boolean pingRespondingAcceptably = true;
    public boolean isPositionSynchronisedWithServer = true;
    public float cooldownTime = 0;
    public boolean pingLaggedOutCooldown = false;
    public boolean isAcceptingInput = true;

    public void triggerInputCooldown(){
        cooldownTime = 0;
        pingLaggedOutCooldown = true;
    }

    /**
     * Neither the cooldown timer nor pingLaggedOutCooldown is checked here; only the three flags
     * are.
     */
    public boolean acceptingInput() { return pingRespondingAcceptably && isPositionSynchronisedWithServer && isAcceptingInput; }

    @Override
    public void reset() {

    }
}
