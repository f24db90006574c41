/*
 * Supplies handlers for pushed network events and keeps finished ones in per-event-id pools, so
 * they are reused rather than recreated. getPushedEvent first takes a pooled handler for the id
 * and otherwise constructs the matching handler class, passing itself as the factory. That
 * handler's doEvents later calls returnToPool, which resets it and files it under its own event
 * id. The pools are synchronized lists held in a ConcurrentHashMap, and clear empties them all.
 */
package com.welnolia.mirage.client.network.event;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.NetworkEvents;
import com.welnolia.mirage.client.network.event.incoming.BodyEntityReceivedEvent;
import com.welnolia.mirage.client.network.event.incoming.ChatMessageEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureAutoAttackedEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureGainedLevelEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureHealedEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureJoinedMapEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureLeftMapEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureMovedEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureRegenEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureVitalsChangedEvent;
import com.welnolia.mirage.client.network.event.incoming.CreatureWarpedEvent;
import com.welnolia.mirage.client.network.event.incoming.ExperienceGainedEvent;
import com.welnolia.mirage.client.network.event.incoming.GroundEntityPerished;
import com.welnolia.mirage.client.network.event.incoming.LevelGainedEvent;
import com.welnolia.mirage.client.network.event.incoming.LiquidSplatEvent;
import com.welnolia.mirage.client.network.event.incoming.LootDropEvent;
import com.welnolia.mirage.client.network.event.incoming.MapTransitionStartedEvent;
import com.welnolia.mirage.client.network.event.incoming.MoveRejectedEvent;
import com.welnolia.mirage.client.network.event.incoming.MovementDesyncEvent;
import com.welnolia.mirage.client.network.event.incoming.MovementResyncEvent;
import com.welnolia.mirage.client.network.event.incoming.PlayerCameOnlineEvent;
import com.welnolia.mirage.client.network.event.incoming.PlayerLeftGameEvent;
import com.welnolia.mirage.client.network.event.incoming.PlayerManaChangedEvent;
import com.welnolia.mirage.client.network.event.incoming.PlayerRegenEvent;
import com.welnolia.mirage.client.network.event.incoming.PlayerVitalsChangedEvent;
import com.welnolia.mirage.client.network.event.incoming.RespawnTransitionStartedEvent;
import com.welnolia.mirage.client.network.event.incoming.ServerChatMessageEvent;
import com.welnolia.mirage.client.network.event.incoming.ServerShutdownEvent;
import com.welnolia.mirage.client.network.event.incoming.TargetLostEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventFactory implements NetworkEvents {

	/**
	 * Maps an event id to its idle handlers; each list is created lazily in returnToPool and grows
	 * by one per returned handler, with no limit.
	 */
	private ConcurrentHashMap<Integer, List<AbstractPoolableEvent>> pushedEventPool;

	public EventFactory() {
		pushedEventPool = new ConcurrentHashMap<Integer, List<AbstractPoolableEvent>>();
	}

	/**
	 * Returns a ready handler for eventId, or null when nothing is pooled for it and the id has no
	 * case below.
	 */
	public AbstractPoolableEvent getPushedEvent(Object source, int eventId, GameController gameController) {
		AbstractPoolableEvent pushedEventHandler;

		// A missing list and an empty list both mean nothing is pooled for this id yet.
		List<AbstractPoolableEvent> eventList = pushedEventPool.get(eventId);
		if (eventList == null || eventList.isEmpty()) {
			pushedEventHandler = null;
		} else {
			// Takes the oldest returned handler, since returnToPool appends at the end.
			pushedEventHandler = eventList.remove(0);
		}

		if (pushedEventHandler != null)
			return pushedEventHandler;

		// Each new handler gets this factory, which is what routes it back here after doEvents.
		switch (eventId) {
			// Ids without a case, such as 12, 17 or 26, fall through and leave the handler null.
			case 8:
				pushedEventHandler = new CreatureJoinedMapEvent(gameController, this);
				break;
			case 9:
				pushedEventHandler = new CreatureLeftMapEvent(gameController, this);
				break;
			case 10:
				pushedEventHandler = new CreatureMovedEvent(gameController, this);
				break;
			case 11:
				pushedEventHandler = new MoveRejectedEvent(gameController, this);
				break;
			case 13:
				pushedEventHandler = new ChatMessageEvent(gameController, this);
				break;
			case 14:
				pushedEventHandler = new MovementDesyncEvent(gameController, this);
				break;
			case 15:
				pushedEventHandler = new MovementResyncEvent(gameController, this);
				break;
			case 16:
				pushedEventHandler = new MapTransitionStartedEvent(gameController, this);
				break;
			case 18:
				pushedEventHandler = new CreatureWarpedEvent(gameController, this);
				break;
			case 20:
				pushedEventHandler = new TargetLostEvent(gameController, this);
				break;
			case 21:
				pushedEventHandler = new CreatureAutoAttackedEvent(gameController, this);
				break;
			case 22:
				pushedEventHandler = new LiquidSplatEvent(gameController, this);
				break;
			case 23:
				pushedEventHandler = new GroundEntityPerished(gameController, this);
				break;
			case 24:
				pushedEventHandler = new BodyEntityReceivedEvent(gameController, this);
				break;
			case 25:
				pushedEventHandler = new CreatureHealedEvent(gameController, this);
				break;
			case 27:
				pushedEventHandler = new RespawnTransitionStartedEvent(gameController, this);
				break;
			case 28:
				pushedEventHandler = new LootDropEvent(gameController, this);
				break;
			case 29:
				pushedEventHandler = new ExperienceGainedEvent(gameController, this);
				break;
			case 30:
				pushedEventHandler = new LevelGainedEvent(gameController, this);
				break;
			case 36:
				pushedEventHandler = new CreatureGainedLevelEvent(gameController, this);
				break;
			case 37:
				pushedEventHandler = new PlayerCameOnlineEvent(gameController, this);
				break;
			case 38:
				pushedEventHandler = new PlayerLeftGameEvent(gameController, this);
				break;
			case 40:
				pushedEventHandler = new PlayerRegenEvent(gameController, this);
				break;
			case 41:
				pushedEventHandler = new CreatureRegenEvent(gameController, this);
				break;
			case 43:
				pushedEventHandler = new ServerShutdownEvent(gameController, this);
				break;
			case 44:
				pushedEventHandler = new ServerChatMessageEvent(gameController, this);
				break;
			case 45:
				pushedEventHandler = new PlayerVitalsChangedEvent(gameController, this);
				break;
			case 46:
				pushedEventHandler = new CreatureVitalsChangedEvent(gameController, this);
				break;
			case 47:
				pushedEventHandler = new PlayerManaChangedEvent(gameController, this);
				break;
		}

		// Null here means eventId has no handler class, e.g. getPushedEvent(source, 12,
		// gameController) returns null.
		return pushedEventHandler;
	}

	public void returnToPool(AbstractPoolableEvent eventHandler) {
		// Reset runs before the handler is stored, so any handler later taken from the pool starts
		// from its reset state.
		eventHandler.reset();
		// The pool key is the handler's own event id, so it is only handed out again for requests
		// with that id.
		int eventId = eventHandler.getEventId();

		// The first return for an id creates its list; later returns reuse it.
		if (!pushedEventPool.containsKey(eventId))
			pushedEventPool.put(eventId, Collections.synchronizedList(new ArrayList<AbstractPoolableEvent>()));

		pushedEventPool.get(eventId).add(eventHandler);
	}

	/**
	 * Drops every pooled handler; later calls to getPushedEvent construct fresh ones until
	 * handlers are returned again.
	 */
	public void clear() {
		pushedEventPool.clear();
	}

}
