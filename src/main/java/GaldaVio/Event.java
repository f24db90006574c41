package GaldaVio;

import com.badlogic.gdx.utils.Pool;

public abstract class Event implements Pool.Poolable {

    private EventPool pool;
    private EventBus bus;

    /** Posts this event to its bus, then returns it to its pool. */
    public void fire(){
        bus.post(this);
        pool.free(this);
    }

    /**
     * Set by EventPool on creation. Reuse through the pool keeps the same bus and pool.
     */
    void init(EventBus bus, EventPool pool){
        this.bus = bus;
        this.pool = pool;
    }

}
