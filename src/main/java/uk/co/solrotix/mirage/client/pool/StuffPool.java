/*
 * Keeps reusable objects of any type in per-class lists. getInstance pops a pooled object or
 * constructs a new one by reflection, and returnInstance or returnInstances files objects under
 * their runtime class. Unlike the action pool, objects are stored exactly as returned, with no
 * reset, so callers must clear their state themselves.
 */
package uk.co.solrotix.mirage.client.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pools instances by their class. Generics use may result in ClassCastExceptions!
 */
public class StuffPool
{
    private static final Logger log = LoggerFactory.getLogger(StuffPool.class);

    /**
     * Raw types let one map hold lists of any element type; type safety rests on each list only
     * ever receiving objects of its key class.
     */
    private ConcurrentHashMap<Class, List> pooledStuffMap;

    public StuffPool()
    {
        this.pooledStuffMap = new ConcurrentHashMap<Class, List>();
    }

    public <T> T getInstance(Class<T> thingClass)
    {
        if(thingClass == null)
        {
            throw new NullPointerException("Cannot get new instance of a null thing class");
        }

        List list = this.pooledStuffMap.get(thingClass);
        if(list != null && list.isEmpty() == false)
        {
            T thing = null;
            try
            {
                // The cast is unchecked, so a mismatch would surface as a ClassCastException at
                // the caller rather than here. An exception from a list emptied concurrently is
                // swallowed and handled by falling back to construction.
                thing = (T) list.remove(0);
            }
            catch(Exception e)
            {

            }

            if(thing != null)
            {
                return thing;
            }
        }

        try
        {
            // Needs an accessible no-arg constructor; any failure is logged and wrapped in a
            // RuntimeException.
            T thing = thingClass.newInstance();
            return thing;
        }
        catch (Exception e)
        {
            log.error("Error instantiating [{}]", thingClass.getName());
            throw new RuntimeException(e);
        }
    }

    /**
     * Convenience for returning several objects at once; each goes to the list of its own runtime
     * class, so mixed types are fine.
     */
    public <T> void returnInstances(T... things)
    {
        for(T thing : things)
        {
            returnInstance(thing);
        }
    }

    public <T> void returnInstance(T thing)
    {
        // A null thing fails here on getClass before anything is stored.
        Class thingClass = thing.getClass();
        if(this.pooledStuffMap.containsKey(thingClass) == false)
        {
            this.pooledStuffMap.put(thingClass, Collections.synchronizedList(new ArrayList<>()));
        }

        this.pooledStuffMap.get(thingClass).add(thing);
    }

    public void clear()
    {
        this.pooledStuffMap.clear();
    }
}
