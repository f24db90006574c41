/*
 * Routes posted events to the listeners registered for their exact runtime class. subscribe keeps
 * one ordered listener list per event class, post walks that list in order, and clear drops every
 * registration at once.
 */
package GaldaVio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EventBus {

    private final HashMap<Class<? extends Event>, List<EventListener>> listeners = new HashMap<>();

    public void subscribe(Class<? extends Event> clazz, EventListener listener){
        List<EventListener> list = listeners.get(clazz);
        if(list == null){
            list = new ArrayList<EventListener>();
            listeners.put(clazz, new ArrayList<>(Arrays.asList(listener)));
        }
        list.add(listener);
    }

    public void post(Event event){
        List<EventListener> list = listeners.get(event.getClass());
        // Lookup uses getClass(), so listeners on a superclass never see subclass events; an
        // unregistered class is silently ignored.
        if(list != null) for (int i = 0; i < list.size(); i++) list.get(i).handle(event);
    }

    public void clear(){
        listeners.clear();
    }

}
