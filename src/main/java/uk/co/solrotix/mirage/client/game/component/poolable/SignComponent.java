/*
 * Attaches a sign's SignData to an entity. build stores it and returns the component for chaining,
 * and reset clears it.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.world.SignData;

public class SignComponent implements Component, Pool.Poolable {

    public SignData signData;

    public SignComponent build(SignData signData) {
        this.signData = signData;
        return this;
    }

    @Override
    public void reset() {
        signData = null;
    }

}
