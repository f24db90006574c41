/*
 * Base for incoming network events that act on the in-game world: the constructor stores the
 * controller's engine in ingameEngine for subclasses and sets the inherited ingameLogicEvent flag
 * to true for every subclass.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.network.event.AbstractPoolableEvent;
import com.welnolia.mirage.client.network.event.EventFactory;

public abstract class AbstractIngamePoolableEvent extends AbstractPoolableEvent implements Pool.Poolable {

	protected IngameEngine ingameEngine;
	
	public AbstractIngamePoolableEvent(int id, GameController gameController, EventFactory eventFactory) {
		super(id, gameController, eventFactory);
		
		ingameEngine = gameController.getEngine();
		ingameLogicEvent = true;
	}

}
