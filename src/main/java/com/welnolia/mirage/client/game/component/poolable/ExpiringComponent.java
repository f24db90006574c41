/*
 * Carries how long an entity has left before it expires, whether it fades out, and which
 * ExpirationType applies. The copying form of load takes all three values from another instance.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class ExpiringComponent implements Component, Pool.Poolable{

	public enum ExpirationType{
		NORMAL,
		LIQUID_SPLAT,
		GROUND_ENTITY,
		BODY
	}

	public float timeToExpiry;
	public boolean fadeOut;
	public ExpirationType expirationType = ExpirationType.NORMAL;

	public ExpiringComponent() {
	}

	public void load(ExpiringComponent expiringComp) {
		this.load(expiringComp.timeToExpiry, expiringComp.fadeOut, expiringComp.expirationType);
	}
	
	public void load(float timeToExpiry, boolean fadeOut, ExpirationType expirationType) {
		this.timeToExpiry = timeToExpiry;
		this.fadeOut = fadeOut;
		this.expirationType = expirationType;
	}

	@Override
	public void reset() {
		expirationType = ExpirationType.NORMAL;
	}
}
