/*
 * A marker component with no data; having it on an entity is what matters.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class HighlightComponent implements Component, Pool.Poolable {

	@Override
	public void reset() {
		// Nothing to reset
	}
}
