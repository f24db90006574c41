/*
 * Recycles Action objects per concrete class so that network actions can be reused instead of
 * reallocated. getInstance takes the first pooled instance of the requested class, or builds a new
 * one through its no-arg constructor and gives it the ActionManager's sender. returnInstance
 * resets the action, and for a RespondingAction also its response, then appends it to the list for
 * its runtime class. The list is created on the first return of that class. The one map is shared
 * by both paths and is emptied wholesale by clear.
 */
package uk.co.solrotix.mirage.client.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.network.ActionManager;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

public class ActionPool
{
    private static final Logger log = LoggerFactory.getLogger(ActionPool.class);

    private ActionManager actionManager;

    /**
     * Keyed by exact runtime class, so a subclass instance returned here is only handed out again
     * to a request for that same subclass. Each list is a synchronized list so concurrent returns
     * and takes can share it.
     */
    private ConcurrentHashMap<Class<? extends Action>, List<Action>> pooledActionMap;

    public ActionPool(ActionManager actionManager)
    {
        this.actionManager = actionManager;
        pooledActionMap = new ConcurrentHashMap<Class<? extends Action>, List<Action>>();
    }

    public <T extends Action> T getInstance(Class<T> actionClass)
    {
        if(actionClass == null)
        {
            throw new NullPointerException("Cannot get new instance of a null Action class");
        }

        List<Action> list = this.pooledActionMap.get(actionClass);
        // The isEmpty check and remove(0) are separate calls, so another thread can empty the list
        // in between. The swallowed exception then leaves action null and control falls through to
        // creating a fresh instance.
        if(list != null && list.isEmpty() == false)
        {
            Action action = null;
            try
            {
                action = list.remove(0);
            }
            catch(Exception e)
            {

            }

            if(action != null)
            {
                return (T) action;
            }
        }

        try
        {
            // Only freshly created instances get the sender set here; a pooled instance comes back
            // with whatever sender it already held.
            Action action = actionClass.newInstance();
            action.setActionSender(actionManager.getActionSender());
            return (T) action;
        }
        catch (Exception e)
        {
            // Any construction failure, such as a missing or inaccessible no-arg constructor, is
            // logged with the class name and rethrown unchecked.
            log.error("Error instantiating [{}]", actionClass.getName());
            throw new RuntimeException(e);
        }
    }

    public void returnInstance(Action action)
    {
        // Reset happens before pooling, so the next getInstance caller receives cleared state
        // without resetting it itself.
        action.reset();
        if(action instanceof RespondingAction)
        {
            ((RespondingAction) action).getResponse().reset();
        }

        Class actionClass = action.getClass();
        if(this.pooledActionMap.containsKey(actionClass) == false)
        {
            this.pooledActionMap.put(actionClass, Collections.synchronizedList(new ArrayList<>()));
        }

        this.pooledActionMap.get(actionClass).add(action);

        if(log.isTraceEnabled())
        {
            log.trace("[{}] pooled instances of [{}]", this.pooledActionMap.get(actionClass).size(), action);
        }
    }

    public void clear()
    {
        this.pooledActionMap.clear();
    }

    /**
     * Package-private and returns the live map, so changes made through it affect the pool
     * directly.
     */
    ConcurrentHashMap<Class<? extends Action>, List<Action>> getPooledActionMap()
    {
        return pooledActionMap;
    }
}
