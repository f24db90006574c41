/*
 * Turns queued network actions into handler calls. The constructor builds a table with one slot
 * per MessageKind, indexed by ordinal, and fills it with one handler instance per registered kind,
 * each built with the shared ClientGame. Producers call enqueue, which appends to a pending buffer
 * under a lock. drainPending later moves that buffer into a second one under the same lock and
 * runs each action's handler outside the lock. Each drained action is passed to the ActionRouter's
 * release, whether its handler ran or a missing handler was logged.
 */
package actions.dispatch;

import app.api.impl.AbstractApiCall;


import com.badlogic.gdx.utils.Array;

import game.handlers.AiDisableSystem;
import game.handlers.AreaSpellHandler;
import game.handlers.ChatBroadcastHandler;
import game.handlers.ChatBubbleSystem;
import game.handlers.ChatRouteHandler;
import game.handlers.ClearEffect;
import game.handlers.ClearEntityFlagHandler;
import game.handlers.ClearHoldHandler;
import game.handlers.ClearTargetHandler;
import game.handlers.CombatHitHandler;
import game.handlers.CreatureDespawnHandler;
import game.handlers.CreatureLeaveHandler;
import game.handlers.CreatureMoveHandler;
import game.handlers.CreatureSpawnHandler;
import game.handlers.CreatureTrackingHandler;
import game.handlers.DirectionChangeHandler;
import game.handlers.EnableInputHandler;
import game.handlers.EntitySpawnSystem;
import game.handlers.ExperienceRewardHandler;
import game.handlers.GroundEntityExpireHandler;
import game.handlers.GroundFlagHandler;
import game.handlers.HealingEffect;
import game.handlers.HeldItemUseHandler;
import game.handlers.HpRegenSystem;
import game.handlers.InventoryClearSystem;
import game.handlers.ItemUseHandler;
import game.handlers.LevelGainHandler;
import game.handlers.ManaChangeHandler;
import game.handlers.MaxHealthChangeHandler;
import game.handlers.MonsterImmunityExpiredHandler;
import game.handlers.MoveCreatureHandler;
import game.handlers.MoveResultHandler;
import game.handlers.PartyMemberPositionHandler;
import game.handlers.PartyRankChangeHandler;
import game.handlers.PartyStateHandler;
import game.handlers.PlaceCreatureHandler;
import game.handlers.PlayerEnterSystem;
import game.handlers.PlayerHighlightSystem;
import game.handlers.ProjectileActionHandler;
import game.handlers.PvpStatusHandler;
import game.handlers.RegenHandler;
import game.handlers.RelocateCreatureHandler;
import game.handlers.RemoveCreatureHandler;
import game.handlers.RespawnTransitionHandler;
import game.handlers.ResyncFlagSystem;
import game.handlers.ServerSyncSystem;
import game.handlers.SetEmoteHandler;
import game.handlers.SetEntityStateHandler;
import game.handlers.SetFlagHandler;
import game.handlers.SetPartyLeaderHandler;
import game.handlers.SetTargetHandler;
import game.handlers.ShutdownNoticeSystem;
import game.handlers.SpawnEffectSystem;
import game.handlers.SpawnUnitHandler;
import game.handlers.SpellVerbaliseHandler;
import game.handlers.SpriteLayerSpawnSystem;
import game.handlers.StateResetHandler;
import game.handlers.StatSyncHandler;
import game.handlers.StopFollowHandler;
import game.handlers.SwitchActivationHandler;
import game.handlers.TileBlockerSystem;
import game.handlers.TradeAcceptHandler;
import game.handlers.TradeDialogSystem;
import game.handlers.TradeRequestSystem;
import game.handlers.VitalsUpdateSystem;
import game.handlers.WarpHandler;

import app.ClientGame;

import lombok.extern.slf4j.Slf4j;

import app.network.Action;
import app.network.MessageKind;

import routing.ActionRouter;

/** Routes inbound {@link Action}s to the handler registered for their {@link MessageKind}. */
@Slf4j
public class ActionDispatcher {

    /**
     * Receives each drained action through release once dispatch of that action is finished; it is
     * supplied by the caller and not created here.
     */
    private ActionRouter pool;

    /**
     * Buffer that enqueue writes into, and also the monitor shared by enqueue and the move in
     * drainPending. It is final because replacing it would leave the two sides locking different
     * objects.
     */
    private final Array<Action> pendingActions;
    /**
     * Working copy that drainPending iterates outside the lock, so handlers run without blocking
     * enqueue. It is refilled from pendingActions on each non-empty drain and emptied afterwards.
     */
    private Array<Action> activeActions;

    /**
     * Lookup table indexed by MessageKind ordinal, where a null slot means no handler for that
     * kind. One instance per slot is reused for every action of that kind, so any state a handler
     * keeps persists between actions.
     */
    private AbstractApiCall[] handlers;

    /**
     * Builds the whole table eagerly, so every handler is constructed with the same context before
     * any action can be dispatched; nothing in this class writes to the table after construction.
     */
    public ActionDispatcher(ClientGame context, ActionRouter pool) {

        this.pool = pool;

        // Both buffers start empty, so nothing is dispatched until enqueue has been called and
        // drainPending runs.
        this.pendingActions = new Array<>();
        this.activeActions = new Array<>();
        // Sized from ALL_KINDS so that each ordinal below its length has a slot; a kind whose
        // ordinal reached that length would make registration or lookup throw
        // ArrayIndexOutOfBoundsException.
        this.handlers = new AbstractApiCall[MessageKind.ALL_KINDS.length];

        // The callback and command registrations use disjoint kinds, so calling them in either
        // order fills the same table; if two registrations ever targeted one slot, the later
        // assignment would replace the earlier one.
        registerCallbackHandlers(context);

        registerCommandHandlers(context);

        // Logs the registered handlers up to the first kind without one.
        for (int i = 0; i < handlers.length; i++) {
            // The variable holds a handler, not an action; its class name is what gets logged.
            AbstractApiCall action = handlers[i];

            if (action == null) {
                // Example: if the kind at index 0 had no handler, the loop would stop at once and
                // log nothing, even though later slots are filled.
                break;
            }

            // The kind name comes from ALL_KINDS at the same index that the ordinal-keyed table
            // uses, so the logged pair matches only when ALL_KINDS lists kinds in ordinal order.
            log.info("Registered action [{}] against handler [{}]", MessageKind.ALL_KINDS[i], action.getClass().getName());
        }

    }

    /** Wires inbound handlers for the {@code COMMAND_*} kinds. */
    private void registerCommandHandlers(ClientGame context) {
        // Each assignment stores a fresh handler in the slot for that kind's ordinal. Adding a
        // kind needs only a line here, because drainPending finds handlers solely through this
        // table.
        handlers[MessageKind.COMMAND_AOE_EFFECT.ordinal()] = new AreaSpellHandler(context);
        handlers[MessageKind.COMMAND_BODY_ENTITY.ordinal()] = new SpriteLayerSpawnSystem(context);
        handlers[MessageKind.COMMAND_CHAT_MESSAGE.ordinal()] = new ChatBubbleSystem(context);
        handlers[MessageKind.COMMAND_CHAT_NOTIFICATION.ordinal()] = new ChatRouteHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_APPEARANCE_CHANGED.ordinal()] = new game.handlers.AppearanceChangeHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_ATTACKED.ordinal()] = new CombatHitHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_DIRECTION_CHANGED.ordinal()] = new DirectionChangeHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_EMOTE.ordinal()] = new SetEmoteHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_GAINED_LEVEL.ordinal()] = new LevelGainHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_HEALED.ordinal()] = new HealingEffect(context);
        handlers[MessageKind.COMMAND_CREATURE_JOINED_MAP.ordinal()] = new CreatureSpawnHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_LEFT_MAP.ordinal()] = new CreatureLeaveHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_MOVED.ordinal()] = new CreatureMoveHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_REGEN_HEALTH.ordinal()] = new HpRegenSystem(context);
        handlers[MessageKind.COMMAND_CREATURE_MAX_HEALTH_CHANGED.ordinal()] = new MaxHealthChangeHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_WARPED.ordinal()] = new MoveCreatureHandler(context);
        handlers[MessageKind.COMMAND_CURRENT_REALM_TIME.ordinal()] = new SetPartyLeaderHandler(context);
        handlers[MessageKind.COMMAND_ENTERED_REALM.ordinal()] = new PlayerEnterSystem(context);
        handlers[MessageKind.COMMAND_PLAYER_EXPERIENCE_GAINED.ordinal()] = new ExperienceRewardHandler(context);
        handlers[MessageKind.COMMAND_FRIEND_CAME_ONLINE.ordinal()] = new SwitchActivationHandler(context);
        handlers[MessageKind.COMMAND_FRIEND_WENT_OFFLINE.ordinal()] = new ClearHoldHandler(context);
        handlers[MessageKind.COMMAND_GROUND_ENTITY_PERISHED.ordinal()] = new GroundEntityExpireHandler(context);
        handlers[MessageKind.COMMAND_HIGH_SCORES_LIST.ordinal()] = new StateResetHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_IN_PVE_COMBAT.ordinal()] = new SetFlagHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_IN_PVP_COMBAT.ordinal()] = new EnableInputHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_GIVEN_ITEM.ordinal()] = new ChatBroadcastHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_LEVEL_GAINED.ordinal()] = new game.handlers.PlayerGainedLevelHandler(context);
        handlers[MessageKind.COMMAND_LIQUID_SPLAT_ENTITY.ordinal()] = new RelocateCreatureHandler(context);
        handlers[MessageKind.COMMAND_LOOT_DROP.ordinal()] = new EntitySpawnSystem(context);
        handlers[MessageKind.COMMAND_PLAYER_MAP_TRANSITION_STARTED.ordinal()] = new ServerSyncSystem(context);
        handlers[MessageKind.COMMAND_PLAYER_POSITION_DESYNCHRONISED.ordinal()] = new ClearEntityFlagHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_POSITION_RESYNCHRONISED.ordinal()] = new ResyncFlagSystem(context);
        handlers[MessageKind.COMMAND_PLAYER_MOVE_REJECTED.ordinal()] = new game.handlers.RejectMoveHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_OUT_OF_PVE_COMBAT.ordinal()] = new AiDisableSystem(context);
        handlers[MessageKind.COMMAND_PLAYER_OUT_OF_PVP_COMBAT.ordinal()] = new StopFollowHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_ENTERED_CHAT_CHANNEL.ordinal()] = new SpawnUnitHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_LEFT_CHAT_CHANNEL.ordinal()] = new TradeDialogSystem(context);
        handlers[MessageKind.COMMAND_PLAYER_MANA_CHANGED.ordinal()] = new ManaChangeHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_REGENERATION.ordinal()] = new RegenHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_TRADE_CANCELLED.ordinal()] = new game.handlers.TradeCancelledHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_TRADE_COMPLETED.ordinal()] = new MoveResultHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_TRADE_OFFER.ordinal()] = new StatSyncHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED.ordinal()] = new TradeAcceptHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_VITALS_CHANGED.ordinal()] = new VitalsUpdateSystem(context);
        handlers[MessageKind.COMMAND_PVP_STATUS.ordinal()] = new PvpStatusHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED.ordinal()] = new RespawnTransitionHandler(context);
        handlers[MessageKind.COMMAND_SERVER_SHUTDOWN.ordinal()] = new ShutdownNoticeSystem(context);
        handlers[MessageKind.COMMAND_TARGET_LOST.ordinal()] = new ClearTargetHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_TRADE_REQUEST.ordinal()] = new TradeRequestSystem(context);
        handlers[MessageKind.COMMAND_VERBALISE_CREATURE_SPELL.ordinal()] = new PlayerHighlightSystem(context);
        handlers[MessageKind.COMMAND_VERBALISE_FOOD_EATEN.ordinal()] = new SpellVerbaliseHandler(context);
        handlers[MessageKind.COMMAND_ENVIRONMENT_ATTACKED.ordinal()] = new game.handlers.EnvironmentAttackedHandler(context);
        handlers[MessageKind.COMMAND_CREATURE_EFFECT.ordinal()] = new ProjectileActionHandler(context);
        handlers[MessageKind.COMMAND_REMOVE_ITEM.ordinal()] = new CreatureTrackingHandler(context);
        handlers[MessageKind.COMMAND_ITEM_DESTROYED.ordinal()] = new WarpHandler(context);
        handlers[MessageKind.COMMAND_SUPPORTER_STATUS_CHANGED.ordinal()] = new PartyStateHandler(context);
        handlers[MessageKind.COMMAND_SET_INTOXICATION.ordinal()] = new ItemUseHandler(context);
        handlers[MessageKind.COMMAND_ADD_PORTAL.ordinal()] = new game.handlers.PartyMemberHandler(context);
        handlers[MessageKind.COMMAND_UNLISTEN_FROM_MAP_CHUNK.ordinal()] = new InventoryClearSystem(context);
        handlers[MessageKind.COMMAND_AMMUNITION_EXPIRED.ordinal()] = new HeldItemUseHandler(context);
        handlers[MessageKind.COMMAND_ADD_LEVEL_GATE.ordinal()] = new game.handlers.PartyMemberRemoveHandler(context);
        handlers[MessageKind.COMMAND_ADD_SIGN.ordinal()] = new game.handlers.AddSignHandler(context);
        handlers[MessageKind.COMMAND_ADD_VITALS_MODIFIER.ordinal()] = new GroundFlagHandler(context);
        handlers[MessageKind.COMMAND_REMOVE_STATIC_ENTITY.ordinal()] = new SetTargetHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_ZONE_CHANGED.ordinal()] = new ClearEffect(context);
        handlers[MessageKind.COMMAND_PLAYER_MONSTER_IMMUNITY_EXPIRED.ordinal()] = new MonsterImmunityExpiredHandler(context);
        handlers[MessageKind.COMMAND_SHOW_EFFECT_ANIMATION.ordinal()] = new SpawnEffectSystem(context);
        handlers[MessageKind.COMMAND_PLAYER_EXHAUSTION_CHANGED.ordinal()] = new CreatureDespawnHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_INVITED_TO_PARTY.ordinal()] = new game.handlers.PartyInvitationHandler(context);
        handlers[MessageKind.COMMAND_REMOVE_PARTY_INVITE.ordinal()] = new RemoveCreatureHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_LEFT_PARTY.ordinal()] = new SetEntityStateHandler(context);
        handlers[MessageKind.COMMAND_PLAYER_JOINED_PARTY.ordinal()] = new PlaceCreatureHandler(context);
        handlers[MessageKind.COMMAND_PARTY_MEMBER_CONNECTION_STATUS.ordinal()] = new TileBlockerSystem(context);
        handlers[MessageKind.COMMAND_PARTY_MEMBER_RANK_CHANGED.ordinal()] = new PartyRankChangeHandler(context);
        handlers[MessageKind.COMMAND_PARTY_MEMBER_POSITION.ordinal()] = new PartyMemberPositionHandler(context);
    }

    /**
     * Wires handlers for the CALLBACK_* kinds and runs in the constructor before the command
     * handlers; like registerCommandHandlers, it only writes into the handlers table and keeps no
     * other state.
     */
    private void registerCallbackHandlers(ClientGame context) {
        // These handlers are nested in H099Y7KONBamqulp1wsMdOt2daaT, while the later ones come
        // from the game.action package; all of them are stored as AbstractApiCall, so each must
        // extend it.
        handlers[MessageKind.CALLBACK_HANDSHAKE.ordinal()] = new H099Y7KONBamqulp1wsMdOt2daaT.VersionCheckHandler(context);
        handlers[MessageKind.CALLBACK_CREATE_ACCOUNT.ordinal()] = new H099Y7KONBamqulp1wsMdOt2daaT.AccountCreateHandler(context);
        handlers[MessageKind.CALLBACK_LOGIN.ordinal()] = new H099Y7KONBamqulp1wsMdOt2daaT.LoginResponseHandler(context);
        handlers[MessageKind.CALLBACK_GET_ACCOUNT.ordinal()] = new H099Y7KONBamqulp1wsMdOt2daaT.RealmEnterHandler(context);
        handlers[MessageKind.CALLBACK_CREATE_HERO.ordinal()] = new H099Y7KONBamqulp1wsMdOt2daaT.HeroCreateHandler(context);
        handlers[MessageKind.CALLBACK_DELETE_HERO.ordinal()] = new H099Y7KONBamqulp1wsMdOt2daaT.DeleteHeroResponseHandler(context);
        handlers[MessageKind.CALLBACK_RENAME_HERO.ordinal()] = new H099Y7KONBamqulp1wsMdOt2daaT.HeroNameHandler(context);
        handlers[MessageKind.CALLBACK_REQUEST_PASSWORD_RESET.ordinal()] = new H099Y7KONBamqulp1wsMdOt2daaT.RecoveryEmailResponseHandler(context);
        handlers[MessageKind.CALLBACK_PLAY_STORE_PURCHASE_UPDATED.ordinal()] = new game.action.PartyInviteAcceptHandler(context);
        handlers[MessageKind.CALLBACK_WITHDRAW_ITEM.ordinal()] = new game.action.InventoryFullHandler(context);
        handlers[MessageKind.CALLBACK_SET_TARGET.ordinal()] = new game.action.ChannelSlotHandler(context);
        handlers[MessageKind.CALLBACK_SET_HOTKEY.ordinal()] = new game.action.HotkeyHandler(context);
        handlers[MessageKind.CALLBACK_SET_SPELL_HOTKEY.ordinal()] = new game.action.HotkeySpellHandler(context);
        handlers[MessageKind.CALLBACK_ACTIVATE_CONSUMABLE.ordinal()] = new game.action.ActionCompleteHandler(context);
        handlers[MessageKind.CALLBACK_ADD_FRIEND_BY_NAME.ordinal()] = new game.action.FriendRequestResultHandler(context);
        handlers[MessageKind.CALLBACK_ADD_FRIEND_BY_ID.ordinal()] = new game.action.PartyInviteResultHandler2(context);
        handlers[MessageKind.CALLBACK_CANCEL_EMAIL_CHANGE.ordinal()] = new game.action.CancelEmailTransferHandler(context);
        handlers[MessageKind.CALLBACK_CHANGE_PASSWORD.ordinal()] = new game.action.ChangePasswordHandler(context);
        handlers[MessageKind.CALLBACK_CHAT_COMMAND.ordinal()] = new game.action.ListSyncAction(context);
        handlers[MessageKind.CALLBACK_DEPOSIT_ITEM.ordinal()] = new game.action.BankDepositAction(context);
        handlers[MessageKind.CALLBACK_DESTROY_ITEM.ordinal()] = new game.action.ItemDamageAction(context);
        handlers[MessageKind.CALLBACK_DRINK_ITEM.ordinal()] = new game.action.EntityEquipHandler(context);
        handlers[MessageKind.CALLBACK_EAT_ITEM.ordinal()] = new game.action.EntityFlagHandler(context);
        handlers[MessageKind.CALLBACK_ENCHANT_ITEM.ordinal()] = new game.action.ItemUseAction(context);
        handlers[MessageKind.CALLBACK_EQUIP_ITEM.ordinal()] = new game.action.PartyEquipHandler(context);
        handlers[MessageKind.CALLBACK_UNEQUIP_ITEM.ordinal()] = new game.action.ItemToInventoryHandler(context);
        handlers[MessageKind.CALLBACK_GET_APPEARANCE.ordinal()] = new game.action.PartyInviteUpdateHandler(context);
        handlers[MessageKind.CALLBACK_GET_BANK_DATA.ordinal()] = new game.action.PartyJoinHandler(context);
        handlers[MessageKind.CALLBACK_GET_ENCHANTER_DATA.ordinal()] = new game.action.MapMoveHandler(context);
        handlers[MessageKind.CALLBACK_GET_MODERATION_LOGS.ordinal()] = new game.action.OpenWindowHandler(context);
        handlers[MessageKind.CALLBACK_GET_PLAYER_BASICS_FOR_NAME.ordinal()] = new game.action.PlayerMessageHandler(context);
        handlers[MessageKind.CALLBACK_GET_PLAYER_STATS.ordinal()] = new game.action.EntityDetachHandler(context);
        handlers[MessageKind.CALLBACK_GET_SHOP_DATA.ordinal()] = new game.action.TargetedActionHandler(context);
        handlers[MessageKind.CALLBACK_GET_NPC_DETAILS.ordinal()] = new game.action.PartyInviteRequestHandler(context);
        handlers[MessageKind.CALLBACK_GET_PLAYER_DETAILS.ordinal()] = new game.action.PlayerDetailsHandler(context);
        handlers[MessageKind.CALLBACK_GET_CRIMINAL_RECORD.ordinal()] = new game.action.PlayerEffectHandler(context);
        handlers[MessageKind.CALLBACK_GET_DEVICE_HISTORY.ordinal()] = new game.action.MessageSendHandler(context);
        handlers[MessageKind.CALLBACK_INITIATE_TRADE.ordinal()] = new game.action.ErrorCodeAction(context);
        handlers[MessageKind.CALLBACK_LOOT_INFO.ordinal()] = new game.action.LootBagOpenHandler(context);
        handlers[MessageKind.CALLBACK_MAP_TRANSITION_COMPLETED.ordinal()] = new game.action.MapTransitionCompletedHandler(context);
        handlers[MessageKind.CALLBACK_MY_ACCOUNT.ordinal()] = new game.action.ModifierApplyHandler(context);
        handlers[MessageKind.CALLBACK_PICK_UP_LOOT.ordinal()] = new game.action.LootPickupHandler(context);
        handlers[MessageKind.CALLBACK_PING_PONG.ordinal()] = new game.action.TimestampAction(context);
        handlers[MessageKind.CALLBACK_PUNISH_PLAYER.ordinal()] = new game.action.ItemPickupFailureHandler(context);
        handlers[MessageKind.CALLBACK_PURCHASE_ITEM.ordinal()] = new game.action.PurchaseItemHandler(context);
        handlers[MessageKind.CALLBACK_REMOVE_FRIEND.ordinal()] = new game.action.ActionDispatchHandler(context);
        handlers[MessageKind.CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS.ordinal()] = new game.action.EmailChangeResultHandler(context);
        handlers[MessageKind.CALLBACK_RESEND_EMAIL_VERIFICATION_CODE.ordinal()] = new game.action.EmailVerificationResultHandler(context);
        handlers[MessageKind.CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION.ordinal()] = new game.action.EmailChangeConfirmAction(context);
        handlers[MessageKind.CALLBACK_REVOKE_PUNISHMENT.ordinal()] = new game.action.EmailTransferFailureHandler(context);
        handlers[MessageKind.CALLBACK_SELL_ITEM.ordinal()] = new game.action.SellItemHandler(context);
        handlers[MessageKind.CALLBACK_FIRE_RUNE.ordinal()] = new game.action.SpellTypeHandler(context);
        handlers[MessageKind.CALLBACK_ACTIVATE_SPELL.ordinal()] = new game.action.ActivateSpellHandler(context);
        handlers[MessageKind.CALLBACK_GET_GOOGLE_PLAY_PURCHASES.ordinal()] = new game.action.BribeVanHandler(context);
        handlers[MessageKind.CALLBACK_GET_TEMPLE_DATA.ordinal()] = new game.action.ActionTargetHandler(context);
        handlers[MessageKind.CALLBACK_GET_FERRY_DATA.ordinal()] = new game.action.WindowOpenHandler(context);
        handlers[MessageKind.CALLBACK_TAKE_FERRY.ordinal()] = new game.action.TravelHandler(context);
        handlers[MessageKind.CALLBACK_INVITE_PLAYER_TO_PARTY.ordinal()] = new game.action.PartyInviteResultHandler(context);
        handlers[MessageKind.CALLBACK_ACCEPT_PARTY_INVITE.ordinal()] = new game.action.JoinPartyResultHandler(context);
    }

    /**
     * Processes everything enqueued since the previous drain, in enqueue order, on the calling
     * thread. The lock is held only to move pending actions into activeActions. A thread calling
     * enqueue during dispatch is therefore not blocked, and its action lands in the emptied
     * pending buffer for the next drain; the same holds for a handler that enqueues from inside
     * run.
     */
    public void drainPending() {
        synchronized (pendingActions) {
            // Returning early skips the copy and the trailing clear; after a normal previous
            // drain, activeActions is already empty at this point.
            if (pendingActions.size == 0) {
                return;
            }

            // Clearing before addAll discards anything left from a previous drain that ended in an
            // exception, so those actions are neither rerun nor released.
            activeActions.clear();
            activeActions.addAll(pendingActions);
            // Emptying the pending buffer inside the lock gives each action to exactly one drain;
            // clearing it after the lock was released would lose actions enqueued between the copy
            // and the clear.
            pendingActions.clear();
        }

        // If handler.run throws, the loop exits and the exception reaches the caller. The
        // remaining actions in this batch stay unhandled and unreleased.
        for (int i = 0; i < activeActions.size; i++) {
            Action action = activeActions.get(i);
            // The action's kind picks the slot by ordinal; for example, an action whose kind is
            // COMMAND_CREATURE_MOVED reaches the CreatureMoveHandler instance created at
            // construction.
            AbstractApiCall handler = handlers[action.getActionId().ordinal()];

            if (handler == null) {
                // A missing handler is logged rather than thrown, so one unregistered kind does
                // not stop the rest of the batch.
                log.error("No ActionHandler registered for ActionId [{}], ignoring action", action.getActionId());
            } else {
                handler.run(action);
            }

            // Release follows run and is also reached for unhandled actions, so every action the
            // loop gets through is handed back to the router exactly once.
            pool.release(action);
        }

        // Emptying the working buffer after the batch drops its references to the released actions
        // until the next non-empty drain refills it.
        activeActions.clear();
    }

    /** Queues an inbound action for the next {@link #drainPending()}. */
    public void enqueue(Action action) {
        // Locks the same monitor as the move in drainPending, so an add cannot interleave with
        // that copy-and-clear and be lost.
        synchronized (pendingActions) {
            pendingActions.add(action);
        }
    }

    /** Drops any queued actions. */
    public void clear() {
        // Actions dropped here are neither handled nor passed to pool.release.
        pendingActions.clear();
        // activeActions is normally already empty between drains, since drainPending clears it at
        // the end of each batch.
        activeActions.clear();
    }
}
