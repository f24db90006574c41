/*
 * Recycles Event objects per concrete class so they can be fired repeatedly without new
 * allocation. obtain hands out a freed instance when one exists, otherwise creates one and binds
 * it to this pool and its bus; free resets an event and queues it for reuse. Event.fire calls free
 * right after posting.
 */
package GaldaVio;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class EventPool {

    private final EventBus bus;
    private final ConcurrentHashMap<Class<? extends Event>, List<Event>> freeEvents;

    public EventPool(EventBus bus){
        this.bus = bus;
        this.freeEvents = new ConcurrentHashMap<>();
    }

    public void free(Event e){
        e.reset();
        Class<? extends Event> clazz = e.getClass();
        // The first free of a class creates its synchronized list, which later frees and obtains
        // share.
        if(!freeEvents.containsKey(clazz)) freeEvents.put(clazz, Collections.synchronizedList(new ArrayList<>()));
        freeEvents.get(clazz).add(e);
    }

    public <T extends Event> T obtain(Class<T> clazz){
        // attempt to get one that is flagged as free
        List<Event> free = freeEvents.get(clazz);
        if(free != null && !free.isEmpty()){
            // Takes the earliest freed instance; it keeps the bus and pool bound when it was
            // created.
            Event t = free.remove(0);
            if(t != null) return (T) t;
        }
        // instantiate a new one
        try{
            // Needs an accessible no-argument constructor; if instantiation throws, the error is
            // logged and null is returned.
            Event t = clazz.newInstance();
            t.init(bus, this);
            return (T)t;
        }
        catch(Exception e){
            log.error("Unable to instantiate specified event", e);
            return null;
        }
    }

}
