/*
 * Defines the integer ids of the network events, one constant per event, each built by ORing a
 * per-event code with a shared flag. The flag is zero, so every id equals its own code. The 88
 * constants cover 0x01 to 0x59 with only 0x33 unassigned, so no two ids collide. In a few places
 * the declaration order differs from the numeric order, so an event is identified by its value,
 * not by its position in the list.
 */
package com.welnolia.mirage.client.network;

/**
 * As an interface, every field here is implicitly public, static and final, so each id is a
 * compile-time constant and can serve as a case label in a switch.
 */
public abstract interface NetworkEvents {
	/**
	 * These bits are ORed into every id below. Because the value is zero, the OR changes nothing.
	 * A nonzero value here would set the same bits in all 88 ids at once and change every one of
	 * them.
	 */
	public final static int CALLBACK_FLAG = 0x00000000;
	/**
	 * Worked example: 0x00000000 | 0x00000001 = 1, and EVENT_CREATURE_MOVED below works out the
	 * same way, 0 | 0x0A = 10.
	 */
	public final static int EVENT_HANDSHAKE = CALLBACK_FLAG | 0x00000001;
	public final static int EVENT_CREATE_ACCOUNT = CALLBACK_FLAG | 0x00000002;
	public final static int EVENT_LOGIN = CALLBACK_FLAG | 0x00000003;
	public final static int EVENT_GET_ACCOUNT = CALLBACK_FLAG | 0x00000004;
	public final static int EVENT_CREATE_HERO = CALLBACK_FLAG | 0x00000005;
	public final static int EVENT_DELETE_HERO = CALLBACK_FLAG | 0x00000006;
	public final static int EVENT_ENTER_REALM = CALLBACK_FLAG | 0x00000007;
	public final static int EVENT_CREATURE_JOINED_MAP = CALLBACK_FLAG | 0x00000008;
	public final static int EVENT_CREATURE_LEFT_MAP = CALLBACK_FLAG | 0x00000009;
	public final static int EVENT_CREATURE_MOVED = CALLBACK_FLAG | 0x0000000A;
	public final static int EVENT_PLAYER_MOVE_REJECTED = CALLBACK_FLAG | 0x0000000B;
	public final static int EVENT_PING_PONG = CALLBACK_FLAG | 0x0000000C;
	public final static int EVENT_CHAT_MESSAGE = CALLBACK_FLAG | 0x0000000D;
	public final static int EVENT_POSITION_DESYNCHRONISED = CALLBACK_FLAG | 0x0000000E;
	public final static int EVENT_POSITION_RESYNCHRONISED = CALLBACK_FLAG | 0x0000000F;
	public final static int EVENT_MAP_TRANSITION_STARTED = CALLBACK_FLAG | 0x00000010;
	public final static int EVENT_MAP_TRANSITION_COMPLETED = CALLBACK_FLAG | 0x00000011;
	public final static int EVENT_CREATURE_WARPED = CALLBACK_FLAG | 0x00000012;
	public final static int EVENT_SET_TARGET = CALLBACK_FLAG | 0x00000013;
	public final static int EVENT_TARGET_LOST = CALLBACK_FLAG | 0x00000014;
	public final static int EVENT_CREATURE_AUTO_ATTACKED = CALLBACK_FLAG | 0x00000015;
	public final static int EVENT_LIQUID_SPLAT_ENTITY = CALLBACK_FLAG | 0x00000016;
	public final static int EVENT_GROUND_ENTITY_PERISHED = CALLBACK_FLAG | 0x00000017;
	public final static int EVENT_BODY_ENTITY = CALLBACK_FLAG | 0x00000018;
	public final static int EVENT_CREATURE_HEALED = CALLBACK_FLAG | 0x00000019;
	public final static int EVENT_PLAYER_RESPAWN = CALLBACK_FLAG | 0x0000001A;
	public final static int EVENT_PLAYER_RESPAWN_TRANSITION_STARTED = CALLBACK_FLAG | 0x0000001B;
	/**
	 * The codes jump from 0x1B to 0x1D here. 0x1C is still in use: it belongs to EVENT_LOOT_DROP,
	 * declared three lines further down after 0x1F.
	 */
	public final static int EVENT_EXPERIENCE_GAINED = CALLBACK_FLAG | 0x0000001D;
	public final static int EVENT_LEVEL_GAINED = CALLBACK_FLAG | 0x0000001E;
	public final static int EVENT_REQUEST_STATS = CALLBACK_FLAG | 0x0000001F;
	/**
	 * By value, 0x1C falls between EVENT_PLAYER_RESPAWN_TRANSITION_STARTED (0x1B) and
	 * EVENT_EXPERIENCE_GAINED (0x1D), so ordering these events by their place in this list would
	 * put it in the wrong spot.
	 */
	public final static int EVENT_LOOT_DROP = CALLBACK_FLAG | 0x0000001C;
	public final static int EVENT_LOOT_INFO = CALLBACK_FLAG | 0x00000020;
	public final static int EVENT_PICK_UP_LOOT = CALLBACK_FLAG | 0x00000021;
	public final static int EVENT_PLAYER_ITEMS_CARRIED = CALLBACK_FLAG | 0x00000022;
	public final static int EVENT_EQUIP_ITEM = CALLBACK_FLAG | 0x00000023;
	public final static int EVENT_CREATURE_GAINED_LEVEL = CALLBACK_FLAG | 0x00000024;
	public final static int EVENT_PLAYER_ENTERED_CHAT_CHANNEL = CALLBACK_FLAG | 0x00000025;
	public final static int EVENT_PLAYER_LEFT_CHAT_CHANNEL = CALLBACK_FLAG | 0x00000026;
	public final static int EVENT_DESTROY_ITEM = CALLBACK_FLAG | 0x00000027;
	public final static int EVENT_PLAYER_REGEN = CALLBACK_FLAG | 0x00000028;
	public final static int EVENT_CREATURE_REGEN = CALLBACK_FLAG | 0x00000029;
	public final static int EVENT_EAT_ITEM = CALLBACK_FLAG | 0x0000002A;
	public final static int EVENT_SERVER_SHUTDOWN = CALLBACK_FLAG | 0x0000002B;
	public final static int EVENT_CHAT_NOTIFICATION = CALLBACK_FLAG | 0x0000002C;
	public final static int EVENT_PLAYER_VITALS_CHANGED = CALLBACK_FLAG | 0x0000002D;
	public final static int EVENT_CREATURE_VITALS_CHANGED = CALLBACK_FLAG | 0x0000002E;
	public final static int EVENT_PLAYER_MANA_CHANGED = CALLBACK_FLAG | 0x0000002F;
	public final static int EVENT_HIGH_SCORES = CALLBACK_FLAG | 0x00000030;
	public final static int EVENT_TARGET_NPC_DETAILS = CALLBACK_FLAG | 0x00000031;
	/**
	 * 0x32 is followed in the listing by 0x35 and then 0x34. No constant in this interface uses
	 * 0x33.
	 */
	public final static int EVENT_INITIATE_TRADE = CALLBACK_FLAG | 0x00000032;
	/**
	 * This constant is declared before EVENT_TRADE_CANCELLED even though its code, 0x35, is one
	 * higher than that constant's 0x34.
	 */
	public final static int EVENT_TRADE_REQUEST_ACCEPTED = CALLBACK_FLAG | 0x00000035;
	public final static int EVENT_TRADE_CANCELLED = CALLBACK_FLAG | 0x00000034;
	public final static int EVENT_TRADE_OFFER = CALLBACK_FLAG | 0x00000036;
	public final static int EVENT_TRADE_FINALISED = CALLBACK_FLAG | 0x00000037;
	public final static int EVENT_PLAYER_TRADE_COMPLETED = CALLBACK_FLAG | 0x00000038;
	public final static int EVENT_PLAYER_IN_COMBAT = CALLBACK_FLAG | 0x00000039;
	public final static int EVENT_PLAYER_OUT_OF_COMBAT = CALLBACK_FLAG | 0x0000003A;
	public final static int EVENT_PLAYER_PUSH = CALLBACK_FLAG | 0x0000003B;
	public final static int EVENT_DRINK_ITEM = CALLBACK_FLAG | 0x0000003C;
	public final static int EVENT_ITEM_RECEIVED = CALLBACK_FLAG | 0x0000003D;
	public final static int EVENT_GET_APPEARANCE = CALLBACK_FLAG | 0x0000003E;
	public final static int EVENT_SET_APPEARANCE = CALLBACK_FLAG | 0x0000003F;
	public final static int EVENT_CREATURE_APPEARANCE_CHANGED = CALLBACK_FLAG | 0x00000040;
	public final static int EVENT_GET_SHOP_DATA = CALLBACK_FLAG | 0x00000041;
	public final static int EVENT_PURCHASE_ITEM = CALLBACK_FLAG | 0x00000042;
	public final static int EVENT_TRADE_REQUEST = CALLBACK_FLAG | 0x00000043;
	public final static int EVENT_SELL_ITEM = CALLBACK_FLAG | 0x00000044;
	public final static int EVENT_CREATURE_EMOTE = CALLBACK_FLAG | 0x00000045;
	public final static int EVENT_SET_HOTKEY = CALLBACK_FLAG | 0x00000046;
	/**
	 * 0x48 is listed before EVENT_UNHANDLED_EXCEPTION's 0x47. The two values are distinct, and the
	 * sequence resumes at 0x49 after them.
	 */
	public final static int EVENT_JOIN_CHAT_CHANNEL = CALLBACK_FLAG | 0x00000048;
	public final static int EVENT_UNHANDLED_EXCEPTION = CALLBACK_FLAG | 0x00000047;
	public final static int EVENT_WHISPER_MESSAGE = CALLBACK_FLAG | 0x00000049;
	public final static int EVENT_WHISPER_NOTIFICATION = CALLBACK_FLAG | 0x0000004A;
	public final static int EVENT_TARGET_PLAYER_DETAILS = CALLBACK_FLAG | 0x0000004B;
	public final static int EVENT_ADD_FRIEND = CALLBACK_FLAG | 0x0000004C;
	public final static int EVENT_REMOVE_FRIEND = CALLBACK_FLAG | 0x0000004D;
	public final static int EVENT_FRIEND_CAME_ONLINE = CALLBACK_FLAG | 0x0000004E;
	public final static int EVENT_FRIEND_WENT_OFFLINE = CALLBACK_FLAG | 0x0000004F;
	public final static int EVENT_ADD_FRIEND_BY_NAME = CALLBACK_FLAG | 0x00000050;
	public final static int EVENT_GET_BANK_DATA = CALLBACK_FLAG | 0x00000051;
	public final static int EVENT_DEPOSIT_ITEM = CALLBACK_FLAG | 0x00000052;
	public final static int EVENT_WITHDRAW_ITEM = CALLBACK_FLAG | 0x00000053;
	public final static int EVENT_CHAT_COMMAND = CALLBACK_FLAG | 0x00000054;
	public final static int EVENT_PVP_FLAG = CALLBACK_FLAG | 0x00000055;
	public final static int EVENT_ACCOUNT_RECOVERY_REQUEST = CALLBACK_FLAG | 0x00000056;
	public final static int EVENT_ACCOUNT_SUBMIT_RECOVERY_CODE = CALLBACK_FLAG | 0x00000057;
	public final static int EVENT_PUNISH_PLAYER = CALLBACK_FLAG | 0x00000058;
	/**
	 * The highest code in use is 0x59 (89). A new constant needs a code that no other constant
	 * takes, such as 0x33 or a value above 0x59, so that every id stays unique.
	 */
	public final static int EVENT_CURRENT_REALM_TIME = CALLBACK_FLAG | 0x00000059;

}
