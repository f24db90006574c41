/*
 * Queues incoming Action objects and later dispatches them, in arrival order, to handlers picked
 * by each action's ActionId ordinal, then hands every one back to the ActionPool. The constructor
 * builds the dispatch table once: one ClientSideActionHandler per registered ActionId, all built
 * around the same MirageGame. Two libGDX arrays form a double buffer. submitAction appends to
 * newActions while holding that array's monitor. process takes the same lock only long enough to
 * move the whole batch into actionsToProcess, then runs the handlers outside the lock on its own
 * calling thread, so a submitter waits for a short copy and never for a handler. clear drops both
 * buffers without returning their actions to the pool.
 */
package uk.co.solrotix.mirage.client.network;

import com.badlogic.gdx.utils.Array;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.network.handler.command.BodyCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.ChatMessageCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.ChatNotificationCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureAOEAttackedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureAppearanceChangedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureAttackedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureDirectionChangedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureEffectCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureEmoteCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureGainedLevelCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureHealedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureJoinedMapCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureLeftMapCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureMaxHealthChangedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureMovedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureRegenHealthCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureWarpedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.CurrentTimeCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.EnteredRealmCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.EnvironmentAttackedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.ExperienceGainedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.FriendCameOnlineCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.FriendWentOfflineCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.GroundEntityPerishedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.HighScoresListCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.InCombatCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.ItemRemovedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.LevelGainedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.LiquidSplatCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.LootDropCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.MapTransitionStartedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.OutOfCombatCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PartyMemberConnectionStatusCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PartyMemberRankChangedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerDesynchronizedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerEnteredChatChannelCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerGivenItemCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerInvitedToPartyCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerJoinedPartyCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerLeftChatChannelCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerLeftPartyCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerManaChangedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerMoveRejectedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerRegenerationCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerResynchronizedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerTradeCancelledCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerTradeCompletedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerTradeOfferCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerTradeRequestAcceptedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PlayerVitalsChangedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.PvpStatusCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.RemovePartyInviteCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.RespawnTransitionCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.ServerShutdownCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.SetIntoxicationCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.SupporterStatusChangedCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.TargetLostCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.TradeRequestCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.VerbaliseCreatureSpellCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.VerbaliseFoodEatenCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.WhisperMessageCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.command.WhisperNotificationCommandHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.AcceptPartyInviteResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.ActivateConsumableResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.ActivateSpellResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.AddFriendByIdResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.AddFriendByNameResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.CancelEmailChangeResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.ChangePasswordResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.ChatCommandResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.CheckPlayStoreDevicePurchasesResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.DepositItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.DestroyItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.DrinkItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.EatItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.EnchantItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.EquipItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.FireRuneResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetAppearanceResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetBankDataResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetCriminalRecordResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetEnchanterDataResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetBribeVanResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetModerationLogsResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetNpcDetailsResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetPlayerBasicsByNameResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetPlayerDetailsResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetPlayerStatsResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.GetShopDataResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.InitiateTradeResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.InvitePlayerToPartyResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.LootInfoResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.MapTransitionCompletedResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.MyAccountResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.PickupLootResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.PingPongResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.PunishPlayerResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.PurchaseItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.RemoveFriendResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.RequestEmailAddressChangeResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.ResendEmailVerificationCodeResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.RevokePunishmentResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.SellItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.SetHotkeyResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.SetSpellHotkeyResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.SetTargetResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.UnequipItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.VerifyEmailResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.ingame.WithdrawItemResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.CreateAccountResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.CreateHeroResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.DeleteHeroResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.GetAccountResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.HandshakeResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.LoginResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.RenameHeroResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.RequestRecoveryCodeResponseHandler;
import uk.co.solrotix.mirage.client.network.handler.responding.menu.SubmitRecoveryCodeResponseHandler;
import uk.co.solrotix.mirage.client.pool.ActionPool;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

/**
 * One instance owns both the handler table and the two queues; apart from the logger nothing is
 * static, so separate instances do not share handlers or pending actions.
 */
public class ActionProcessor {
	private static final Logger log = LoggerFactory.getLogger(ActionProcessor.class);

	/**
	 * Every action taken from the batch is passed to this pool after its turn in process, whether
	 * or not a handler was found for it.
	 */
	private ActionPool actionPool;
	/**
	 * Incoming queue written by submitAction. Its monitor is the lock that submitAction and
	 * process share. Being final means that lock object can never be swapped for another, which
	 * would let the two methods lock different monitors.
	 */
	private final Array<Action> newActions;
	/**
	 * Batch that process is currently dispatching. It is read and written outside the newActions
	 * lock, so process must not run on two threads at the same time. Outside a call to process it
	 * is normally empty.
	 */
	private Array<Action> actionsToProcess;
	/**
	 * Dispatch table whose index is an ActionId ordinal. A slot that no register method fills
	 * stays null, and process logs and skips actions of that id.
	 */
	private ClientSideActionHandler[] actionHandlers;

	/**
	 * Both the game and the pool are needed before any action can be handled. The game is passed
	 * into every handler constructor, and the pool receives processed actions back.
	 */
	public ActionProcessor(MirageGame game, ActionPool actionPool) {
		this.actionPool = actionPool;
		newActions = new Array<Action>();
		actionsToProcess = new Array<Action>();
		// The table has one slot per entry of ActionId.forOrdinal, the array the logging loop
		// below uses to turn an index back into its ActionId. Every ordinal that process looks up
		// must fall inside it; a handler is found with a single array index rather than a map
		// lookup.
		this.actionHandlers = new ClientSideActionHandler[ActionId.forOrdinal.length];
		// Both register methods write into the same array, responding handlers first and command
		// handlers second. If an ordinal were assigned in both, the later write would win. Both
		// must finish before the logging loop reads the table.
		registerRespondingActionHandlers(game);
		registerCommandActionHandlers(game);

		// Walks the table from ordinal 0 and ends at the first empty slot. Only the slots before
		// that point appear in the log, while process still dispatches through every filled slot,
		// wherever it sits.
		for (int i = 0; i < actionHandlers.length; i++) {
			ClientSideActionHandler handler = actionHandlers[i];
			if (handler == null) break;

			// forOrdinal[i] turns the slot index back into its ActionId for the message. The
			// handler's class name shows which implementation was bound to it.
			log.info("Registered action [{}] against handler [{}]", ActionId.forOrdinal[i], handler.getClass().getName());
		}
	}

	/**
	 * Binds each CALLBACK_ id to its response handler. Each line builds a new handler around the
	 * shared game and stores it at that id's ordinal, so the order of these lines does not affect
	 * dispatch. An id left out here or in the command method stays null and is dropped at runtime.
	 */
	private void registerRespondingActionHandlers(MirageGame game) {
		actionHandlers[ActionId.CALLBACK_HANDSHAKE.ordinal()] = new HandshakeResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_CREATE_ACCOUNT.ordinal()] = new CreateAccountResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_LOGIN.ordinal()] = new LoginResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_ACCOUNT.ordinal()] = new GetAccountResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_CREATE_HERO.ordinal()] = new CreateHeroResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_DELETE_HERO.ordinal()] = new DeleteHeroResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_RENAME_HERO.ordinal()] = new RenameHeroResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_REQUEST_RECOVERY_CODE.ordinal()] = new RequestRecoveryCodeResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_SUBMIT_RECOVERY_CODE.ordinal()] = new SubmitRecoveryCodeResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_WITHDRAW_ITEM.ordinal()] = new WithdrawItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_SUBMIT_EMAIL_VERIFICATION_CODE.ordinal()] = new VerifyEmailResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_SET_TARGET.ordinal()] = new SetTargetResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_SET_HOTKEY.ordinal()] = new SetHotkeyResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_SET_SPELL_HOTKEY.ordinal()] = new SetSpellHotkeyResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_ACTIVATE_CONSUMABLE.ordinal()] = new ActivateConsumableResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_ADD_FRIEND_BY_NAME.ordinal()] = new AddFriendByNameResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_ADD_FRIEND_BY_ID.ordinal()] = new AddFriendByIdResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_CANCEL_EMAIL_CHANGE.ordinal()] = new CancelEmailChangeResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_CHANGE_PASSWORD.ordinal()] = new ChangePasswordResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_CHAT_COMMAND.ordinal()] = new ChatCommandResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_DEPOSIT_ITEM.ordinal()] = new DepositItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_DESTROY_ITEM.ordinal()] = new DestroyItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_DRINK_ITEM.ordinal()] = new DrinkItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_EAT_ITEM.ordinal()] = new EatItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_ENCHANT_ITEM.ordinal()] = new EnchantItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_EQUIP_ITEM.ordinal()] = new EquipItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_UNEQUIP_ITEM.ordinal()] = new UnequipItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_APPEARANCE.ordinal()] = new GetAppearanceResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_BANK_DATA.ordinal()] = new GetBankDataResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_ENCHANTER_DATA.ordinal()] = new GetEnchanterDataResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_MODERATION_LOGS.ordinal()] = new GetModerationLogsResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_PLAYER_BASICS_FOR_NAME.ordinal()] = new GetPlayerBasicsByNameResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_PLAYER_STATS.ordinal()] = new GetPlayerStatsResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_SHOP_DATA.ordinal()] = new GetShopDataResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_NPC_DETAILS.ordinal()] = new GetNpcDetailsResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_PLAYER_DETAILS.ordinal()] = new GetPlayerDetailsResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_GET_CRIMINAL_RECORD.ordinal()] = new GetCriminalRecordResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_INITIATE_TRADE.ordinal()] = new InitiateTradeResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_LOOT_INFO.ordinal()] = new LootInfoResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_MAP_TRANSITION_COMPLETED.ordinal()] = new MapTransitionCompletedResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_MY_ACCOUNT.ordinal()] = new MyAccountResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_PICK_UP_LOOT.ordinal()] = new PickupLootResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_PING_PONG.ordinal()] = new PingPongResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_PUNISH_PLAYER.ordinal()] = new PunishPlayerResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_PURCHASE_ITEM.ordinal()] = new PurchaseItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_REMOVE_FRIEND.ordinal()] = new RemoveFriendResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS.ordinal()] = new RequestEmailAddressChangeResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_RESEND_EMAIL_VERIFICATION_CODE.ordinal()] = new ResendEmailVerificationCodeResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_REVOKE_PUNISHMENT.ordinal()] = new RevokePunishmentResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_SELL_ITEM.ordinal()] = new SellItemResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_FIRE_RUNE.ordinal()] = new FireRuneResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_ACTIVATE_SPELL.ordinal()] = new ActivateSpellResponseHandler(game);
		// The handler class is bound by the ordinal of the id on the left, whatever its own name;
		// process only ever consults the slot index.
		actionHandlers[ActionId.CALLBACK_GET_GOOGLE_PLAY_PURCHASES.ordinal()] = new GetBribeVanResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_CHECK_GOOGLE_PLAY_PURCHASES.ordinal()] = new CheckPlayStoreDevicePurchasesResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_INVITE_PLAYER_TO_PARTY.ordinal()] = new InvitePlayerToPartyResponseHandler(game);
		actionHandlers[ActionId.CALLBACK_ACCEPT_PARTY_INVITE.ordinal()] = new AcceptPartyInviteResponseHandler(game);
	}

	/**
	 * Binds each COMMAND_ id to its command handler, in the same slot-by-ordinal way as the
	 * responding method. Adding a new ActionId needs a line in one of the two methods; otherwise
	 * every action of that id reaches the error branch in process and is only returned to the
	 * pool.
	 */
	private void registerCommandActionHandlers(MirageGame game) {
		actionHandlers[ActionId.COMMAND_AOE_EFFECT.ordinal()] = new CreatureAOEAttackedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_BODY_ENTITY.ordinal()] = new BodyCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CHAT_MESSAGE.ordinal()] = new ChatMessageCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CHAT_NOTIFICATION.ordinal()] = new ChatNotificationCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_APPEARANCE_CHANGED.ordinal()] = new CreatureAppearanceChangedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_ATTACKED.ordinal()] = new CreatureAttackedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_DIRECTION_CHANGED.ordinal()] = new CreatureDirectionChangedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_EMOTE.ordinal()] = new CreatureEmoteCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_GAINED_LEVEL.ordinal()] = new CreatureGainedLevelCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_HEALED.ordinal()] = new CreatureHealedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_JOINED_MAP.ordinal()] = new CreatureJoinedMapCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_LEFT_MAP.ordinal()] = new CreatureLeftMapCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_MOVED.ordinal()] = new CreatureMovedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_REGEN_HEALTH.ordinal()] = new CreatureRegenHealthCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_MAX_HEALTH_CHANGED.ordinal()] = new CreatureMaxHealthChangedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_WARPED.ordinal()] = new CreatureWarpedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CURRENT_REALM_TIME.ordinal()] = new CurrentTimeCommandHandler(game);
		actionHandlers[ActionId.COMMAND_ENTERED_REALM.ordinal()] = new EnteredRealmCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_EXPERIENCE_GAINED.ordinal()] = new ExperienceGainedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_FRIEND_CAME_ONLINE.ordinal()] = new FriendCameOnlineCommandHandler(game);
		actionHandlers[ActionId.COMMAND_FRIEND_WENT_OFFLINE.ordinal()] = new FriendWentOfflineCommandHandler(game);
		actionHandlers[ActionId.COMMAND_GROUND_ENTITY_PERISHED.ordinal()] = new GroundEntityPerishedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_HIGH_SCORES_LIST.ordinal()] = new HighScoresListCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_IN_COMBAT.ordinal()] = new InCombatCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_GIVEN_ITEM.ordinal()] = new PlayerGivenItemCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_LEVEL_GAINED.ordinal()] = new LevelGainedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_LIQUID_SPLAT_ENTITY.ordinal()] = new LiquidSplatCommandHandler(game);
		actionHandlers[ActionId.COMMAND_LOOT_DROP.ordinal()] = new LootDropCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_MAP_TRANSITION_STARTED.ordinal()] = new MapTransitionStartedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_POSITION_DESYNCHRONISED.ordinal()] = new PlayerDesynchronizedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_POSITION_RESYNCHRONISED.ordinal()] = new PlayerResynchronizedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_MOVE_REJECTED.ordinal()] = new PlayerMoveRejectedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_OUT_OF_COMBAT.ordinal()] = new OutOfCombatCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_ENTERED_CHAT_CHANNEL.ordinal()] = new PlayerEnteredChatChannelCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_LEFT_CHAT_CHANNEL.ordinal()] = new PlayerLeftChatChannelCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_MANA_CHANGED.ordinal()] = new PlayerManaChangedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_REGENERATION.ordinal()] = new PlayerRegenerationCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_TRADE_CANCELLED.ordinal()] = new PlayerTradeCancelledCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_TRADE_COMPLETED.ordinal()] = new PlayerTradeCompletedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_TRADE_OFFER.ordinal()] = new PlayerTradeOfferCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED.ordinal()] = new PlayerTradeRequestAcceptedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_VITALS_CHANGED.ordinal()] = new PlayerVitalsChangedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PVP_STATUS.ordinal()] = new PvpStatusCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED.ordinal()] = new RespawnTransitionCommandHandler(game);
		actionHandlers[ActionId.COMMAND_SERVER_SHUTDOWN.ordinal()] = new ServerShutdownCommandHandler(game);
		actionHandlers[ActionId.COMMAND_TARGET_LOST.ordinal()] = new TargetLostCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_TRADE_REQUEST.ordinal()] = new TradeRequestCommandHandler(game);
		actionHandlers[ActionId.COMMAND_WHISPER_MESSAGE.ordinal()] = new WhisperMessageCommandHandler(game);
		actionHandlers[ActionId.COMMAND_WHISPER_NOTIFICATION.ordinal()] = new WhisperNotificationCommandHandler(game);
		actionHandlers[ActionId.COMMAND_VERBALISE_CREATURE_SPELL.ordinal()] = new VerbaliseCreatureSpellCommandHandler(game);
		actionHandlers[ActionId.COMMAND_VERBALISE_FOOD_EATEN.ordinal()] = new VerbaliseFoodEatenCommandHandler(game);
		actionHandlers[ActionId.COMMAND_ENVIRONMENT_ATTACKED.ordinal()] = new EnvironmentAttackedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_CREATURE_EFFECT.ordinal()] = new CreatureEffectCommandHandler(game);
		actionHandlers[ActionId.COMMAND_REMOVE_ITEM.ordinal()] = new ItemRemovedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_SUPPORTER_STATUS_CHANGED.ordinal()] = new SupporterStatusChangedCommandHandler(game);
		actionHandlers[ActionId.COMMAND_SET_INTOXICATION.ordinal()] = new SetIntoxicationCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_INVITED_TO_PARTY.ordinal()] = new PlayerInvitedToPartyCommandHandler(game);
		actionHandlers[ActionId.COMMAND_REMOVE_PARTY_INVITE.ordinal()] = new RemovePartyInviteCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_LEFT_PARTY.ordinal()] = new PlayerLeftPartyCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PLAYER_JOINED_PARTY.ordinal()] = new PlayerJoinedPartyCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PARTY_MEMBER_CONNECTION_STATUS.ordinal()] = new PartyMemberConnectionStatusCommandHandler(game);
		actionHandlers[ActionId.COMMAND_PARTY_MEMBER_RANK_CHANGED.ordinal()] = new PartyMemberRankChangedCommandHandler(game);
	}

	/**
	 * Meant to be called repeatedly from a single thread. Each call drains everything submitted
	 * since the previous call and runs the handlers on the caller's thread, so handlers can change
	 * game state without locking against each other.
	 */
	public void process() {
		synchronized(newActions) {
			// With nothing queued, the copy and the loop are skipped entirely. actionsToProcess is
			// left as it was, which is empty after any run that reached the final clear.
			if (newActions.size == 0) return;
			// Only references are copied, in order. Example: if newActions holds A then B,
			// actionsToProcess becomes A, B. Clearing newActions straight after, still under the
			// lock, makes sure each action is taken exactly once. A C submitted after the lock is
			// released waits in newActions for the next call.
			actionsToProcess.addAll(newActions);
			newActions.clear(); // Reset
		}

		// Handlers run strictly in submission order, one at a time. If handleAction throws, the
		// method exits before returnInstance and before the final clear. The failed action and
		// those after it then stay in actionsToProcess, and the next call that finds new actions
		// appends the new ones behind them and starts again from index 0.
		for (int i = 0; i < actionsToProcess.size; i++) {
			Action action = actionsToProcess.get(i);
			// Example: a CALLBACK_LOGIN action reads slot CALLBACK_LOGIN.ordinal(), which
			// registerRespondingActionHandlers filled with a LoginResponseHandler. A
			// COMMAND_CREATURE_MOVED action lands on the CreatureMovedCommandHandler stored by
			// registerCommandActionHandlers.
			ClientSideActionHandler handler = actionHandlers[action.getActionId().ordinal()];
			// An id with no registered handler is not fatal. It is logged at error level, the
			// action is skipped, and the loop moves on to the next entry.
			if (handler == null) {
				log.error("No ActionHandler registered for ActionId [{}], ignoring action", action.getActionId());
			} else {
				// The handler gets the pooled instance itself, not a copy, and runs to completion
				// before the next action is looked at.
				handler.handleAction(action);
			}

			// Runs for handled and unhandled actions alike, right after their turn. Once an action
			// is back in the pool, any reference a handler kept after handleAction returned points
			// at an object the pool owns again.
			actionPool.returnInstance(action);
		}

		// Emptying the batch buffer lets the next call start at index 0. It also stops this array
		// from keeping references to actions that now belong to the pool.
		actionsToProcess.clear();
	}

	/**
	 * May be called from any thread. It holds the same newActions monitor as process, so an add
	 * can never fall between the copy and the clear there. The action is not checked: a null would
	 * be queued and then fail with NullPointerException at action.getActionId() in process. After
	 * this call the action is returned to actionPool by process once handled.
	 */
	public void submitAction(Action action) {
		synchronized(newActions) {
			newActions.add(action);
		}
	}

	/**
	 * Package-private access to the live incoming queue, not a copy; changes made through it
	 * affect what process will take. Any access that may overlap submitAction must hold this
	 * array's own monitor, as submitAction and process do.
	 */
	Array<Action> getNewActions() {
		return newActions;
	}

	/**
	 * Package-private access to the live batch buffer. It holds entries only while process is
	 * looping, or after a handler threw, and is empty otherwise.
	 */
	Array<Action> getActionsToProcess() {
		return actionsToProcess;
	}

	/**
	 * Empties both buffers without taking the newActions lock, so it depends on no submitAction
	 * running on another thread at the same moment. The discarded actions are not passed to
	 * actionPool.returnInstance, so this processor simply lets go of them instead of recycling
	 * them.
	 */
	public void clear() {
		newActions.clear();
		actionsToProcess.clear();
	}
}
