/*
 * Pools reusable objects by class: obtain and free look up the class's pool, creating a
 * ReflectionPool for it on first use.
 */
package app.debug;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;

/**
 * The client's pools of small reusable objects (movement steps, buff entries), one pool per class.
 */
public class DebugSettings {

	private final ObjectMap<Class<?>, Pool<?>> pools = new ObjectMap<>();

	@SuppressWarnings("unchecked")
	private <T> Pool<T> getPool(Class<T> type) {
		Pool<T> pool = (Pool<T>) pools.get(type);
		if (pool == null) {
			pool = new ReflectionPool<>(type);
			pools.put(type, pool);
		}
		return pool;
	}

	public <T> T obtain(Class<T> type) {
		return getPool(type).obtain();
	}

	/**
	 * Chooses the pool by the object's runtime class, so an instance of a subclass goes to the
	 * subclass's pool.
	 */
	@SuppressWarnings("unchecked")
	public void free(Object object) {
		((Pool<Object>) getPool((Class<Object>) object.getClass())).free(object);
	}
}
