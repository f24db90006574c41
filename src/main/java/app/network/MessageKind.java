package app.network;

import lombok.Getter;
import lombok.experimental.Accessors;

/**
 * Each constant ties one message kind to the class that carries its payload. Declaration order
 * fixes each constant's ordinal() and its position in values() and ALL_KINDS; constants are not
 * sorted by name or prefix. If anything looks kinds up by position, inserting, removing or
 * reordering a constant shifts the index of every constant after it, so new kinds are safest
 * appended at the end.
 */
public enum MessageKind {

  /**
   * This is the only constant with no payload class, so callbackClass() returns null for it. Any
   * code that goes from a kind to its class, for example to create or cast an instance, has to
   * handle this case first or it will fail on null. As the first constant its ordinal is 0, and
   * ALL_KINDS[0] is this constant.
   */
  ACTION_RESPONSE_FLAG(null),
  /**
   * From here on, each argument must be a subtype of BankSlotData, and the compiler checks this
   * against the constructor's parameter type. Passing a class outside that bound will not compile.
   */
  CALLBACK_HANDSHAKE                            (app.dialogs.ClientActions.HandshakeCallback.class),
  CALLBACK_REQUEST_PASSWORD_RESET               (passwordreset.PasswordReset.RequestPasswordResetCallback.class),
  CALLBACK_CREATE_ACCOUNT                       (account.AccountCreation.CreateAccountCallback.class),
  CALLBACK_LOGIN                                (app.login.Login.LoginCallback.class),
  COMMAND_PARTY_MEMBER_RANK_CHANGED             (commands.Messages.PartyMemberRankChangedCommand.class),
  COMMAND_UNLISTEN_FROM_MAP_CHUNK               (commands.Messages.UnlistenFromMapChunkCommand.class),
  COMMAND_CURRENT_REALM_TIME                    (commands.Messages.CurrentTimeCommand.class),
  CALLBACK_PING_PONG                            (network.ping.TimestampTypes.PingCallback.class),
  REQUEST_PLAYER_CANCEL_TRADE                   (dortaRix.PlayerCancelTradeRequest.class),
  COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED     (commands.Messages.RespawnTransitionStartedCommand.class),
  CALLBACK_SELL_ITEM                            (game.messages.ShopMessages.SellItemCallback.class),
  COMMAND_PLAYER_IN_PVP_COMBAT                  (commands.Messages.PlayerInPvpCombatCommand.class),
  CALLBACK_PUNISH_PLAYER                        (app.punish.Punish.PunishPlayerCallback.class),
  COMMAND_VERBALISE_CREATURE_SPELL              (commands.Messages.VerbaliseCreatureSpellCommand.class),
  CALLBACK_ENCHANT_ITEM                         (app.enchant.packet.ItemActionTypes.EnchantItemCallback.class),
  REQUEST_PLAYER_TRADE_OFFER                    (app.network.requests.PlayerTradeOfferRequest.class),
  CALLBACK_GET_PLAYER_BASICS_FOR_NAME           (playerlookup.PlayerLookup.GetPlayerBasicsByNameCallback.class),
  REQUEST_SET_TEMPLE                            (app.network.requests.SetTempleRequest.class),
  CALLBACK_EAT_ITEM                             (zenreria.ZenreRia.ZenreRiaCallback.class),
  COMMAND_PLAYER_LEFT_CHAT_CHANNEL              (commands.Messages.PlayerLeftChatChannelCommand.class),
  COMMAND_PLAYER_LEVEL_GAINED                   (commands.Messages.PlayerGainedLevelCommand.class),
  COMMAND_CREATURE_JOINED_MAP                   (commands.Messages.CreatureJoinedMapCommand.class),
  CALLBACK_GET_SHOP_DATA                        (shop.data.ShopData.GetShopDataCallback.class),
  COMMAND_PLAYER_MONSTER_IMMUNITY_EXPIRED       (commands.Messages.PlayerMonsterImmunityExpiredCommand.class),
  COMMAND_PLAYER_EXHAUSTION_CHANGED             (commands.Messages.PlayerExhaustionChangedCommand.class),
  COMMAND_ADD_PORTAL                            (commands.Messages.AddPortalCommand.class),
  COMMAND_SET_INTOXICATION                      (commands.Messages.SetIntoxicationCommand.class),
  CALLBACK_REVOKE_PUNISHMENT                    (moderation.revoke.Revoke.RevokePunishmentCallback.class),
  COMMAND_PLAYER_TRADE_REQUEST                  (commands.Messages.PlayerTradeRequestCommand.class),
  COMMAND_GROUND_ENTITY_PERISHED                (commands.Messages.GroundEntityPerishedCommand.class),
  CALLBACK_CHANGE_PASSWORD                      (account.NetworkAccount.ChangePasswordCallback.class),
  CALLBACK_WITHDRAW_ITEM                        (bank.Withdraw.WithdrawItemCallback.class),
  COMMAND_REMOVE_ITEM                           (commands.Messages.PlayerItemRemovedCommand.class),
  COMMAND_PLAYER_JOINED_PARTY                   (commands.Messages.PlayerJoinedPartyCommand.class),
  CALLBACK_GET_FERRY_DATA                       (ferry.Ferry.GetFerryDataCallback.class),
  COMMAND_CREATURE_HEALED                       (commands.Messages.CreatureHealedCommand.class),
  REQUEST_WHISPER_MESSAGE                       (dortaRix.WhisperMessageRequest.class),
  REQUEST_CHAT_MESSAGE                          (dortaRix.ChatMessageRequest.class),
  CALLBACK_EQUIP_ITEM                           (equip.Equip.EquipItemCallback.class),
  COMMAND_PLAYER_VITALS_CHANGED                 (commands.Messages.PlayerVitalsChangedCommand.class),
  COMMAND_TARGET_LOST                           (commands.Messages.TargetLostCommand.class),
  REQUEST_PLAYER_EMOTE                          (dortaRix.InteractionRequest.class),
  REQUEST_UNHANDLED_CLIENT_EXCEPTION            (dortaRix.UnhandledClientExceptionRequest.class),
  CALLBACK_DEPOSIT_ITEM                         (bank.Deposit.DepositItemCallback.class),
  COMMAND_PLAYER_GIVEN_ITEM                     (commands.Messages.PlayerGivenItemCommand.class),
  COMMAND_PLAYER_OUT_OF_PVE_COMBAT              (commands.Messages.PlayerOutOfPveCombatCommand.class),
  COMMAND_CREATURE_MAX_HEALTH_CHANGED           (commands.Messages.CreatureMaxHealthChangedCommand.class),
  REQUEST_PLAYER_FACE_DIRECTION                 (dortaRix.PlayerFaceDirectionRequest.class),
  CALLBACK_FIRE_RUNE                            (fire.rune.Rune.FireRuneCallback.class),
  COMMAND_SUPPORTER_STATUS_CHANGED              (commands.Messages.SupporterStatusChangedCommand.class),
  CALLBACK_TAKE_FERRY                           (ferry.FerryTransport.TakeFerryCallback.class),
  COMMAND_ADD_VITALS_MODIFIER                   (commands.Messages.AddVitalsModifierCommand.class),
  COMMAND_PLAYER_POSITION_DESYNCHRONISED        (commands.Messages.PlayerDesynchronizedCommand.class),
  CALLBACK_PICK_UP_LOOT                         (app.network.loot.Loot.PickupLootCallback.class),
  CALLBACK_ADD_FRIEND_BY_NAME                   (friends.AddFriend.AddFriendByNameCallback.class),
  CALLBACK_DRINK_ITEM                           (app.drink.Drink.DrinkItemCallback.class),
  REQUEST_PLAYER_SET_APPEARANCE                 (dortaRix.PlayerSetAppearanceRequest.class),
  COMMAND_AOE_EFFECT                            (commands.Messages.CreatureAOEAttackedCommand.class),
  COMMAND_REMOVE_PARTY_INVITE                   (commands.Messages.RemovePartyInviteCommand.class),
  COMMAND_VERBALISE_FOOD_EATEN                  (commands.Messages.VerbaliseFoodEatenCommand.class),
  COMMAND_SERVER_SHUTDOWN                       (commands.Messages.ServerShutdownCommand.class),
  CALLBACK_INVITE_PLAYER_TO_PARTY               (party.PartyActions.InvitePlayerToPartyCallback.class),
  CALLBACK_UNEQUIP_ITEM                         (equip.Unequip.UnequipItemCallback.class),
  CALLBACK_LOOT_INFO                            (app.network.loot.LootInfo.LootInfoCallback.class),
  COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED         (commands.Messages.PlayerTradeRequestAcceptedCommand.class),
  CALLBACK_GET_NPC_DETAILS                      (npc.Npc.NpcDetailsCallback.class),
  COMMAND_PLAYER_MANA_CHANGED                   (commands.Messages.PlayerManaChangedCommand.class),
  COMMAND_ITEM_DESTROYED                        (commands.Messages.ItemDestroyedCommand.class),
  CALLBACK_GET_PLAYER_DETAILS                   (playerdetails.PlayerDetails.GetPlayerDetailsCallback.class),
  COMMAND_PLAYER_IN_PVE_COMBAT                  (commands.Messages.PlayerInPveCombatCommand.class),
  REQUEST_FAVOURITE_ITEM                        (app.network.requests.FavouriteItemRequest.class),
  COMMAND_ADD_LEVEL_GATE                        (commands.Messages.AddLevelGateCommand.class),
  COMMAND_LIQUID_SPLAT_ENTITY                   (commands.Messages.LiquidSplatEntityCommand.class),
  CALLBACK_SET_HOTKEY                           (hotkey.Hotkey.SetHotkeyCallback.class),
  COMMAND_CREATURE_MOVED                        (commands.Messages.CreatureMovedCommand.class),
  COMMAND_PARTY_MEMBER_CONNECTION_STATUS        (commands.Messages.PartyMemberConnectionStatusCommand.class),
  CALLBACK_PURCHASE_ITEM                        (shop.purchase.Purchase.PurchaseItemCallback.class),
  COMMAND_CREATURE_ATTACKED                     (commands.Messages.CreatureAttackedCommand.class),
  COMMAND_PLAYER_INVITED_TO_PARTY               (commands.Messages.PlayerInvitedToPartyCommand.class),
  COMMAND_ENVIRONMENT_ATTACKED                  (commands.Messages.EnvironmentAttackedCommand.class),
  COMMAND_PLAYER_OUT_OF_PVP_COMBAT              (commands.Messages.PlayerOutOfPvpCombatCommand.class),
  REQUEST_PLAYER_RESPAWN                        (app.network.requests.PlayerRespawnRequest.class),
  REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER        (dortaRix.PromoteMessage.class),
  CALLBACK_ACCEPT_PARTY_INVITE                  (party.PartyInvitation.AcceptPartyInviteCallback.class),
  CALLBACK_GET_CRIMINAL_RECORD                  (criminal.CriminalRecords.GetCriminalRecordCallback.class),
  COMMAND_CHAT_MESSAGE                          (commands.Messages.CreatureChatMessageCommand.class),
  COMMAND_PVP_STATUS                            (commands.Messages.PvpStatusCommand.class),
  COMMAND_CREATURE_APPEARANCE_CHANGED           (commands.Messages.CreatureAppearanceChangedCommand.class),
  REQUEST_PING                                  (dortaRix.PingRequest.class),
  COMMAND_PLAYER_ENTERED_CHAT_CHANNEL           (commands.Messages.PlayerEnteredChatChannelCommand.class),
  CALLBACK_PLAY_STORE_PURCHASE_UPDATED          (evvanor.ModuleRegistry.EvvaNorUpdateCallback.class),
  CALLBACK_MY_ACCOUNT                           (myaccount.api.MyAccount.MyAccountCallback.class),
  CALLBACK_MAP_TRANSITION_COMPLETED             (game.map.transition.MapTransition.MapTransitionCompletedCallback.class),
  CALLBACK_CREATE_HERO                          (hero.HeroCreation.HeroDraft.class),
  REQUEST_SESSION_KEEPALIVE                     (dortaRix.KeepSessionAliveRequest.class),
  COMMAND_PLAYER_POSITION_RESYNCHRONISED        (commands.Messages.PlayerResynchronisedCommand.class),
  COMMAND_CREATURE_WARPED                       (commands.Messages.CreatureWarpedCommand.class),
  COMMAND_REMOVE_STATIC_ENTITY                  (commands.Messages.RemoveStaticEntityCommand.class),
  COMMAND_HIGH_SCORES_LIST                      (commands.Messages.HighScoreListCommand.class),
  COMMAND_FRIEND_CAME_ONLINE                    (commands.Messages.FriendCameOnlineCommand.class),
  COMMAND_CREATURE_EFFECT                       (commands.Messages.CreatureEffectCommand.class),
  CALLBACK_GET_MODERATION_LOGS                  (moderation.ModerationLogs.GetModerationLogsCallback.class),
  COMMAND_CHAT_NOTIFICATION                     (commands.Messages.ChatNotificationCommand.class),
  COMMAND_PLAYER_LEFT_PARTY                     (commands.Messages.PlayerLeftPartyCommand.class),
  COMMAND_AMMUNITION_EXPIRED                    (commands.Messages.AmmunitionExpiredCommand.class),
  REQUEST_PLAYER_LEAVE_CHAT_CHANNEL             (dortaRix.PlayerLeaveChatChannelRequest.class),
  COMMAND_PLAYER_MAP_TRANSITION_STARTED         (commands.Messages.PlayerMapTransitionStartedCommand.class),
  CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION     (email.EmailChange.ResendEmailChangeConfirmationCallback.class),
  CALLBACK_RESEND_EMAIL_VERIFICATION_CODE       (app.verification.email.EmailVerification.ResendEmailVerificationCallback.class),
  COMMAND_CREATURE_DIRECTION_CHANGED            (commands.Messages.CreatureDirectionChangedCommand.class),
  CALLBACK_SET_TARGET                           (message.settarget.SetTarget.SetTargetCallback.class),
  CALLBACK_GET_PLAYER_STATS                     (packet.getplayerstats.GetPlayerStats.GetPlayerStatsCallback.class),
  CALLBACK_CHAT_COMMAND                         (game.chat.command.StockTypes.ChatCommandCallback.class),
  COMMAND_PLAYER_REGENERATION                   (commands.Messages.PlayerRegenerationCommand.class),
  CALLBACK_ACTIVATE_CONSUMABLE                  (consumable.Consumable.ActivateConsumableCallback.class),
  COMMAND_ENTERED_REALM                         (commands.Messages.EnteredRealmCommand.class),
  CALLBACK_SET_SPELL_HOTKEY                     (hotkey.NorneRia.SetNorneRiaCallback.class),
  REQUEST_PLAYER_PUSH                           (dortaRix.PlayerPushRequest.class),
  COMMAND_PLAYER_TRADE_CANCELLED                (commands.Messages.PlayerTradeCancelledCommand.class),
  CALLBACK_RENAME_HERO                          (heroes.RenameHeroCallback.class),
  COMMAND_PLAYER_TRADE_OFFER                    (commands.Messages.PlayerTradeOfferCommand.class),
  COMMAND_PLAYER_TRADE_COMPLETED                (commands.Messages.PlayerTradeCompletedCommand.class),
  CALLBACK_CANCEL_EMAIL_CHANGE                  (email.EmailChangeCancel.ScreenKind.class),
  COMMAND_ADD_SIGN                              (commands.Messages.AddSignCommand.class),
  COMMAND_CREATURE_GAINED_LEVEL                 (commands.Messages.CreatureGainedLevelCommand.class),
  REQUEST_REJECT_PARTY_INVITE                   (dortaRix.RemoveCreatureAction.class),
  CALLBACK_REMOVE_FRIEND                        (removefriend.RemoveFriend.RemoveFriendCallback.class),
  COMMAND_SHOW_EFFECT_ANIMATION                 (commands.Messages.ShowEffectAnimationCommand.class),
  COMMAND_BODY_ENTITY                           (commands.Messages.AddBodyCommand.class),
  CALLBACK_DELETE_HERO                          (packet.deletehero.DeleteHero.DeleteHeroCallback.class),
  CALLBACK_GET_APPEARANCE                       (appearance.Appearance.GetAppearanceCallback.class),
  CALLBACK_GET_DEVICE_HISTORY                   (app.devicehistory.Panels.GetDeviceHistoryCallback.class),
  COMMAND_PARTY_MEMBER_POSITION                 (commands.Messages.PartyMemberPositionCommand.class),
  REQUEST_REMOVE_PLAYER_FROM_PARTY              (dortaRix.RemovePlayerFromPartyRequest.class),
  REQUEST_PLAYER_TRADE_FINALISED                (dortaRix.PlayerTradeFinalisedRequest.class),
  CALLBACK_GET_GOOGLE_PLAY_PURCHASES            (bribevan.BribeVan.GetBribeVanCallback.class),
  COMMAND_CREATURE_EMOTE                        (commands.Messages.CreatureEmoteCommand.class),
  CALLBACK_ACTIVATE_SPELL                       (network.spell.Spell.ActivateSpellCallback.class),
  COMMAND_CREATURE_LEFT_MAP                     (commands.Messages.CreatureLeftMapCommand.class),
  REQUEST_PLAYER_JOIN_CHAT_CHANNEL              (dortaRix.PlayerJoinChatChannelRequest.class),
  REQUEST_PLAYER_MOVE                           (app.network.requests.PlayerMoveRequest.class),
  REQUEST_ENTER_REALM                           (dortaRix.EnterRealmRequest.class),
  CALLBACK_GET_ENCHANTER_DATA                   (enchanter.Enchanter.GetEnchanterDataCallback.class),
  COMMAND_PLAYER_ZONE_CHANGED                   (commands.Messages.PlayerZoneChangedCommand.class),
  COMMAND_PLAYER_EXPERIENCE_GAINED              (commands.Messages.PlayerExperienceGainedCommand.class),
  CALLBACK_GET_ACCOUNT                          (app.account2.GetAccountCallback.class),
  REQUEST_GET_HIGH_SCORES                       (dortaRix.GetHighScoresRequest.class),
  COMMAND_FRIEND_WENT_OFFLINE                   (commands.Messages.FriendWentOfflineCommand.class),
  CALLBACK_ADD_FRIEND_BY_ID                     (friends.AddFriendById.AddFriendByIdCallback.class),
  COMMAND_PLAYER_MOVE_REJECTED                  (commands.Messages.PlayerMoveRejectedCommand.class),
  CALLBACK_DESTROY_ITEM                         (items.DamageTypes.DestroyItemCallback.class),
  CALLBACK_GET_TEMPLE_DATA                      (app.temple.Temple.TempleDataCallback.class),
  CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS         (email.ChangeEmail.ChangeEmailAddressCallback.class),
  COMMAND_LOOT_DROP                             (commands.Messages.LootDropCommand.class),
  COMMAND_CREATURE_REGEN_HEALTH                 (commands.Messages.CreatureRegenHealthCommand.class),
  REQUEST_MENU_PING                             (dortaRix.MenuPingRequest.class),
  CALLBACK_INITIATE_TRADE                       (ralvador.ErrorTypes.RalvaDorCallback.class),
  CALLBACK_GET_BANK_DATA                        (getbankdata.Bank.GetBankDataCallback.class)
  ;

  /**
   * Lombok with fluent accessors generates a public method named callbackClass(), not
   * getCallbackClass(). No setter is generated, and the field is final, so the mapping is fixed
   * once each constant is built.
   */
  @Getter
  @Accessors(fluent = true)
  private final Class<? extends BankSlotData> callbackClass;

  /**
   * Enum constructors run once per constant, in declaration order, while the enum class is
   * initialised. A null argument is stored as given and is not rejected.
   */
  MessageKind(Class<? extends BankSlotData> callbackClass) {
    this.callbackClass = callbackClass;
  }

  /**
   * values() builds and returns a new array on every call. Caching one copy here avoids that
   * allocation wherever the full list is read repeatedly. Because the array keeps declaration
   * order, ALL_KINDS[k.ordinal()] == k holds for every constant k, as long as no element of this
   * shared array is overwritten. Its length equals the number of constants, so an index taken from
   * outside must lie between 0 and ALL_KINDS.length - 1. Otherwise the read throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final MessageKind[] ALL_KINDS = MessageKind.values();
}
