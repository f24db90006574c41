/*
 * Routes fired UI events to the handlers registered for their exact runtime class, calling them in
 * registration order; classes with no handlers are ignored.
 */
package uk.co.solrotix.mirage.client.ui.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UIEventProcessor {

    private final HashMap<Class<? extends UIEvent>, List<UIEventHandler>> registeredHandlers;

    public UIEventProcessor(){
        this.registeredHandlers = new HashMap<>();
    }

    /**
     * Registering the same handler twice makes it run twice per event.
     */
    public void registerHandler(Class<? extends  UIEvent> eventClass, UIEventHandler handler){
        List<UIEventHandler> handlers = this.registeredHandlers.get(eventClass);

        // The first handler for a class is stored in a fresh list holding just that handler
        if (handlers == null){
            handlers = new ArrayList<>();
            this.registeredHandlers.put(eventClass, new ArrayList<>(Arrays.asList(handler)));
        }

        handlers.add(handler);
    }

    public void handle(UIEvent event){
        // Lookup uses getClass(), so handlers registered for a superclass never see subclass
        // events.
        List<UIEventHandler> handlers = this.registeredHandlers.get(event.getClass());

        if (handlers == null){
            return;
        }

        // Size is re-read on each pass, so handlers added during dispatch also run now.
        for (int i=0;i<handlers.size();i++)
            handlers.get(i).handle(event);
    }

    public void clearRegisteredHandlers(){
        this.registeredHandlers.clear();
    }
}
