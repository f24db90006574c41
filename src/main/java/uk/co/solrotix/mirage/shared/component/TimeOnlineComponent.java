/*
 * Records the wall-clock moment an entity logged in, stamped when load is called.
 */
package uk.co.solrotix.mirage.shared.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class TimeOnlineComponent implements Component, Pool.Poolable {
    public long timeLoggedIn;

    public void load(){
        // Epoch milliseconds, so time online is the current millisecond clock minus this value.
        timeLoggedIn = System.currentTimeMillis();
    }

    @Override
    public void reset() {

    }
}
