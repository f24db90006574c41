/*
 * Binds each message kind to the Action subclass that carries it, so code holding a constant can
 * reach that class through callbackClass(). Each constant passes a class literal to the
 * constructor, which stores it in a final field, and Lombok generates the fluent accessor for that
 * field. ALL_KINDS caches values() once and holds the constants in declaration order, so a
 * constant's position in that array equals its ordinal. One constant binds no class and yields
 * null.
 */
package app.network;

import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * Declaration order matters to any lookup by ordinal or by ALL_KINDS index. Inserting a constant
 * anywhere but at the end, or moving one, shifts the ordinal and array index of every constant
 * after it. Appending keeps all existing positions as they are.
 */
public enum MessageKind {

  /**
   * The stored class is null here, so callbackClass() returns null for this constant alone. It has
   * ordinal 0 and is ALL_KINDS[0]. Code that reflects on or instantiates callbackClass() has to
   * treat this kind apart from the rest, or it will dereference null.
   */
  ACTION_RESPONSE_FLAG(null),
  /**
   * This is the first constant that binds a class. It has ordinal 1, so ALL_KINDS[1] returns it,
   * and its callbackClass() returns the class literal given in its parentheses.
   */
  CALLBACK_HANDSHAKE                            (app.dialogs.HandshakeCallback.class),
  CALLBACK_REQUEST_PASSWORD_RESET               (passwordreset.RequestPasswordResetCallback.class),
  CALLBACK_CREATE_ACCOUNT                       (account.CreateAccountCallback.class),
  CALLBACK_LOGIN                                (app.login.LoginCallback.class),
  COMMAND_PARTY_MEMBER_RANK_CHANGED             (commands.PartyMemberRankChangedCommand.class),
  COMMAND_UNLISTEN_FROM_MAP_CHUNK               (commands.UnlistenFromMapChunkCommand.class),
  COMMAND_CURRENT_REALM_TIME                    (commands.CurrentTimeCommand.class),
  CALLBACK_PING_PONG                            (network.ping.PingCallback.class),
  REQUEST_PLAYER_CANCEL_TRADE                   (dortaRix.PlayerCancelTradeRequest.class),
  COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED     (commands.RespawnTransitionStartedCommand.class),
  CALLBACK_SELL_ITEM                            (game.messages.SellItemCallback.class),
  COMMAND_PLAYER_IN_PVP_COMBAT                  (commands.PlayerInPvpCombatCommand.class),
  CALLBACK_PUNISH_PLAYER                        (app.punish.PunishPlayerCallback.class),
  COMMAND_VERBALISE_CREATURE_SPELL              (commands.VerbaliseCreatureSpellCommand.class),
  CALLBACK_ENCHANT_ITEM                         (app.enchant.packet.EnchantItemCallback.class),
  REQUEST_PLAYER_TRADE_OFFER                    (app.network.requests.PlayerTradeOfferRequest.class),
  CALLBACK_GET_PLAYER_BASICS_FOR_NAME           (playerlookup.GetPlayerBasicsByNameCallback.class),
  REQUEST_SET_TEMPLE                            (app.network.requests.SetTempleRequest.class),
  CALLBACK_EAT_ITEM                             (zenreria.EatItemCallback.class),
  COMMAND_PLAYER_LEFT_CHAT_CHANNEL              (commands.PlayerLeftChatChannelCommand.class),
  COMMAND_PLAYER_LEVEL_GAINED                   (commands.PlayerGainedLevelCommand.class),
  COMMAND_CREATURE_JOINED_MAP                   (commands.CreatureJoinedMapCommand.class),
  CALLBACK_GET_SHOP_DATA                        (app.network.targeted.TargetedActionCallback.class),
  COMMAND_PLAYER_MONSTER_IMMUNITY_EXPIRED       (commands.PlayerMonsterImmunityExpiredCommand.class),
  COMMAND_PLAYER_EXHAUSTION_CHANGED             (commands.PlayerExhaustionChangedCommand.class),
  COMMAND_ADD_PORTAL                            (commands.AddPortalCommand.class),
  COMMAND_SET_INTOXICATION                      (commands.SetIntoxicationCommand.class),
  CALLBACK_REVOKE_PUNISHMENT                    (moderation.revoke.RevokePunishmentCallback.class),
  COMMAND_PLAYER_TRADE_REQUEST                  (commands.PlayerTradeRequestCommand.class),
  COMMAND_GROUND_ENTITY_PERISHED                (commands.GroundEntityPerishedCommand.class),
  CALLBACK_CHANGE_PASSWORD                      (network.account.ChangePasswordCallback.class),
  CALLBACK_WITHDRAW_ITEM                        (PCRA90dlt11zab4Oh2HAm6YQtxB.WithdrawItemCallback.class),
  COMMAND_REMOVE_ITEM                           (commands.PlayerItemRemovedCommand.class),
  COMMAND_PLAYER_JOINED_PARTY                   (commands.PlayerJoinedPartyCommand.class),
  CALLBACK_GET_FERRY_DATA                       (ferry.GetFerryDataCallback.class),
  COMMAND_CREATURE_HEALED                       (commands.CreatureHealedCommand.class),
  REQUEST_WHISPER_MESSAGE                       (dortaRix.WhisperMessageRequest.class),
  REQUEST_CHAT_MESSAGE                          (dortaRix.ChatMessageRequest.class),
  CALLBACK_EQUIP_ITEM                           (eZGedrPWZDmkS0wsAtRE83owe1B.EquipItemCallback.class),
  COMMAND_PLAYER_VITALS_CHANGED                 (commands.PlayerVitalsChagedCommand.class),
  COMMAND_TARGET_LOST                           (commands.TargetLostCommand.class),
  REQUEST_PLAYER_EMOTE                          (dortaRix.InteractionRequest.class),
  REQUEST_UNHANDLED_CLIENT_EXCEPTION            (dortaRix.UnhandledClientExceptionRequest.class),
  CALLBACK_DEPOSIT_ITEM                         (BraneNor.DepositItemCallback.class),
  COMMAND_PLAYER_GIVEN_ITEM                     (commands.PlayerGivenItemCommand.class),
  COMMAND_PLAYER_OUT_OF_PVE_COMBAT              (commands.PlayerOutOfPveCombatCommand.class),
  COMMAND_CREATURE_MAX_HEALTH_CHANGED           (commands.CreatureMaxHealthChangedCommand.class),
  REQUEST_PLAYER_FACE_DIRECTION                 (dortaRix.PlayerFaceDirectionRequest.class),
  CALLBACK_FIRE_RUNE                            (fire.rune.FireRuneCallback.class),
  COMMAND_SUPPORTER_STATUS_CHANGED              (commands.SupporterStatusChangedCommand.class),
  CALLBACK_TAKE_FERRY                           (d2EBgWUnp771JthHSjis8VEjUT.TakeFerryCallback.class),
  COMMAND_ADD_VITALS_MODIFIER                   (commands.AddVitalsModifierCommand.class),
  COMMAND_PLAYER_POSITION_DESYNCHRONISED        (commands.PlayerDesynchronizedCommand.class),
  CALLBACK_PICK_UP_LOOT                         (app.network.loot.PickupLootCallback.class),
  CALLBACK_ADD_FRIEND_BY_NAME                   (friends.AddFriendByNameCallback.class),
  CALLBACK_DRINK_ITEM                           (app.drink.DrinkItemCallback.class),
  REQUEST_PLAYER_SET_APPEARANCE                 (dortaRix.PlayerSetAppearanceRequest.class),
  COMMAND_AOE_EFFECT                            (commands.CreatureAOEAttackedCommand.class),
  COMMAND_REMOVE_PARTY_INVITE                   (commands.RemovePartyInviteCommand.class),
  COMMAND_VERBALISE_FOOD_EATEN                  (commands.VerbaliseFoodEatenCommand.class),
  COMMAND_SERVER_SHUTDOWN                       (commands.ServerShutdownCommand.class),
  CALLBACK_INVITE_PLAYER_TO_PARTY               (partyinvite.InvitePlayerToPartyCallback.class),
  CALLBACK_UNEQUIP_ITEM                         (app.item.ItemToInventoryCallback.class),
  CALLBACK_LOOT_INFO                            (game.loot.LootBagOpenCallback.class),
  COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED         (commands.PlayerTradeRequestAcceptedCommand.class),
  CALLBACK_GET_NPC_DETAILS                      (RenleLor.NpcDetailsCallback.class),
  COMMAND_PLAYER_MANA_CHANGED                   (commands.PlayerManaChangedCommand.class),
  COMMAND_ITEM_DESTROYED                        (commands.ItemDestroyedCommand.class),
  CALLBACK_GET_PLAYER_DETAILS                   (playerdetails.GetPlayerDetailsCallback.class),
  COMMAND_PLAYER_IN_PVE_COMBAT                  (commands.PlayerInPveCombatCommand.class),
  REQUEST_FAVOURITE_ITEM                        (dortaRix.FavouriteItemRequest.class),
  COMMAND_ADD_LEVEL_GATE                        (commands.AddLevelGateCommand.class),
  COMMAND_LIQUID_SPLAT_ENTITY                   (commands.LiquidSplatEntityCommand.class),
  CALLBACK_SET_HOTKEY                           (hotkeys.HotkeyCallback.class),
  COMMAND_CREATURE_MOVED                        (commands.CreatureMovedCommand.class),
  COMMAND_PARTY_MEMBER_CONNECTION_STATUS        (commands.PartyMemberConnectionStatusCommand.class),
  CALLBACK_PURCHASE_ITEM                        (shop.purchase.PurchaseItemCallback.class),
  COMMAND_CREATURE_ATTACKED                     (commands.CreatureAttackedCommand.class),
  /**
   * Worked index: counting from ACTION_RESPONSE_FLAG at 0, with one constant per entry, this
   * constant has ordinal 79, so ALL_KINDS[79] == COMMAND_PLAYER_INVITED_TO_PARTY.
   */
  COMMAND_PLAYER_INVITED_TO_PARTY               (commands.PlayerInvitedToPartyCommand.class),
  COMMAND_ENVIRONMENT_ATTACKED                  (commands.EnvironmentAttackedCommand.class),
  COMMAND_PLAYER_OUT_OF_PVP_COMBAT              (commands.PlayerOutOfPvpCombatCommand.class),
  REQUEST_PLAYER_RESPAWN                        (app.network.requests.PlayerRespawnRequest.class),
  REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER        (dortaRix.PromoteMessage.class),
  CALLBACK_ACCEPT_PARTY_INVITE                  (party.AcceptPartyInviteCallback.class),
  CALLBACK_GET_CRIMINAL_RECORD                  (criminal.GetCriminalRecordCallback.class),
  COMMAND_CHAT_MESSAGE                          (commands.CreatureChatMessageCommand.class),
  COMMAND_PVP_STATUS                            (commands.PvpStatusCommand.class),
  COMMAND_CREATURE_APPEARANCE_CHANGED           (commands.CreatureAppearanceChangedCommand.class),
  REQUEST_PING                                  (dortaRix.PingRequest.class),
  COMMAND_PLAYER_ENTERED_CHAT_CHANNEL           (commands.PlayerEnteredChatChannelCommand.class),
  CALLBACK_PLAY_STORE_PURCHASE_UPDATED          (evvanor.EvvaNorUpdateCallback.class),
  CALLBACK_MY_ACCOUNT                           (myaccount.api.MyAccountCallback.class),
  CALLBACK_MAP_TRANSITION_COMPLETED             (game.map.transition.MapTransitionCompletedCallback.class),
  CALLBACK_CREATE_HERO                          (createhero.HeroDraft.class),
  REQUEST_SESSION_KEEPALIVE                     (dortaRix.KeepSessionAliveRequest.class),
  COMMAND_PLAYER_POSITION_RESYNCHRONISED        (commands.PlayerResynchronisedCommand.class),
  COMMAND_CREATURE_WARPED                       (commands.CreatureWarpedCommand.class),
  COMMAND_REMOVE_STATIC_ENTITY                  (commands.RemoveStaticEntityCommand.class),
  COMMAND_HIGH_SCORES_LIST                      (commands.HighScoreListCommand.class),
  COMMAND_FRIEND_CAME_ONLINE                    (commands.FriendCameOnlineCommand.class),
  COMMAND_CREATURE_EFFECT                       (commands.CreatureEffectCommand.class),
  CALLBACK_GET_MODERATION_LOGS                  (moderation.GetModerationLogsCallback.class),
  COMMAND_CHAT_NOTIFICATION                     (commands.ChatNotificationCommand.class),
  COMMAND_PLAYER_LEFT_PARTY                     (commands.PlayerLeftPartyCommand.class),
  COMMAND_AMMUNITION_EXPIRED                    (commands.AmmunitionExpiredCommand.class),
  REQUEST_PLAYER_LEAVE_CHAT_CHANNEL             (dortaRix.PlayerLeaveChatChannelRequest.class),
  COMMAND_PLAYER_MAP_TRANSITION_STARTED         (commands.MapTransitionStartedCommand.class),
  CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION     (SrrwH1XaMbrujAY1kUletg85fU.ResendEmailChangeConfirmationCallback.class),
  CALLBACK_RESEND_EMAIL_VERIFICATION_CODE       (app.verification.email.ResendEmailVerificationCallback.class),
  COMMAND_CREATURE_DIRECTION_CHANGED            (commands.CreatureDirectionChangedCommand.class),
  CALLBACK_SET_TARGET                           (message.settarget.SetTargetCallback.class),
  CALLBACK_GET_PLAYER_STATS                     (packet.getplayerstats.GetPlayerStatsCallback.class),
  CALLBACK_CHAT_COMMAND                         (game.chat.command.ChatCommandCallback.class),
  COMMAND_PLAYER_REGENERATION                   (commands.PlayerRegenerationCommand.class),
  CALLBACK_ACTIVATE_CONSUMABLE                  (actioncomplete.ActionCompleteCallback.class),
  COMMAND_ENTERED_REALM                         (commands.EnteredRealmCommand.class),
  CALLBACK_SET_SPELL_HOTKEY                     (norneria.SetSpellHotkeyCallback.class),
  REQUEST_PLAYER_PUSH                           (dortaRix.PlayerPushRequest.class),
  /**
   * A second check of the count: this constant has ordinal 119. Removing any constant above it
   * would drop that ordinal to 118 and move its ALL_KINDS slot by one.
   */
  COMMAND_PLAYER_TRADE_CANCELLED                (commands.PlayerTradeCancelledCommand.class),
  CALLBACK_RENAME_HERO                          (heroes.RenameHeroCallback.class),
  COMMAND_PLAYER_TRADE_OFFER                    (commands.PlayerTradeOfferCommand.class),
  COMMAND_PLAYER_TRADE_COMPLETED                (commands.PlayerTradeCompletedCommand.class),
  CALLBACK_CANCEL_EMAIL_CHANGE                  (emailcancel.ScreenKind.class),
  COMMAND_ADD_SIGN                              (commands.AddSignCommand.class),
  COMMAND_CREATURE_GAINED_LEVEL                 (commands.CreatureGainedLevelCommand.class),
  REQUEST_REJECT_PARTY_INVITE                   (dortaRix.RemoveCreatureAction.class),
  CALLBACK_REMOVE_FRIEND                        (removefriend.RemoveFriendCallback.class),
  COMMAND_SHOW_EFFECT_ANIMATION                 (commands.ShowEffectAnimationCommand.class),
  COMMAND_BODY_ENTITY                           (commands.AddBodyCommand.class),
  CALLBACK_DELETE_HERO                          (packet.deletehero.DeleteHeroCallback.class),
  CALLBACK_GET_APPEARANCE                       (qILKD7gJu4Ch9x5ebJgCYoQC0b.GetAppearanceCallback.class),
  CALLBACK_GET_DEVICE_HISTORY                   (app.devicehistory.GetDeviceHistoryCallback.class),
  COMMAND_PARTY_MEMBER_POSITION                 (commands.PartyMemberPositionCommand.class),
  REQUEST_REMOVE_PLAYER_FROM_PARTY              (dortaRix.RemovePlayerFromPartyRequest.class),
  REQUEST_PLAYER_TRADE_FINALISED                (dortaRix.PlayerTradeFinalisedRequest.class),
  CALLBACK_GET_GOOGLE_PLAY_PURCHASES            (bribevan.GetBribeVanCallback.class),
  COMMAND_CREATURE_EMOTE                        (commands.CreatureEmoteCommand.class),
  CALLBACK_ACTIVATE_SPELL                       (network.spell.ActivateSpellCallback.class),
  COMMAND_CREATURE_LEFT_MAP                     (commands.CreatureLeftMapCommand.class),
  REQUEST_PLAYER_JOIN_CHAT_CHANNEL              (dortaRix.PlayerJoinChatChannelRequest.class),
  REQUEST_PLAYER_MOVE                           (app.network.requests.PlayerMoveRequest.class),
  REQUEST_ENTER_REALM                           (dortaRix.EnterRealmRequest.class),
  CALLBACK_GET_ENCHANTER_DATA                   (game.map.move.MapMoveCallback.class),
  COMMAND_PLAYER_ZONE_CHANGED                   (commands.PlayerZoneChangedCommand.class),
  COMMAND_PLAYER_EXPERIENCE_GAINED              (commands.ExperienceGainedCommand.class),
  CALLBACK_GET_ACCOUNT                          (app.account2.GetAccountCallback.class),
  REQUEST_GET_HIGH_SCORES                       (dortaRix.GetHighScoresRequest.class),
  COMMAND_FRIEND_WENT_OFFLINE                   (commands.FriendWentOfflineCommand.class),
  CALLBACK_ADD_FRIEND_BY_ID                     (friends.AddFriendByIdCallback.class),
  COMMAND_PLAYER_MOVE_REJECTED                  (commands.PlayerMoveRejectedCommand.class),
  CALLBACK_DESTROY_ITEM                         (items.DestroyItemCallback.class),
  CALLBACK_GET_TEMPLE_DATA                      (app.temple.TempleDataCallback.class),
  CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS         (emailchange.EmailChangeCallback.class),
  COMMAND_LOOT_DROP                             (commands.LootDropCommand.class),
  COMMAND_CREATURE_REGEN_HEALTH                 (commands.CreatureRegenHealthCommand.class),
  REQUEST_MENU_PING                             (dortaRix.MenuPingRequest.class),
  CALLBACK_INITIATE_TRADE                       (ralvador.InitiateTradeCallback.class),
  /**
   * This is the last constant, at ordinal 158. With 159 constants in all, ALL_KINDS.length is 159
   * and valid indexes run from 0 to 158. A kind appended after it would take ordinal 159 and leave
   * every existing position unchanged. The semicolon that follows ends the constant list before
   * the field and constructor.
   */
  CALLBACK_GET_BANK_DATA                        (getbankdata.GetBankDataCallback.class)
  ;

  @Getter
  @Accessors(fluent = true)
  private final Class<? extends Action> callbackClass;

  /**
   * Enum constructors are implicitly private and run once per constant during class
   * initialization, in declaration order. The bound on the parameter means every class literal in
   * the list must be a subtype of Action, or the enum fails to compile. A null literal still
   * passes that bound, which is how the first constant stores no class. The bound is all the
   * compiler checks, so the class a constant binds is whatever literal it passes, whatever the
   * constant is called. This constructor runs before ALL_KINDS is assigned, so reading that array
   * from here would see null.
   */
  MessageKind(Class<? extends Action> callbackClass) {
    this.callbackClass = callbackClass;
  }

  /**
   * values() returns a fresh copy of the constant array on every call, so caching it here
   * allocates that copy only once. Static fields in an enum are initialized after all of its
   * constants, so this call sees all 159 of them. For every constant k, ALL_KINDS[k.ordinal()] ==
   * k holds. An index outside 0 to 158 throws ArrayIndexOutOfBoundsException, so any index taken
   * from outside the enum has to be range-checked before lookup.
   */
  public static final MessageKind[] ALL_KINDS = MessageKind.values();
}
