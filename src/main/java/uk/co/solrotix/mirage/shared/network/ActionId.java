/*
 * Defines the fixed table of network action identifiers: each constant binds one Action subclass
 * to a game-logic flag and an ActionSecurity level. The constructor stores the three values in
 * final fields, and three getters read them back. The constants fall into callbacks, commands and
 * requests, with one leading entry that carries neither a class nor a security level, and four
 * further commands placed after the requests. The static forOrdinal array maps a numeric index
 * back to its constant, so a constant's place in the declaration is also its index in that array.
 */
package uk.co.solrotix.mirage.shared.network;

import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.activatespell.ActivateSpellCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid.AddFriendByIdCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyname.AddFriendByNameCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.cancelemailaddresschange.CancelEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.changepassword.ChangePasswordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases.CheckPlayStoreDevicePurchasesCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.consumable.ActivateConsumableCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.deletehero.DeleteHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.destroyitem.DestroyItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.drinkitem.DrinkItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.zenreria.EatItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.enchantitem.EnchantItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.equipitem.EquipItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.firerune.FireRuneCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getappearance.GetAppearanceCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getbankdata.GetBankDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getcriminalrecords.GetCriminalRecordCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getmoderationlogs.GetModerationLogsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerbasics.GetPlayerBasicsByNameCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails.GetPlayerDetailsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getpurchases.GetBribeVanCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getshopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc.GetNpcDetailsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.lootinfo.LootInfoCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.maptransitioncompleted.MapTransitionCompletedCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.myaccount.MyAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.pickuploot.PickupLootCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.ping.PingCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.punishplayer.PunishPlayerCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem.PurchaseItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.removefriend.RemoveFriendCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.renamehero.RenameHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.requestemailaddresschange.RequestEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode.RequestRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.resendemailverificationcode.ResendEmailVerificationCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.revokepunishment.RevokePunishmentCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.sellitem.SellItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.sethotkey.SetHotkeyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.setspellhotkey.SetSpellHotkeyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode.SubmitRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.unequipitem.UnequipItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.verifyemail.VerifyEmailCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem.WithdrawItemCallback;
import uk.co.solrotix.mirage.shared.network.action.command.BodyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ChatMessageCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ChatNotificationCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAOEAttackedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAppearanceChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAttackedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureDirectionChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureEffectCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureEmoteCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureGainedLevelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureHealedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMaxHealthChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureRegenHealthCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureWarpedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CurrentTimeCommand;
import uk.co.solrotix.mirage.shared.network.action.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.network.action.command.EnvironmentAttackedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ExperienceGainedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.FriendCameOnlineCommand;
import uk.co.solrotix.mirage.shared.network.action.command.FriendWentOfflineCommand;
import uk.co.solrotix.mirage.shared.network.action.command.GroundEntityPerishedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.HighScoreListCommand;
import uk.co.solrotix.mirage.shared.network.action.command.LiquidSplatEntityCommand;
import uk.co.solrotix.mirage.shared.network.action.command.LootDropCommand;
import uk.co.solrotix.mirage.shared.network.action.command.MapTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PartyMemberConnectionStatusCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PartyMemberRankChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerDesynchronizedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerEnteredChatChannelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerGainedLevelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerGivenItemCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerInCombatCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerInvitedToPartyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerItemRemovedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerJoinedPartyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerLeftChatChannelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerLeftPartyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerManaChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerMoveRejectedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerOutOfCombatCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerRegenerationCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerResynchronizedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCompletedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeOfferCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestAcceptedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerVitalsChagedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PvpStatusCommand;
import uk.co.solrotix.mirage.shared.network.action.command.RemovePartyInviteCommand;
import uk.co.solrotix.mirage.shared.network.action.command.RespawnTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ServerShutdownCommand;
import uk.co.solrotix.mirage.shared.network.action.command.SetIntoxicationCommand;
import uk.co.solrotix.mirage.shared.network.action.command.SupporterStatusChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.TargetLostCommand;
import uk.co.solrotix.mirage.shared.network.action.command.VerbaliseCreatureSpellCommand;
import uk.co.solrotix.mirage.shared.network.action.command.VerbaliseFoodEatenCommand;
import uk.co.solrotix.mirage.shared.network.action.command.WhisperMessageCommand;
import uk.co.solrotix.mirage.shared.network.action.command.WhisperNotificationCommand;
import uk.co.solrotix.mirage.shared.network.action.request.ChatMessageRequest;
import uk.co.solrotix.mirage.shared.network.action.request.EnterRealmRequest;
import uk.co.solrotix.mirage.shared.network.action.request.GetHighScoresRequest;
import uk.co.solrotix.mirage.shared.network.action.request.MenuPingRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayStorePurchaseRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerCancelTradeRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerFaceDirectionRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerJoinChatChannelRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerLeaveChatChannelRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerMoveRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerPushRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerRespawnRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerSetAppearanceRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeFinalisedRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeOfferRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PromotePlayerToPartyLeaderRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.network.action.request.UnhandledClientExceptionRequest;
import uk.co.solrotix.mirage.shared.network.action.request.WhisperMessageRequest;

/**
 * Declaration order is significant: values() and forOrdinal list the constants in exactly this
 * order, so ACTION_RESPONSE_FLAG is ordinal 0 and the 140 constants fill indices 0 to 139.
 * ACTION_RESPONSE_FLAG is built with a null class and a null security level, so getActionClass and
 * getActionSecurity return null for it, and callers must allow for that before using either value.
 */
public enum ActionId {
    // Callbacks
    ACTION_RESPONSE_FLAG(false, null, null),

    /**
     * Callbacks take ordinals 1 to 56, running from this entry to CALLBACK_WITHDRAW_ITEM in mostly
     * alphabetical order. Inserting a constant anywhere in this block shifts the ordinal of every
     * later constant, including all commands and requests, by one. For this party-invite callback
     * the first argument, the game-logic flag, is true.
     */
    CALLBACK_ACCEPT_PARTY_INVITE(true, AcceptPartyInviteCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_ACTIVATE_CONSUMABLE(true, ActivateConsumableCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_ACTIVATE_SPELL(true, ActivateSpellCallback.class, ActionSecurity.IN_GAME),
    /**
     * The friend, password, email and purchase callbacks, such as this one, pass false for the
     * game-logic flag yet still use IN_GAME security, so the flag and the security level vary
     * independently of each other.
     */
    CALLBACK_ADD_FRIEND_BY_ID(false, AddFriendByIdCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_ADD_FRIEND_BY_NAME(false, AddFriendByNameCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_CANCEL_EMAIL_CHANGE(false, CancelEmailAddressChangeCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_CHANGE_PASSWORD(false, ChangePasswordCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_CHAT_COMMAND(true, ChatCommandCallback.class, ActionSecurity.IN_GAME),
    /**
     * The constant name and the bound class are worded differently here. getActionClass returns
     * whatever class literal is passed, so the class argument, not the constant name, decides
     * which Action this identifier stands for.
     */
    CALLBACK_CHECK_GOOGLE_PLAY_PURCHASES(false, CheckPlayStoreDevicePurchasesCallback.class, ActionSecurity.IN_GAME),
    /**
     * CREATE_ACCOUNT, LOGIN, REQUEST_RECOVERY_CODE and SUBMIT_RECOVERY_CODE are the four constants
     * at HANDSHAKE level, and all four pass false for the game-logic flag.
     */
    CALLBACK_CREATE_ACCOUNT(false, CreateAccountCallback.class, ActionSecurity.HANDSHAKE),
    /**
     * CREATE_HERO, DELETE_HERO, GET_ACCOUNT and RENAME_HERO use LOGGED_IN rather than IN_GAME.
     * Together with REQUEST_ENTER_REALM and REQUEST_MENU_PING, they are the six LOGGED_IN
     * constants.
     */
    CALLBACK_CREATE_HERO(false, CreateHeroCallback.class, ActionSecurity.LOGGED_IN),
    CALLBACK_DELETE_HERO(false, DeleteHeroCallback.class, ActionSecurity.LOGGED_IN),
    CALLBACK_DEPOSIT_ITEM(true, DepositItemCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_DESTROY_ITEM(true, DestroyItemCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_DRINK_ITEM(true, DrinkItemCallback.class, ActionSecurity.IN_GAME),
    /**
     * EAT_ITEM and DRINK_ITEM share the same flag (true) and security level (IN_GAME); the imports
     * show that their classes come from different packages.
     */
    CALLBACK_EAT_ITEM(true, EatItemCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_ENCHANT_ITEM(true, EnchantItemCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_EQUIP_ITEM(true, EquipItemCallback.class, ActionSecurity.IN_GAME),
    /**
     * UNEQUIP_ITEM follows EQUIP_ITEM rather than taking its alphabetical place, which gives it
     * ordinal 19 and FIRE_RUNE ordinal 20.
     */
    CALLBACK_UNEQUIP_ITEM(true, UnequipItemCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_FIRE_RUNE(true, FireRuneCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_GET_ACCOUNT(false, GetAccountCallback.class, ActionSecurity.LOGGED_IN),
    CALLBACK_GET_APPEARANCE(true, GetAppearanceCallback.class, ActionSecurity.IN_GAME),
    /**
     * GET_BANK_DATA passes false for the flag, while DEPOSIT_ITEM and WITHDRAW_ITEM pass true; all
     * three are IN_GAME.
     */
    CALLBACK_GET_BANK_DATA(false, GetBankDataCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_GET_CRIMINAL_RECORD(false, GetCriminalRecordCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_GET_ENCHANTER_DATA(true, GetEnchanterDataCallback.class, ActionSecurity.IN_GAME),
    /**
     * This constant binds GetBribeVanCallback. Because lookups through this enum return the class
     * argument, anyone searching for the code behind this identifier should search by that class
     * name.
     */
    CALLBACK_GET_GOOGLE_PLAY_PURCHASES(false, GetBribeVanCallback.class, ActionSecurity.IN_GAME),
    /**
     * GET_MODERATION_LOGS passes false for the flag, while PUNISH_PLAYER and REVOKE_PUNISHMENT
     * pass true; all three use IN_GAME security.
     */
    CALLBACK_GET_MODERATION_LOGS(false, GetModerationLogsCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_GET_NPC_DETAILS(true, GetNpcDetailsCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_GET_PLAYER_BASICS_FOR_NAME(false, GetPlayerBasicsByNameCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_GET_PLAYER_DETAILS(true, GetPlayerDetailsCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_GET_PLAYER_STATS(true, GetPlayerStatsCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_GET_SHOP_DATA(true, GetShopDataCallback.class, ActionSecurity.IN_GAME),
    /**
     * CALLBACK_HANDSHAKE, at ordinal 33, is one of only two INSECURE constants; the other is
     * REQUEST_UNHANDLED_CLIENT_EXCEPTION. Apart from ACTION_RESPONSE_FLAG, every other constant
     * names HANDSHAKE, LOGGED_IN or IN_GAME.
     */
    CALLBACK_HANDSHAKE(false, HandshakeCallback.class, ActionSecurity.INSECURE),
    CALLBACK_INITIATE_TRADE(true, InitiateTradeCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_INVITE_PLAYER_TO_PARTY(true, InvitePlayerToPartyCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_LOGIN(false, LoginCallback.class, ActionSecurity.HANDSHAKE),
    CALLBACK_LOOT_INFO(true, LootInfoCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_MAP_TRANSITION_COMPLETED(true, MapTransitionCompletedCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_MY_ACCOUNT(true, MyAccountCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_PICK_UP_LOOT(true, PickupLootCallback.class, ActionSecurity.IN_GAME),
    /**
     * CALLBACK_PING_PONG is IN_GAME with the flag false, while REQUEST_MENU_PING is LOGGED_IN with
     * the flag false, so the two ping identifiers differ in both security level and group.
     */
    CALLBACK_PING_PONG(false, PingCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_PUNISH_PLAYER(true, PunishPlayerCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_PURCHASE_ITEM(true, PurchaseItemCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_REMOVE_FRIEND(false, RemoveFriendCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_RENAME_HERO(false, RenameHeroCallback.class, ActionSecurity.LOGGED_IN),
    CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS(false, RequestEmailAddressChangeCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_REQUEST_RECOVERY_CODE(false, RequestRecoveryCodeCallback.class, ActionSecurity.HANDSHAKE),
    CALLBACK_RESEND_EMAIL_VERIFICATION_CODE(false, ResendEmailVerificationCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_REVOKE_PUNISHMENT(true, RevokePunishmentCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_SELL_ITEM(true, SellItemCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_SET_HOTKEY(true, SetHotkeyCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_SET_SPELL_HOTKEY(true, SetSpellHotkeyCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_SET_TARGET(true, SetTargetCallback.class, ActionSecurity.IN_GAME),
    /**
     * The constant name and the bound class, VerifyEmailCallback, are worded differently.
     * getActionClass returns this class for this constant.
     */
    CALLBACK_SUBMIT_EMAIL_VERIFICATION_CODE(false, VerifyEmailCallback.class, ActionSecurity.IN_GAME),
    CALLBACK_SUBMIT_RECOVERY_CODE(false, SubmitRecoveryCodeCallback.class, ActionSecurity.HANDSHAKE),
    /**
     * This is the last callback, at ordinal 56; commands start at ordinal 57.
     */
    CALLBACK_WITHDRAW_ITEM(true, WithdrawItemCallback.class, ActionSecurity.IN_GAME),

    // Commands
    COMMAND_AOE_EFFECT(true, CreatureAOEAttackedCommand.class, ActionSecurity.IN_GAME),
    /**
     * Commands begin with COMMAND_AOE_EFFECT at ordinal 57, which makes this entry 58. In this
     * block every command is IN_GAME, and most pass true for the flag. The exceptions are the chat
     * message and notification, high-score list, chat-channel enter and leave, and whisper
     * commands, which pass false.
     */
    COMMAND_BODY_ENTITY(true, BodyCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CHAT_MESSAGE(false, ChatMessageCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CHAT_NOTIFICATION(false, ChatNotificationCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_APPEARANCE_CHANGED(true, CreatureAppearanceChangedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_ATTACKED(true, CreatureAttackedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_DIRECTION_CHANGED(true, CreatureDirectionChangedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_EMOTE(true, CreatureEmoteCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_GAINED_LEVEL(true, CreatureGainedLevelCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_HEALED(true, CreatureHealedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_JOINED_MAP(true, CreatureJoinedMapCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_LEFT_MAP(true, CreatureLeftMapCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_MAX_HEALTH_CHANGED(true, CreatureMaxHealthChangedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_MOVED(true, CreatureMovedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_REGEN_HEALTH(true, CreatureRegenHealthCommand.class, ActionSecurity.IN_GAME),
    COMMAND_CREATURE_WARPED(true, CreatureWarpedCommand.class, ActionSecurity.IN_GAME),
    /**
     * COMMAND_CURRENT_REALM_TIME binds CurrentTimeCommand. Here as elsewhere, the class argument,
     * not the constant name, is what getActionClass returns.
     */
    COMMAND_CURRENT_REALM_TIME(true, CurrentTimeCommand.class, ActionSecurity.IN_GAME),
    COMMAND_ENTERED_REALM(true, EnteredRealmCommand.class, ActionSecurity.IN_GAME),
    COMMAND_ENVIRONMENT_ATTACKED(true, EnvironmentAttackedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_FRIEND_CAME_ONLINE(true, FriendCameOnlineCommand.class, ActionSecurity.IN_GAME),
    COMMAND_FRIEND_WENT_OFFLINE(true, FriendWentOfflineCommand.class, ActionSecurity.IN_GAME),
    COMMAND_GROUND_ENTITY_PERISHED(true, GroundEntityPerishedCommand.class, ActionSecurity.IN_GAME),
    /**
     * Like REQUEST_GET_HIGH_SCORES, this command passes false for the flag and uses IN_GAME.
     */
    COMMAND_HIGH_SCORES_LIST(false, HighScoreListCommand.class, ActionSecurity.IN_GAME),
    COMMAND_LIQUID_SPLAT_ENTITY(true, LiquidSplatEntityCommand.class, ActionSecurity.IN_GAME),
    COMMAND_LOOT_DROP(true, LootDropCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PARTY_MEMBER_CONNECTION_STATUS(true, PartyMemberConnectionStatusCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PARTY_MEMBER_RANK_CHANGED(true, PartyMemberRankChangedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_ENTERED_CHAT_CHANNEL(false, PlayerEnteredChatChannelCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_EXPERIENCE_GAINED(true, ExperienceGainedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_GIVEN_ITEM(true, PlayerGivenItemCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_INVITED_TO_PARTY(true, PlayerInvitedToPartyCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_IN_COMBAT(true, PlayerInCombatCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_JOINED_PARTY(true, PlayerJoinedPartyCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_LEFT_CHAT_CHANNEL(false, PlayerLeftChatChannelCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_LEFT_PARTY(true, PlayerLeftPartyCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_LEVEL_GAINED(true, PlayerGainedLevelCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_MANA_CHANGED(true, PlayerManaChangedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_MAP_TRANSITION_STARTED(true, MapTransitionStartedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_MOVE_REJECTED(true, PlayerMoveRejectedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_OUT_OF_COMBAT(true, PlayerOutOfCombatCommand.class, ActionSecurity.IN_GAME),
    /**
     * The desynchronised and resynchronised commands sit next to each other at ordinals 97 and 98.
     */
    COMMAND_PLAYER_POSITION_DESYNCHRONISED(true, PlayerDesynchronizedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_POSITION_RESYNCHRONISED(true, PlayerResynchronizedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_REGENERATION(true, PlayerRegenerationCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED(true, RespawnTransitionStartedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_TRADE_CANCELLED(true, PlayerTradeCancelledCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_TRADE_COMPLETED(true, PlayerTradeCompletedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_TRADE_OFFER(true, PlayerTradeOfferCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_TRADE_REQUEST(true, PlayerTradeRequestCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_TRADE_REQUEST_ACCEPTED(true, PlayerTradeRequestAcceptedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PLAYER_VITALS_CHANGED(true, PlayerVitalsChagedCommand.class, ActionSecurity.IN_GAME),
    COMMAND_PVP_STATUS(true, PvpStatusCommand.class, ActionSecurity.IN_GAME),
    COMMAND_REMOVE_PARTY_INVITE(true, RemovePartyInviteCommand.class, ActionSecurity.IN_GAME),
    COMMAND_SERVER_SHUTDOWN(true, ServerShutdownCommand.class, ActionSecurity.IN_GAME),
    COMMAND_TARGET_LOST(true, TargetLostCommand.class, ActionSecurity.IN_GAME),
    COMMAND_VERBALISE_CREATURE_SPELL(true, VerbaliseCreatureSpellCommand.class, ActionSecurity.IN_GAME),
    COMMAND_VERBALISE_FOOD_EATEN(true, VerbaliseFoodEatenCommand.class, ActionSecurity.IN_GAME),
    COMMAND_WHISPER_MESSAGE(false, WhisperMessageCommand.class, ActionSecurity.IN_GAME),
    /**
     * This is the last constant of the main command block, at ordinal 114; requests begin at 115.
     */
    COMMAND_WHISPER_NOTIFICATION(false, WhisperNotificationCommand.class, ActionSecurity.IN_GAME),

    // Requests
    REQUEST_CHAT_MESSAGE(false, ChatMessageRequest.class, ActionSecurity.IN_GAME),
    /**
     * Requests start with REQUEST_CHAT_MESSAGE at ordinal 115, which makes this entry 116.
     * REQUEST_ENTER_REALM is the only LOGGED_IN constant whose game-logic flag is true.
     */
    REQUEST_ENTER_REALM(true, EnterRealmRequest.class, ActionSecurity.LOGGED_IN),
    REQUEST_GET_HIGH_SCORES(false, GetHighScoresRequest.class, ActionSecurity.IN_GAME),
    /**
     * REQUEST_MENU_PING, at ordinal 118, is LOGGED_IN with the flag false, the same combination as
     * the hero-management callbacks.
     */
    REQUEST_MENU_PING(false, MenuPingRequest.class, ActionSecurity.LOGGED_IN),
    REQUEST_PLAYER_CANCEL_TRADE(true, PlayerCancelTradeRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_EMOTE(true, PlayerEmoteRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_FACE_DIRECTION(true, PlayerFaceDirectionRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_JOIN_CHAT_CHANNEL(false, PlayerJoinChatChannelRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_LEAVE_CHAT_CHANNEL(false, PlayerLeaveChatChannelRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_MOVE(true, PlayerMoveRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_PUSH(true, PlayerPushRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_RESPAWN(true, PlayerRespawnRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_SET_APPEARANCE(false, PlayerSetAppearanceRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_TRADE_FINALISED(true, PlayerTradeFinalisedRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PLAYER_TRADE_OFFER(true, PlayerTradeOfferRequest.class, ActionSecurity.IN_GAME),
    /**
     * The store purchase request, like the two store-purchase callbacks, passes false for the flag
     * and uses IN_GAME.
     */
    REQUEST_PLAY_STORE_PURCHASE(false, PlayStorePurchaseRequest.class, ActionSecurity.IN_GAME),
    REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER(true, PromotePlayerToPartyLeaderRequest.class, ActionSecurity.IN_GAME),
    REQUEST_REJECT_PARTY_INVITE(true, RejectPartyInvitationRequest.class, ActionSecurity.IN_GAME),
    REQUEST_REMOVE_PLAYER_FROM_PARTY(true, RemovePlayerFromPartyRequest.class, ActionSecurity.IN_GAME),
    /**
     * This is the second INSECURE constant, at ordinal 134, with the flag false.
     */
    REQUEST_UNHANDLED_CLIENT_EXCEPTION(false, UnhandledClientExceptionRequest.class, ActionSecurity.INSECURE),
    /**
     * This is the last request, at ordinal 135.
     */
    REQUEST_WHISPER_MESSAGE(false, WhisperMessageRequest.class, ActionSecurity.IN_GAME),

    /**
     * These four commands follow the requests instead of sitting in the command block. At the end
     * of the list they take ordinals 136 to 139 and leave every earlier ordinal as it was; moving
     * them into the command block would renumber every request.
     */
    COMMAND_CREATURE_EFFECT(true, CreatureEffectCommand.class, ActionSecurity.IN_GAME),
    /**
     * COMMAND_REMOVE_ITEM binds PlayerItemRemovedCommand at ordinal 137, with the flag true and
     * IN_GAME security.
     */
    COMMAND_REMOVE_ITEM(true, PlayerItemRemovedCommand.class, ActionSecurity.IN_GAME),

    /**
     * At ordinal 138 this command passes false for the flag, the same as SET_INTOXICATION below.
     */
    COMMAND_SUPPORTER_STATUS_CHANGED(false, SupporterStatusChangedCommand.class, ActionSecurity.IN_GAME),

    /**
     * This is the final constant, at ordinal 139, so forOrdinal.length is 140. The semicolon ends
     * the constant list and must follow whichever constant comes last.
     */
    COMMAND_SET_INTOXICATION(false, SetIntoxicationCommand.class, ActionSecurity.IN_GAME);

    /**
     * values() returns a new array on each call, so caching it once here lets index lookups skip
     * that allocation. Valid indices are 0 to 139: for example, forOrdinal[57] is
     * COMMAND_AOE_EFFECT, while 140 or any negative index throws ArrayIndexOutOfBoundsException.
     * The array is public and its slots can be assigned, and an assignment would change what every
     * reader gets for that index.
     */
    public static final ActionId[] forOrdinal = values();

    /**
     * Holds the first constructor argument unchanged: true or false per constant, and false for
     * ACTION_RESPONSE_FLAG.
     */
    private final boolean gameLogicAction;
    /**
     * Holds the Action subclass bound to this identifier. It is null only for
     * ACTION_RESPONSE_FLAG; every other constant passes a class literal.
     */
    private final Class<? extends Action> actionClass;
    /**
     * Holds one of INSECURE, HANDSHAKE, LOGGED_IN or IN_GAME for each constant except
     * ACTION_RESPONSE_FLAG, which holds null.
     */
    private final ActionSecurity actionSecurity;

    /**
     * Returns the stored flag, for example true for REQUEST_PLAYER_MOVE and false for
     * REQUEST_CHAT_MESSAGE.
     */
    public boolean isGameLogicAction() {
        return this.gameLogicAction;
    }

    /**
     * Returns the class literal given at construction. For ACTION_RESPONSE_FLAG this is null, so a
     * caller that inspects or instantiates the result must handle that constant first.
     */
    public Class<? extends Action> getActionClass() { return this.actionClass; }

    /**
     * Returns the security level given at construction, for example HANDSHAKE for CALLBACK_LOGIN
     * and null for ACTION_RESPONSE_FLAG.
     */
    public ActionSecurity getActionSecurity() { return this.actionSecurity; }

    /**
     * Runs once per constant during class initialisation, in declaration order and before
     * forOrdinal is assigned, so forOrdinal holds fully built constants. Enum constructors are
     * implicitly private, so no identifier can be created outside this list.
     */
    ActionId(boolean gameLogicAction, Class<? extends Action> actionClass, ActionSecurity actionSecurity) {
        // The three assignments copy the arguments without checking them, which is how
        // ACTION_RESPONSE_FLAG ends up holding a null class and a null security level.
        this.gameLogicAction = gameLogicAction;
        this.actionClass = actionClass;
        this.actionSecurity = actionSecurity;
    }
}
