/*
 * A pooled component pairing a TintSource with a tint colour. init copies the given colour into
 * the component's own Color instead of keeping the caller's reference.
 */
package BrabeRen;

import app.item.type.TintSource;
import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

public class TintComponent implements Component, Pool.Poolable {
	public TintSource owner;
	public Color tint = new Color(Color.WHITE);

	public TintComponent init(TintSource component, Color color) {
		owner = component;
		tint.set(color);
		return this;
	}

	@Override
	public void reset() {
	}
}
