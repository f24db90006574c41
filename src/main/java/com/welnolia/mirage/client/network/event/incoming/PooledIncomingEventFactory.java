/*
 * Recycles incoming event objects so each server message kind reuses earlier instances instead of
 * allocating new ones. getPushedEvent first takes a spare instance for the requested NetworkEvent
 * from the pool, and only builds a new subclass when none is available. Events built here hold a
 * reference to this factory and, after their work runs, come back through returnToPool, which
 * resets them and files them under their NetworkEvent. The pool map is shared by both paths and
 * emptied by clear.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.AOEAttackEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.BodyEntityReceivedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.ChatMessageEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.ChatNotificationEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureAppearanceChangedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureAttackedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureDirectionChangedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureEmoteEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureGainedLevelEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureHealedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureJoinedMapEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureLeftMapEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureMovedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureRegenEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureVitalsChangedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureWarpedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CurrentTimeEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.ExperienceGainedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.FriendCameOnlineEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.FriendWentOfflineEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.GroundEntityPerished;
import com.welnolia.mirage.client.network.event.incoming.impl.InCombatEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.ItemReceivedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.LevelGainedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.LiquidSplatEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.LootDropEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.MapTransitionStartedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.MoveRejectedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.MovementDesyncEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.MovementResyncEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.OutOfCombatEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerCarriedItemsEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerEnteredChatChannelEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerLeftChatChannelEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerManaChangedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerRegenEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeCancelledEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeCompletedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeOfferEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeRequestAcceptedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerVitalsChangedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PvpFlagEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.RespawnTransitionStartedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.ServerShutdownEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.TargetLostEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.TradeRequestEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.WhisperMessageEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.WhisperNotificationEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PooledIncomingEventFactory {
    /**
     * Maps each NetworkEvent to its spare instances. A key's list appears the first time an
     * instance of that kind is returned, and the lists are synchronized so concurrent returns and
     * takes do not corrupt them.
     */
    private ConcurrentHashMap<NetworkEvent, List<AbstractPoolableIncomingEvent>> incomingEventPool = new ConcurrentHashMap<>();

    /**
     * Returns an event for networkEvent: a reused one if possible, a new one otherwise, or null
     * when the kind has no case below. A null networkEvent throws NullPointerException from the
     * ConcurrentHashMap lookup before the switch is reached. A reused instance keeps the
     * GameController it was built with; the gameController argument only reaches newly built
     * events.
     */
    public AbstractPoolableIncomingEvent getPushedEvent(Object caller, NetworkEvent networkEvent, GameController gameController){
        List<AbstractPoolableIncomingEvent> eventList;
        AbstractPoolableIncomingEvent event;
        // Taking index 0 hands out the oldest spare first. Example: after two ChatMessageEvent
        // instances were returned, the list holds two; two requests empty it, and a third request
        // falls through to build a new one.
        if((eventList = incomingEventPool.get(networkEvent)) != null && !eventList.isEmpty()){
            // If the taken element is null, the request falls through to the switch and builds a
            // new instance.
            if((event = eventList.remove(0)) != null){
                return event;
            }
        }
        //create one if all pool instances are currently used
        switch(networkEvent){
            // Each case builds the concrete subclass with this factory as its owner. After its
            // doEvents, the object is reset and filed back under its own NetworkEvent, growing the
            // pool for that kind by one.
            case EVENT_CREATURE_JOINED_MAP:
                event = new CreatureJoinedMapEvent(gameController, this);
                break;
            case EVENT_CREATURE_LEFT_MAP:
                event = new CreatureLeftMapEvent(gameController, this);
                break;
            case EVENT_CREATURE_MOVED:
                event = new CreatureMovedEvent(gameController, this);
                break;
            case EVENT_PLAYER_MOVE_REJECTED:
                event = new MoveRejectedEvent(gameController, this);
                break;
            case EVENT_CHAT_MESSAGE:
                event = new ChatMessageEvent(gameController, this);
                break;
            case EVENT_POSITION_DESYNCHRONISED:
                event = new MovementDesyncEvent(gameController, this);
                break;
            case EVENT_POSITION_RESYNCHRONISED:
                event = new MovementResyncEvent(gameController, this);
                break;
            case EVENT_MAP_TRANSITION_STARTED:
                event = new MapTransitionStartedEvent(gameController, this);
                break;
            case EVENT_CREATURE_WARPED:
                event = new CreatureWarpedEvent(gameController, this);
                break;
            case EVENT_CREATURE_ATTACKED:
                event = new CreatureAttackedEvent(gameController, this);
                break;
            case EVENT_TARGET_LOST:
                event = new TargetLostEvent(gameController, this);
                break;
            case EVENT_LIQUID_SPLAT_ENTITY:
                event = new LiquidSplatEvent(gameController, this);
                break;
            case EVENT_GROUND_ENTITY_PERISHED:
                event = new GroundEntityPerished(gameController, this);
                break;
            case EVENT_BODY_ENTITY:
                event = new BodyEntityReceivedEvent(gameController, this);
                break;
            case EVENT_CREATURE_HEALED:
                event = new CreatureHealedEvent(gameController, this);
                break;
            case EVENT_PLAYER_RESPAWN_TRANSITION_STARTED:
                event = new RespawnTransitionStartedEvent(gameController, this);
                break;
            case EVENT_LOOT_DROP:
                event = new LootDropEvent(gameController, this);
                break;
            case EVENT_EXPERIENCE_GAINED:
                event = new ExperienceGainedEvent(gameController, this);
                break;
            case EVENT_LEVEL_GAINED:
                event = new LevelGainedEvent(gameController, this);
                break;
            case EVENT_PLAYER_ITEMS_CARRIED:
                event = new PlayerCarriedItemsEvent(gameController, this);
                break;
            case EVENT_CREATURE_GAINED_LEVEL:
                event = new CreatureGainedLevelEvent(gameController, this);
                break;
            case EVENT_PLAYER_ENTERED_CHAT_CHANNEL:
                event = new PlayerEnteredChatChannelEvent(gameController, this);
                break;
            case EVENT_PLAYER_LEFT_CHAT_CHANNEL:
                event = new PlayerLeftChatChannelEvent(gameController, this);
                break;
            case EVENT_PLAYER_REGEN:
                event = new PlayerRegenEvent(gameController, this);
                break;
            case EVENT_CREATURE_REGEN:
                event = new CreatureRegenEvent(gameController, this);
                break;
            case EVENT_SERVER_SHUTDOWN:
                event = new ServerShutdownEvent(gameController, this);
                break;
            case EVENT_CHAT_NOTIFICATION:
                event = new ChatNotificationEvent(gameController, this);
                break;
            case EVENT_CREATURE_VITALS_CHANGED:
                event = new CreatureVitalsChangedEvent(gameController, this);
                break;
            case EVENT_PLAYER_VITALS_CHANGED:
                event = new PlayerVitalsChangedEvent(gameController, this);
                break;
            case EVENT_PLAYER_MANA_CHANGED:
                event = new PlayerManaChangedEvent(gameController, this);
                break;
            case EVENT_TRADE_CANCELLED:
                event = new PlayerTradeCancelledEvent(gameController, this);
                break;
            case EVENT_TRADE_REQUEST_ACCEPTED:
                event = new PlayerTradeRequestAcceptedEvent(gameController, this);
                break;
            case EVENT_TRADE_OFFER:
                event = new PlayerTradeOfferEvent(gameController, this);
                break;
            case EVENT_PLAYER_TRADE_COMPLETED:
                event = new PlayerTradeCompletedEvent(gameController, this);
                break;
            case EVENT_PLAYER_IN_COMBAT:
                event = new InCombatEvent(gameController, this);
                break;
            case EVENT_PLAYER_OUT_OF_COMBAT:
                event = new OutOfCombatEvent(gameController, this);
                break;
            case EVENT_ITEM_RECEIVED:
                event = new ItemReceivedEvent(gameController, this);
                break;
            case EVENT_CREATURE_APPEARANCE_CHANGED:
                event = new CreatureAppearanceChangedEvent(gameController, this);
                break;
            case EVENT_TRADE_REQUEST:
                event = new TradeRequestEvent(gameController, this);
                break;
            case EVENT_CREATURE_EMOTE:
                event = new CreatureEmoteEvent(gameController, this);
                break;
            case EVENT_WHISPER_MESSAGE:
                event = new WhisperMessageEvent(gameController, this);
                break;
            case EVENT_WHISPER_NOTIFICATION:
                event = new WhisperNotificationEvent(gameController, this);
                break;
            case EVENT_FRIEND_CAME_ONLINE:
                event = new FriendCameOnlineEvent(gameController, this);
                break;
            case EVENT_FRIEND_WENT_OFFLINE:
                event = new FriendWentOfflineEvent(gameController, this);
                break;
            case EVENT_PVP_FLAG:
                event = new PvpFlagEvent(gameController, this);
                break;
            case EVENT_CURRENT_REALM_TIME:
                event = new CurrentTimeEvent(gameController, this);
                break;
            case EVENT_AOE:
                event = new AOEAttackEvent(gameController, this);
                break;
            case EVENT_CREATURE_DIRECTION_CHANGED:
                event = new CreatureDirectionChangedEvent(gameController, this);
                break;
            // Kinds with no case here yield null, so callers must check the result before calling
            // readVars or doEvents on it.
            default:
                event = null;
                break;
        }
        // On the building path, a new instance is not placed in the pool until it is returned
        // through returnToPool.
        return event;
    }

    /**
     * Any AbstractPoolableIncomingEvent can be filed, not only ones built here. Returning the same
     * instance twice files it twice, so two later requests could receive the same object.
     */
    public void returnToPool(AbstractPoolableIncomingEvent incomingEvent) {
        // Reset runs before filing so fields from the previous message are cleared before reuse.
        // Because the key is read after reset, reset must leave the NetworkEvent in place, or the
        // null key would throw NullPointerException in the map calls below.
        incomingEvent.reset();
        NetworkEvent networkEvent = incomingEvent.getNetworkEvent();
        // Lists are created lazily, one per kind, the first time an instance of that kind is
        // returned; they are only removed by clear.
        if (!incomingEventPool.containsKey(networkEvent)) {
            incomingEventPool.put(networkEvent, Collections.synchronizedList(new ArrayList<>()));
        }
        // The pool has no size cap: each return adds one element, so a kind's list grows to as
        // many instances as were ever out at once.
        incomingEventPool.get(networkEvent).add(incomingEvent);
    }

    /**
     * Drops every spare instance and every list. Events still in use are unaffected and recreate
     * their list when returned; until then, requests build fresh objects.
     */
    public void clear(){
        incomingEventPool.clear();
    }
}
