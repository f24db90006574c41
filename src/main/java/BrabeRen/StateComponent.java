/*
 * A pooled component holding one SkullStatus. init sets it and reset puts it back to NONE.
 */
package BrabeRen;

import app.item.type.SkullStatus;
import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class StateComponent implements Component, Pool.Poolable {
	public SkullStatus state;

	public StateComponent init(SkullStatus def) {
		state = def;
		return this;
	}

	@Override
	public void reset() {
		state = SkullStatus.NONE;
	}
}
