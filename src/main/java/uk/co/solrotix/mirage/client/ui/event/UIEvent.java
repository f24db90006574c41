/*
 * Base for pooled UI events; UIEventPool.getEvent wires each new instance to the processor and
 * pool that fire() relies on.
 */
package uk.co.solrotix.mirage.client.ui.event;

import com.badlogic.gdx.utils.Pool;

public abstract class UIEvent implements Pool.Poolable {

    private UIEventPool uiEventPool;
    private UIEventProcessor uiEventProcessor;

    void build(UIEventProcessor uiEventProcessor, UIEventPool uiEventPool){
        this.uiEventProcessor = uiEventProcessor;
        this.uiEventPool = uiEventPool;
    }

    /**
     * Handlers run first, then the instance is reset and reused, so no handler may keep it after
     * handle returns.
     */
    public void fire(){
        this.uiEventProcessor.handle(this);
        this.uiEventPool.returnToPool(this);
    }
}
