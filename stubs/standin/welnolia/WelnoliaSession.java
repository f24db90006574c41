// Stand-in for the game server's side of one welnolia client connection (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.dto.item.FoodDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.dto.item.PotionDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopOfferDTO;
import com.welnolia.mirage.client.dto.player.AccountDTO;
import com.welnolia.mirage.client.dto.player.ViolationDTO;
import com.welnolia.mirage.client.game.world.WarpData;
import com.welnolia.mirage.client.dto.player.hero.HeroAppearanceDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroStatsDTO;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.CancelEmailAddressChangeCallback.CancelEmailChangeFailureType;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.ChangePasswordCallback.ChangePasswordFailureType;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.RequestEmailAddressChangeCallback.RequestEmailAddressChangeFailureType;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.ResendEmailVerificationCodeCallback.ResendEmailVerificationCodeFailureType;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.VerifyEmailCallback.VerifyEmailFailureType;
import com.welnolia.mirage.client.network.event.callback.impl.menu.LoginCallback.LoginResult;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeCancelledEvent.TradeStatusType;
import com.welnolia.mirage.client.network.event.incoming.impl.TradeRequestEvent.TradeRequestType;
import com.welnolia.mirage.client.network.event.callback.impl.menu.RequestRecoveryCodeCallback.RecoveryCodeRequestResult;
import com.welnolia.mirage.client.network.event.callback.impl.menu.SubmitRecoveryCodeCallback.SubmitRecoveryCodeResult;
import com.welnolia.mirage.client.screen.menu.table.newhero.NewHeroData;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.ChatNotificationType;
import com.welnolia.mirage.client.type.ColourLookup;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.DurationType;
import com.welnolia.mirage.client.type.PunishmentType;
import com.welnolia.mirage.client.type.RuleViolationType;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.InteractionType;
import com.welnolia.mirage.client.type.ItemLocation;
import com.welnolia.mirage.client.type.LiquidType;
import com.welnolia.mirage.client.type.MapTravelType;
import com.welnolia.mirage.client.type.PVPType;
import com.welnolia.mirage.client.type.TargetType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.welnolia.WelnoliaServer.Account;

/**
 * One client connection. Requests are read as the client's calls and callbacks write them: a short
 * event ordinal, for a callback an int key, then the fields. Callback answers go back as
 * CALLBACK_FLAG, the key, and the fields in the order the callback's readVars reads them; pushed
 * events as their ordinal and the fields their readVars reads.
 */
public class WelnoliaSession extends Thread {

	/** Tiles per second, as the client's GridMovementComponent takes it. */
	static final float MOVEMENT_SPEED = 3f;

	interface Body {
		void write(DataOutputStream out) throws Exception;
	}

	// Locks are taken in one order: the server's state first, then a session's output.
	private final WelnoliaServer server;
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private boolean handshaken;
	private Account account;
	/** The hero this connection has in the realm, or null while in the menu. */
	volatile HeroDTO hero;
	private EmoteType emote = EmoteType.NONE;
	/** True from a map transition's start until the client says the new map is loaded. */
	volatile boolean arriving;
	private MapTravelType travel = MapTravelType.NORMAL;
	/** The one this hero asked to trade with, the one he trades with, his offer and whether he accepted it. */
	private WelnoliaSession tradeRequested, trading;
	private final List<ItemDTO> tradeOffer = new ArrayList<>();
	/** The coins (in copper) in his offer. */
	private long tradeCoins;
	private boolean offered, finalised;
	/** The chat channels joined besides the map's, which every hero is in. */
	private final Set<ChatChannel> chatChannels = EnumSet.noneOf(ChatChannel.class);

	WelnoliaSession(WelnoliaServer server, Socket socket) throws IOException {
		super("welnolia-standin-session");
		setDaemon(true);
		this.server = server;
		this.socket = socket;
		socket.setTcpNoDelay(true);
		this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	@Override
	public void run() {
		try {
			while (!socket.isClosed()) {
				handle(NetworkEvent.forOrdinal[in.readShort()]);
			}
		} catch (EOFException | SocketException e) {
			// The client went away
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			leave();
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// Already closed
		}
	}

	private void handle(NetworkEvent event) throws Exception {
		if (!handshaken && event != NetworkEvent.EVENT_HANDSHAKE) {
			throw new IOException("Request before the handshake: " + event);
		}
		switch (event) {
			/*
			 * Menu callbacks
			 */
			case EVENT_HANDSHAKE: {
				int key = in.readInt();
				boolean accepted = server.versionAccepted(in.readUTF());
				handshaken = accepted;
				reply(key, o -> o.writeBoolean(accepted));
				if (!accepted) close();
				break;
			}
			case EVENT_CREATE_ACCOUNT: {
				int key = in.readInt();
				String email = in.readUTF();
				String password = in.readUTF();
				boolean created = server.createAccount(email, password);
				reply(key, o -> o.writeBoolean(created));
				break;
			}
			case EVENT_LOGIN: {
				int key = in.readInt();
				String email = in.readUTF();
				String password = in.readUTF();
				login(key, email, password);
				break;
			}
			case EVENT_GET_ACCOUNT: {
				int key = in.readInt();
				synchronized (server) {
					AccountDTO accountDTO = new AccountDTO();
					accountDTO.setAccountId(loggedIn().id);
					accountDTO.setName(account.email);
					accountDTO.getHeroDTOs().addAll(account.heroes);
					HeroDTO online = hero;
					reply(key, o -> {
						accountDTO.write(o);
						o.writeBoolean(online != null);
						if (online != null) o.writeInt(online.getHeroId());
					});
				}
				break;
			}
			case EVENT_CREATE_HERO: {
				int key = in.readInt();
				NewHeroData newHeroData = new NewHeroData();
				newHeroData.read(in);
				byte result = (byte) server.createHero(loggedIn(), newHeroData).getId();
				reply(key, o -> o.writeByte(result));
				break;
			}
			case EVENT_DELETE_HERO: {
				int key = in.readInt();
				boolean deleted = server.deleteHero(loggedIn(), in.readInt());
				reply(key, o -> o.writeBoolean(deleted));
				break;
			}
			case EVENT_RENAME_HERO: {
				int key = in.readInt();
				HeroDTO renamed = ownHero(in.readInt());
				byte result = (byte) server.renameHero(renamed, in.readUTF()).getId();
				reply(key, o -> o.writeByte(result));
				break;
			}
			case EVENT_ACCOUNT_RECOVERY_REQUEST: {
				int key = in.readInt();
				RecoveryCodeRequestResult result = requestRecoveryCode(in.readUTF());
				reply(key, o -> o.writeByte(result.id));
				break;
			}
			case EVENT_ACCOUNT_SUBMIT_RECOVERY_CODE: {
				int key = in.readInt();
				String email = in.readUTF();
				SubmitRecoveryCodeResult result = submitRecoveryCode(email, in.readUTF());
				reply(key, o -> o.writeByte(result.id));
				break;
			}
			case EVENT_MENU_PING:
				break;
			/*
			 * Realm
			 */
			case EVENT_ENTER_REALM: {
				int key = in.readInt();
				enterRealm(key, ownHero(in.readInt()));
				break;
			}
			case EVENT_PING_PONG:
				reply(in.readInt(), o -> { });
				break;
			case EVENT_CREATURE_MOVED: {
				int fromX = in.readByte();
				int fromY = in.readByte();
				move(fromX, fromY, Direction.forId(in.readByte()));
				break;
			}
			case EVENT_MAP_TRANSITION_COMPLETED:
				arrive(in.readInt());
				break;
			case EVENT_PLAYER_PUSH: {
				int fromX = in.readByte();
				int fromY = in.readByte();
				push(fromX, fromY, Direction.forId(in.readByte()));
				break;
			}
			case EVENT_CREATURE_EMOTE: {
				emote = EmoteType.forId(in.readByte());
				HeroDTO self = hero;
				if (self != null) {
					broadcast(self, NetworkEvent.EVENT_CREATURE_EMOTE, o -> {
						o.writeInt(self.getHeroId());
						o.writeByte(emote.getId());
					});
				}
				break;
			}
			case EVENT_GET_APPEARANCE: {
				int key = in.readInt();
				HeroDTO shown = inRealm(in.readInt());
				reply(key, o -> writeAppearance(o, shown.getHeroAppearanceDTO()));
				break;
			}
			case EVENT_SET_APPEARANCE:
				setAppearance(in.readByte(), in.readByte(), ColourLookup.forId(in.readByte()), in.readByte(), ColourLookup.forId(in.readByte()));
				break;
			case EVENT_CHAT_MESSAGE: {
				String message = in.readUTF();
				chat(message, ChatChannel.forId(in.readByte()));
				break;
			}
			case EVENT_PLAYER_ENTERED_CHAT_CHANNEL:
				joinChat(ChatChannel.forId(in.readByte()));
				break;
			case EVENT_PLAYER_LEFT_CHAT_CHANNEL: {
				ChatChannel channel = ChatChannel.forId(in.readByte());
				synchronized (server) {
					if (hero != null && chatChannels.remove(channel)) leaveChat(hero, channel);
				}
				break;
			}
			case EVENT_WHISPER_MESSAGE: {
				String message = in.readUTF();
				whisper(message, in.readInt());
				break;
			}
			case EVENT_GET_PLAYER_BASICS_FOR_NAME: {
				int key = in.readInt();
				HeroDTO named = server.heroNamed(in.readUTF());
				reply(key, o -> {
					o.writeBoolean(named != null);
					if (named != null) {
						o.writeInt(named.getHeroId());
						o.writeUTF(named.getName());
						o.writeByte(named.getVocation());
					}
				});
				break;
			}
			case EVENT_CHAT_COMMAND: {
				int key = in.readInt();
				String command = in.readUTF();
				// This stand-in knows no server commands.
				reply(key, o -> {
					o.writeShort(1);
					o.writeByte(ChatNotificationType.WARNING_NOTIFICATION.id);
					o.writeUTF("Unknown command: " + command.split("\\s+")[0]);
				});
				break;
			}
			case EVENT_ADD_FRIEND: {
				int key = in.readInt();
				addFriend(key, server.heroById(in.readInt()));
				break;
			}
			case EVENT_ADD_FRIEND_BY_NAME: {
				int key = in.readInt();
				addFriend(key, server.heroNamed(in.readUTF()));
				break;
			}
			case EVENT_REMOVE_FRIEND: {
				int key = in.readInt();
				int friendId = in.readInt();
				synchronized (server) {
					if (hero == null) throw new IOException("Friends outside the realm");
					server.friendsOf(hero).remove(friendId);
				}
				reply(key, o -> { });
				break;
			}
			case EVENT_EQUIP_ITEM: {
				int key = in.readInt();
				int itemId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					boolean equipped = server.items.equip(self, server.items.item(self, itemId));
					reply(key, o -> o.writeBoolean(equipped));
				}
				break;
			}
			case EVENT_DRINK_ITEM: {
				int key = in.readInt();
				int itemId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					ItemDTO item = server.items.item(self, itemId);
					boolean drunk = item != null && item.getItemDefinitionDTO() instanceof PotionDefinitionDTO;
					if (drunk) {
						PotionDefinitionDTO potion = (PotionDefinitionDTO) item.getItemDefinitionDTO();
						self.setHealth(Math.min(WelnoliaServer.maxHealth(self), self.getHealth() + potion.getHealth()));
						self.setMana(Math.min(WelnoliaServer.maxMana(self), self.getMana() + potion.getMana()));
						server.items.take(self, item, 1);
						server.combat.healed(this, self, potion.getHealth());
					}
					float capacity = server.items.capacity(self);
					reply(key, o -> {
						o.writeBoolean(drunk);
						if (drunk) {
							o.writeFloat(capacity);
							o.writeInt(self.getHealth());
							o.writeInt(self.getMana());
						}
					});
				}
				break;
			}
			case EVENT_EAT_ITEM: {
				int key = in.readInt();
				int itemId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					ItemDTO item = server.items.item(self, itemId);
					boolean eaten = item != null && item.getItemDefinitionDTO() instanceof FoodDefinitionDTO;
					if (eaten) {
						// Nourishment counts seconds; a food's value is taken as minutes (a placeholder rule).
						int minutes = ((FoodDefinitionDTO) item.getItemDefinitionDTO()).getNourishment();
						self.setNourishment(Math.min(Items.MAX_NOURISHMENT, self.getNourishment() + minutes * 60f));
						server.items.take(self, item, 1);
					}
					float capacity = server.items.capacity(self);
					reply(key, o -> {
						o.writeBoolean(eaten);
						if (eaten) {
							o.writeFloat(self.getNourishment());
							o.writeFloat(capacity);
						}
					});
				}
				break;
			}
			case EVENT_DESTROY_ITEM: {
				int key = in.readInt();
				int itemId = in.readInt();
				int stacks = in.readShort();
				synchronized (server) {
					HeroDTO self = realmHero();
					ItemDTO item = server.items.item(self, itemId);
					boolean destroyed = item != null && item.getItemLocation() == ItemLocation.INVENTORY.id && stacks > 0
							&& (!item.getItemDefinitionDTO().isStackable() || stacks <= item.getStacks());
					if (destroyed) server.items.take(self, item, stacks);
					float capacity = server.items.capacity(self);
					reply(key, o -> {
						o.writeBoolean(destroyed);
						if (destroyed) o.writeFloat(capacity);
					});
				}
				break;
			}
			case EVENT_SET_HOTKEY: {
				int key = in.readInt();
				int hotkey = in.readByte();
				int definitionId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					ItemDefinitionDTO definition = null;
					for (ItemDTO item : server.items.of(self)) {
						if (item.getItemDefinitionDTO().getItemDefinitionId() == definitionId) definition = item.getItemDefinitionDTO();
					}
					boolean set = definition != null && (hotkey == 0 || hotkey == 1);
					if (set && hotkey == 0) self.getHotkeysDTO().setHotkeyAItemDefinitionDTO(definition);
					if (set && hotkey == 1) self.getHotkeysDTO().setHotkeyBItemDefinitionDTO(definition);
					reply(key, o -> o.writeBoolean(set));
				}
				break;
			}
			case EVENT_GET_BANK_DATA: {
				int key = in.readInt();
				int npcId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					if (server.npc(npcId, InteractionType.BANK) == null) throw new IOException("No bank " + npcId);
					List<ItemDTO> banked = new ArrayList<>();
					for (ItemDTO item : server.items.of(self)) {
						if (item.getItemLocation() == ItemLocation.BANK.id) banked.add(item);
					}
					reply(key, o -> {
						o.writeFloat(server.items.capacity(self));
						o.writeLong(self.getCurrency());
						o.writeFloat(server.items.weight(self, ItemLocation.BANK));
						o.writeFloat(Items.MAX_BANK_CAPACITY);
						o.writeShort(banked.size());
						for (ItemDTO item : banked) {
							item.write(o);
						}
					});
				}
				break;
			}
			case EVENT_DEPOSIT_ITEM:
			case EVENT_WITHDRAW_ITEM: {
				int key = in.readInt();
				int npcId = in.readInt();
				int itemId = in.readInt();
				int stacks = in.readShort();
				boolean deposit = event == NetworkEvent.EVENT_DEPOSIT_ITEM;
				synchronized (server) {
					HeroDTO self = realmHero();
					if (server.npc(npcId, InteractionType.BANK) == null) throw new IOException("No bank " + npcId);
					ItemDTO item = server.items.item(self, itemId);
					if (deposit && item != null && server.items.weight(self, ItemLocation.BANK)
							+ item.getItemDefinitionDTO().getWeight() * stacks > Items.MAX_BANK_CAPACITY) {
						item = null;
					}
					// The callbacks have no answer for a refusal: it is logged and the connection ends.
					ItemDTO[] moved = server.items.move(self, item, stacks, deposit ? ItemLocation.INVENTORY : ItemLocation.BANK,
							deposit ? ItemLocation.BANK : ItemLocation.INVENTORY);
					if (moved == null) throw new IOException("Cannot " + (deposit ? "deposit" : "withdraw") + " item " + itemId);
					reply(key, o -> {
						o.writeFloat(server.items.capacity(self));
						o.writeLong(self.getCurrency());
						o.writeFloat(server.items.weight(self, ItemLocation.BANK));
						// Deposit: the inventory item, then the bank's; withdraw: the reverse.
						moved[deposit ? 0 : 1].write(o);
						moved[deposit ? 1 : 0].write(o);
					});
				}
				break;
			}
			case EVENT_GET_SHOP_DATA: {
				int key = in.readInt();
				int npcId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					if (server.npc(npcId, InteractionType.SHOP) == null) throw new IOException("No shop " + npcId);
					reply(key, o -> {
						server.items.shop().write(o);
						o.writeFloat(server.items.capacity(self));
						o.writeLong(self.getCurrency());
					});
				}
				break;
			}
			case EVENT_PURCHASE_ITEM: {
				int key = in.readInt();
				int npcId = in.readInt();
				int offerId = in.readInt();
				int amount = in.readShort();
				synchronized (server) {
					HeroDTO self = realmHero();
					ShopOfferDTO offer = server.items.offer(offerId);
					// The callback has no answer for a refusal (the shop table checks the price
					// first): it is logged and the connection ends.
					if (server.npc(npcId, InteractionType.SHOP) == null || offer == null || amount <= 0
							|| offer.getCurrency() * amount > self.getCurrency()) {
						throw new IOException("Cannot buy " + amount + " of offer " + offerId);
					}
					self.setCurrency(self.getCurrency() - offer.getCurrency() * amount);
					ItemDTO bought = server.items.add(self, offer.getItemDefinitionDTO().getItemDefinitionId(), offer.getItemStacks() * amount);
					reply(key, o -> {
						o.writeFloat(server.items.capacity(self));
						o.writeLong(self.getCurrency());
						bought.write(o);
					});
				}
				break;
			}
			case EVENT_SELL_ITEM: {
				int key = in.readInt();
				int npcId = in.readInt();
				int itemId = in.readInt();
				int amount = in.readShort();
				synchronized (server) {
					HeroDTO self = realmHero();
					ItemDTO item = server.items.item(self, itemId);
					if (server.npc(npcId, InteractionType.SHOP) == null || item == null || item.getItemLocation() != ItemLocation.INVENTORY.id || amount <= 0
							|| (item.getItemDefinitionDTO().isStackable() && amount > item.getStacks())) {
						throw new IOException("Cannot sell " + amount + " of item " + itemId);
					}
					int sold = item.getItemDefinitionDTO().isStackable() ? amount : 1;
					self.setCurrency(self.getCurrency() + (long) item.getItemDefinitionDTO().getSellValue() * sold);
					// What was sold: the item's id and the stacks that went.
					ItemDTO portion = new ItemDTO(item.getItemDefinitionDTO(), sold, item.isElite(), item.isSoulbound());
					portion.setItemId(item.getItemId());
					server.items.take(self, item, sold);
					reply(key, o -> {
						o.writeFloat(server.items.capacity(self));
						o.writeLong(self.getCurrency());
						portion.write(o);
					});
				}
				break;
			}
			case EVENT_REQUEST_STATS: {
				int key = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					// GetPlayerStatsCallback: stats, then accuracy and critical chance, equipment
					// bonuses and resistances (placeholders: no item this stand-in knows adds any).
					reply(key, o -> {
						writeStats(o, self);
						o.writeFloat(0.9f);
						o.writeFloat(0.05f);
						for (int i = 0; i < 7; i++) {
							o.writeShort(0);
						}
						for (int i = 0; i < 11; i++) {
							o.writeFloat(0f);
						}
					});
				}
				break;
			}
			case EVENT_HIGH_SCORES: {
				int key = in.readInt();
				int type = in.readByte();
				synchronized (server) {
					realmHero();
					List<HeroDTO> heroes = server.allHeroes();
					heroes.sort((a, b) -> Long.compare(score(b, type), score(a, type)));
					List<HeroDTO> top = heroes.subList(0, Math.min(10, heroes.size()));
					reply(key, o -> {
						o.writeShort(top.size());
						for (HeroDTO ranked : top) {
							HeroStatsDTO stats = ranked.getHeroStatsDTO();
							o.writeUTF(ranked.getName());
							o.writeInt(type == 0 ? stats.getLevel() : (int) score(ranked, type));
							if (type == 0) o.writeLong(stats.getExp());
							o.writeShort(ranked.getVocation());
						}
					});
				}
				break;
			}
			case EVENT_TARGET_PLAYER_DETAILS: {
				int key = in.readInt();
				int heroId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					HeroDTO target = server.heroById(heroId);
					WelnoliaSession targetSession = target == null ? null : server.sessionOf(target);
					reply(key, o -> {
						o.writeBoolean(target != null);
						if (target != null) {
							writeAppearance(o, target.getHeroAppearanceDTO());
							o.writeInt(target.getHeroStatsDTO().getLevel());
							o.writeBoolean(targetSession != null && target.getMapId() == self.getMapId());
							o.writeBoolean(server.friendsOf(self).contains(heroId));
							// Ignoring is kept by the client.
							o.writeBoolean(false);
							o.writeUTF(targetSession == null ? "" : targetSession.socket.getInetAddress().getHostAddress());
						}
					});
				}
				break;
			}
			case EVENT_TARGET_NPC_DETAILS: {
				int key = in.readInt();
				int creatureId = in.readInt();
				synchronized (server) {
					// The details of a creature on the hero's map (the client asks for its target's).
					boolean known = server.combat.on(realmHero().getMapId()).stream().anyMatch(creature -> creature.id == creatureId && !creature.dead);
					// Resistances of the eight elements (placeholders: none).
					reply(key, o -> {
						o.writeBoolean(known);
						if (known) {
							for (int i = 0; i < 8; i++) {
								o.writeFloat(0f);
							}
						}
					});
				}
				break;
			}
			case EVENT_MY_ACCOUNT: {
				int key = in.readInt();
				synchronized (server) {
					Account own = loggedIn();
					reply(key, o -> {
						o.writeBoolean(own.verified);
						o.writeUTF(own.email);
						o.writeUTF(own.pendingEmail);
					});
				}
				break;
			}
			case EVENT_CHANGE_PASSWORD: {
				int key = in.readInt();
				String password = in.readUTF();
				synchronized (server) {
					Account own = loggedIn();
					ChangePasswordFailureType failure = password.length() < WelnoliaServer.MIN_PASSWORD ? ChangePasswordFailureType.PASSWORD_TOO_SHORT
							: password.length() > WelnoliaServer.MAX_PASSWORD ? ChangePasswordFailureType.PASSWORD_TOO_LONG
							: password.equals(own.password) ? ChangePasswordFailureType.PASSWORD_SAME_AS_EXISTING : null;
					if (failure == null) own.password = password;
					reply(key, o -> {
						o.writeBoolean(failure == null);
						if (failure != null) o.writeByte(failure.ordinal());
					});
				}
				break;
			}
			case EVENT_REQUEST_CHANGE_EMAIL_ADDRESS: {
				int key = in.readInt();
				String email = in.readUTF().trim();
				synchronized (server) {
					Account own = loggedIn();
					RequestEmailAddressChangeFailureType failure = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? RequestEmailAddressChangeFailureType.INVALID_EMAIL_ADDRESS
							: WelnoliaServer.key(email).equals(WelnoliaServer.key(own.email)) ? RequestEmailAddressChangeFailureType.ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT
							: server.account(email) != null ? RequestEmailAddressChangeFailureType.TAKEN_BY_ANOTHER_ACCOUNT : null;
					if (failure == null) {
						own.pendingEmail = email;
						own.verificationCode = server.newCode(5);
						server.mail(email, "Your verification code: " + own.verificationCode);
					}
					reply(key, o -> {
						o.writeBoolean(failure == null);
						if (failure == null) o.writeUTF(email);
						else o.writeByte(failure.ordinal());
					});
				}
				break;
			}
			case EVENT_SUBMIT_EMAIL_VERIFICATION_CODE: {
				int key = in.readInt();
				String code = in.readUTF().trim();
				synchronized (server) {
					Account own = loggedIn();
					boolean changing = !own.pendingEmail.isEmpty();
					VerifyEmailFailureType failure = own.verified && !changing ? VerifyEmailFailureType.ALREADY_VERIFIED
							: own.verificationCode == null || !own.verificationCode.equalsIgnoreCase(code) ? VerifyEmailFailureType.INVALID_CODE
							: changing && !server.changeEmail(own) ? VerifyEmailFailureType.EMAIL_ALREADY_TAKEN : null;
					if (failure == null) {
						own.verified = true;
						own.verificationCode = null;
					}
					reply(key, o -> {
						o.writeBoolean(failure == null);
						if (failure == null) o.writeUTF(own.email);
						else o.writeByte(failure.ordinal());
					});
				}
				break;
			}
			case EVENT_RESEND_EMAIL_VERIFICATION_CODE: {
				int key = in.readInt();
				synchronized (server) {
					Account own = loggedIn();
					boolean changing = !own.pendingEmail.isEmpty();
					boolean resent = !own.verified || changing;
					String to = changing ? own.pendingEmail : own.email;
					if (resent) {
						own.verificationCode = server.newCode(5);
						server.mail(to, "Your verification code: " + own.verificationCode);
					}
					reply(key, o -> {
						o.writeBoolean(resent);
						if (resent) o.writeUTF(to);
						else o.writeByte(ResendEmailVerificationCodeFailureType.ALREADY_VERIFIED.ordinal());
					});
				}
				break;
			}
			case EVENT_CANCEL_EMAIL_CHANGE: {
				int key = in.readInt();
				synchronized (server) {
					Account own = loggedIn();
					boolean cancelled = !own.pendingEmail.isEmpty();
					if (cancelled) {
						own.pendingEmail = "";
						own.verificationCode = null;
					}
					reply(key, o -> {
						o.writeBoolean(cancelled);
						if (!cancelled) o.writeByte(CancelEmailChangeFailureType.NO_ONGOING_EMAIL_CHANGE.ordinal());
					});
				}
				break;
			}
			case EVENT_GET_ENCHANTER_DATA: {
				int key = in.readInt();
				int npcId = in.readInt();
				if (server.npc(npcId, InteractionType.ENCHANTER) == null) throw new IOException("No enchanter " + npcId);
				synchronized (server) {
					realmHero();
					reply(key, o -> server.items.enchanter().write(o));
				}
				break;
			}
			case EVENT_ENCHANT_ITEM: {
				int key = in.readInt();
				int npcId = in.readInt();
				int offerId = in.readInt();
				int itemId = in.readInt();
				int currencyId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					ItemDTO item = server.items.item(self, itemId);
					// The callback has no answer for a refusal (the tables check first): it is
					// logged and the connection ends.
					if (server.npc(npcId, InteractionType.ENCHANTER) == null || !server.items.enchant(self,
							server.items.enchanter().getEnchantOfferDTOs().get(offerId), item, server.items.item(self, currencyId))) {
						throw new IOException("Cannot enchant item " + itemId + " with offer " + offerId);
					}
					reply(key, o -> {
						o.writeFloat(server.items.capacity(self));
						item.write(o);
					});
				}
				break;
			}
			case EVENT_INITIATE_TRADE: {
				int key = in.readInt();
				requestTrade(key, in.readInt());
				break;
			}
			case EVENT_TRADE_OFFER: {
				int count = in.readInt();
				List<int[]> entries = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					entries.add(new int[] { in.readInt(), in.readShort() });
				}
				offer(entries);
				break;
			}
			case EVENT_TRADE_FINALISED:
				finaliseTrade();
				break;
			case EVENT_TRADE_CANCELLED:
				cancelTrade(hero, TradeStatusType.forId(in.readByte()));
				break;
			case EVENT_PUNISH_PLAYER: {
				int key = in.readInt();
				int heroId = in.readInt();
				RuleViolationType rule = RuleViolationType.forId(in.readByte());
				PunishmentType punishment = PunishmentType.forId(in.readByte());
				int duration = in.readInt();
				DurationType durationType = DurationType.forId(in.readByte());
				String reason = in.readUTF();
				synchronized (server) {
					HeroDTO self = realmHero();
					HeroDTO punished = server.heroById(heroId);
					boolean done = self.getAdmin() >= AdminType.COMMUNITY_MODERATOR.id && punished != null && punished != self;
					if (done) server.punish(self, punished, rule, punishment, millis(duration, durationType), reason);
					reply(key, o -> o.writeBoolean(done));
				}
				break;
			}
			case EVENT_REVOKE_PUNISHMENT: {
				int key = in.readInt();
				int violationId = in.readInt();
				String comment = in.readUTF();
				synchronized (server) {
					HeroDTO self = realmHero();
					boolean done = self.getAdmin() >= AdminType.COMMUNITY_MODERATOR.id && server.revoke(self, violationId, comment);
					reply(key, o -> o.writeBoolean(done));
				}
				break;
			}
			case EVENT_REQUEST_CRIMINAL_RECORD: {
				int key = in.readInt();
				int heroId = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					// A hero sees his own record; moderators anyone's.
					boolean allowed = heroId == self.getHeroId() || self.getAdmin() >= AdminType.COMMUNITY_MODERATOR.id;
					List<ViolationDTO> record = new ArrayList<>();
					for (ViolationDTO violation : server.violations) {
						if (allowed && server.violationHero.get(violation.getViolationId()) == heroId) record.add(violation);
					}
					reply(key, o -> {
						o.writeInt(self.getAdmin());
						o.writeInt(record.size());
						for (ViolationDTO violation : record) {
							violation.write(o);
						}
					});
				}
				break;
			}
			case EVENT_GET_MODERATION_LOGS: {
				int key = in.readInt();
				synchronized (server) {
					HeroDTO self = realmHero();
					List<ViolationDTO> logs = self.getAdmin() >= AdminType.COMMUNITY_MODERATOR.id ? new ArrayList<>(server.violations) : new ArrayList<>();
					reply(key, o -> {
						o.writeInt(logs.size());
						for (ViolationDTO violation : logs) {
							violation.write(o);
						}
					});
				}
				break;
			}
			case EVENT_SET_TARGET: {
				int key = in.readInt();
				int creatureId = in.readInt();
				server.combat.setTarget(this, key, creatureId, TargetType.forId(in.readByte()));
				break;
			}
			case EVENT_LOOT_INFO: {
				int key = in.readInt();
				server.combat.lootInfo(this, key, in.readInt());
				break;
			}
			case EVENT_PICK_UP_LOOT: {
				int key = in.readInt();
				int bagId = in.readInt();
				List<Integer> chosen = new ArrayList<>();
				for (int i = in.readByte(); i > 0; i--) {
					chosen.add((int) in.readShort());
				}
				server.combat.pickUp(this, key, bagId, chosen);
				break;
			}
			case EVENT_PLAYER_RESPAWN:
				server.combat.respawn(this);
				break;
			case EVENT_UNHANDLED_EXCEPTION:
				System.out.println("[client exception] " + in.readUTF());
				break;
			default:
				// Calls carry no length, so an unknown one cannot be skipped.
				throw new IOException(event + " is not served by this stand-in");
		}
	}

	private Account loggedIn() throws IOException {
		if (account == null) throw new IOException("Not logged in");
		return account;
	}

	private HeroDTO realmHero() throws IOException {
		HeroDTO self = hero;
		if (self == null) throw new IOException("Request outside the realm");
		return self;
	}

	private HeroDTO ownHero(int heroId) throws IOException {
		HeroDTO own = server.hero(loggedIn(), heroId);
		if (own == null) throw new IOException("Hero " + heroId + " is not on this account");
		return own;
	}

	/**
	 * @return the hero of this id in the realm
	 */
	private HeroDTO inRealm(int heroId) throws IOException {
		for (WelnoliaSession other : server.sessions) {
			HeroDTO otherHero = other.hero;
			if (otherHero != null && otherHero.getHeroId() == heroId) return otherHero;
		}
		throw new IOException("Hero " + heroId + " is not in the realm");
	}

	/*-----------------------------------------------
	 * Account
	 *-----------------------------------------------*/
	private void login(int key, String email, String password) throws Exception {
		synchronized (server) {
			Account found = server.account(email);
			if (found != null && found.bannedUntil != 0 && found.bannedUntil <= System.currentTimeMillis()) {
				found.bannedUntil = 0;
			}
			if (found == null || !found.password.equals(password)) {
				reply(key, o -> o.writeByte(LoginResult.INVALID_CREDENTIALS.id));
			} else if (found.bannedUntil != 0) {
				long left = found.bannedUntil == Long.MAX_VALUE ? -1 : found.bannedUntil - System.currentTimeMillis();
				reply(key, o -> {
					o.writeByte(LoginResult.BANNED.id);
					o.writeLong(left);
					o.writeByte(found.banRule.id);
				});
			} else if (found.session != null && found.session != this) {
				reply(key, o -> o.writeByte(LoginResult.ALREADY_ONLINE.id));
			} else {
				found.session = this;
				account = found;
				reply(key, o -> o.writeByte(LoginResult.SUCCESSFUL.id));
			}
		}
	}

	private RecoveryCodeRequestResult requestRecoveryCode(String email) {
		synchronized (server) {
			Account found = server.account(email);
			if (found == null) return RecoveryCodeRequestResult.UNKNOWN_EMAIL;
			if (found.recoveryCode != null) return RecoveryCodeRequestResult.ALREADY_SENT;
			found.recoveryCode = server.newCode(8);
			found.recoveryAttempts = 0;
			server.mail(found.email, "Your recovery code: " + found.recoveryCode);
			return RecoveryCodeRequestResult.SENT;
		}
	}

	private SubmitRecoveryCodeResult submitRecoveryCode(String email, String code) {
		synchronized (server) {
			Account found = server.account(email);
			if (found == null || found.recoveryCode == null) return SubmitRecoveryCodeResult.INVALID_DETAILS;
			if (found.recoveryAttempts >= WelnoliaServer.MAX_RECOVERY_ATTEMPTS) return SubmitRecoveryCodeResult.TOO_MANY_ATTEMPTS;
			if (!found.recoveryCode.equalsIgnoreCase(code.trim())) {
				found.recoveryAttempts++;
				return found.recoveryAttempts >= WelnoliaServer.MAX_RECOVERY_ATTEMPTS ? SubmitRecoveryCodeResult.TOO_MANY_ATTEMPTS : SubmitRecoveryCodeResult.INVALID_DETAILS;
			}
			found.recoveryCode = null;
			found.password = server.newCode(10);
			server.mail(found.email, "Your new password: " + found.password);
			return SubmitRecoveryCodeResult.NEW_PASSWORD_EMAILED;
		}
	}

	/*-----------------------------------------------
	 * Realm
	 *-----------------------------------------------*/
	private void enterRealm(int key, HeroDTO entering) throws Exception {
		if (entering.isNameLocked()) throw new IOException("Hero " + entering.getName() + " must be renamed first");
		synchronized (server) {
			server.map(entering.getMapId());
			emote = EmoteType.NONE;
			hero = entering;
			// The EnterRealmCallback reads: map id, the hero as a joined creature, stats, carried
			// items, friends, realm time.
			reply(key, o -> {
				o.writeInt(entering.getMapId());
				writeCreature(o, entering, EmoteType.NONE, MapTravelType.NORMAL);
				writeStats(o, entering);
				o.writeFloat(server.items.capacity(entering));
				o.writeFloat(Items.maxCapacity(entering));
				o.writeLong(entering.getCurrency());
				o.writeShort(server.items.of(entering).size());
				for (ItemDTO item : server.items.of(entering)) {
					item.write(o);
				}
				o.writeShort(server.friendsOf(entering).size());
				for (int friendId : server.friendsOf(entering)) {
					writeFriend(o, server.heroById(friendId));
				}
				o.writeLong(server.realmTime());
			});
			// Whoever is already on the map joins for the newcomer, and the newcomer for them.
			for (WelnoliaSession other : server.sessions) {
				HeroDTO otherHero = other.hero;
				if (other != this && otherHero != null && otherHero.getMapId() == entering.getMapId()) {
					EmoteType otherEmote = other.emote;
					push(NetworkEvent.EVENT_CREATURE_JOINED_MAP, o -> writeCreature(o, otherHero, otherEmote, MapTravelType.NORMAL));
					other.push(NetworkEvent.EVENT_CREATURE_JOINED_MAP, o -> writeCreature(o, entering, EmoteType.NONE, MapTravelType.NORMAL));
				}
			}
			showNpcs(entering.getMapId());
			tellFriends(entering, NetworkEvent.EVENT_FRIEND_CAME_ONLINE);
		}
	}

	/**
	 * A step is taken if it starts where the server has the hero and ends on a walkable, free
	 * tile; a warp tile then takes the hero on, and a step off an edge with a map beyond it starts
	 * a map transition. Otherwise the client is sent back to the server's tile.
	 */
	private void move(int fromX, int fromY, Direction direction) throws Exception {
		synchronized (server) {
			HeroDTO self = hero;
			if (self == null) throw new IOException("Move outside the realm");
			int toX = fromX, toY = fromY;
			switch (direction) {
				case NORTH: toY++; break;
				case EAST: toX++; break;
				case SOUTH: toY--; break;
				case WEST: toX--; break;
				default: break;
			}
			RealmMap map = server.map(self.getMapId());
			boolean fromHere = direction != Direction.NONE && fromX == self.getGridX() && fromY == self.getGridY();
			if (fromHere && !map.isWalkable(toX, toY) && map.neighbour(direction) != -1
					&& (toX < 0 || toY < 0 || toX >= map.width || toY >= map.height)) {
				// A step off an edge with a map beyond it
				RealmMap next = server.map(map.neighbour(direction));
				int[] arrival = map.arrival(direction, fromX, fromY, next);
				if (next.isWalkable(arrival[0], arrival[1]) && !server.occupied(self, next.id, arrival[0], arrival[1])) {
					transition(self, next.id, arrival[0], arrival[1], direction, MapTravelType.NORMAL);
					return;
				}
			} else if (fromHere && map.isWalkable(toX, toY) && !server.occupied(self, self.getMapId(), toX, toY)) {
				self.setGridX(toX);
				self.setGridY(toY);
				self.setDirection(direction.id);
				broadcast(self, NetworkEvent.EVENT_CREATURE_MOVED, o -> {
					o.writeInt(self.getHeroId());
					o.writeByte(fromX);
					o.writeByte(fromY);
					o.writeByte(direction.id);
				});
				WarpData warp = map.warp(toX, toY);
				if (warp != null && warp.map != -1 && warp.map != self.getMapId()) {
					transition(self, warp.map, warp.x, warp.y, warp.direction, MapTravelType.WARP);
				} else if (warp != null) {
					// Everyone on the map, the warped one included, sees the warp.
					int stepX = toX, stepY = toY;
					self.setGridX(warp.x);
					self.setGridY(warp.y);
					self.setDirection(warp.direction == Direction.NONE ? Direction.SOUTH.id : warp.direction.id);
					Body warped = o -> {
						o.writeInt(self.getHeroId());
						o.writeByte(stepX);
						o.writeByte(stepY);
						o.writeByte(warp.direction.id);
						o.writeByte(warp.x);
						o.writeByte(warp.y);
						o.writeByte(MapTravelType.WARP.getId());
					};
					broadcast(self, NetworkEvent.EVENT_CREATURE_WARPED, warped);
					push(NetworkEvent.EVENT_CREATURE_WARPED, warped);
				}
				return;
			}
			push(NetworkEvent.EVENT_PLAYER_MOVE_REJECTED, o -> {
				o.writeByte(self.getGridX());
				o.writeByte(self.getGridY());
			});
		}
	}

	/**
	 * Takes the hero off its map (everyone else there sees it leave) and tells the client to load
	 * the next one; the hero joins there once the client says it has.
	 */
	private void transition(HeroDTO self, int mapId, int x, int y, Direction direction, MapTravelType travel) throws Exception {
		transition(self, mapId, x, y, direction, travel, NetworkEvent.EVENT_MAP_TRANSITION_STARTED);
	}

	/**
	 * As above, the client told by this event (a respawn's takes the same fields).
	 */
	void transition(HeroDTO self, int mapId, int x, int y, Direction direction, MapTravelType travel, NetworkEvent started) throws Exception {
		server.map(mapId);
		// The others took a dead hero off their map at the killing blow.
		if (started != NetworkEvent.EVENT_PLAYER_RESPAWN_TRANSITION_STARTED) broadcast(self, NetworkEvent.EVENT_CREATURE_LEFT_MAP, o -> {
			o.writeInt(self.getHeroId());
			o.writeByte(travel.getId());
		});
		arriving = true;
		self.setMapId(mapId);
		self.setGridX(x);
		self.setGridY(y);
		self.setDirection(direction == Direction.NONE ? Direction.SOUTH.id : direction.id);
		this.travel = travel;
		push(started, o -> {
			o.writeShort(mapId);
			o.writeByte(x);
			o.writeByte(y);
			o.writeByte(direction.id);
			o.writeByte(travel.getId());
		});
	}

	/**
	 * The client has loaded the map: the MapTransitionCompletedCallback reads the hero as a joined
	 * creature, then its stats. Then whoever is on the map joins for the newcomer, and the
	 * newcomer for them.
	 */
	private void arrive(int key) throws Exception {
		synchronized (server) {
			HeroDTO self = hero;
			if (self == null || !arriving) throw new IOException("Map transition completed without one started");
			arriving = false;
			MapTravelType arrival = travel;
			reply(key, o -> {
				writeCreature(o, self, emote, arrival);
				writeStats(o, self);
			});
			server.combat.resync.arrived(this, self);
			for (WelnoliaSession other : server.sessions) {
				HeroDTO otherHero = other.hero;
				if (other != this && otherHero != null && !other.arriving && otherHero.getMapId() == self.getMapId()) {
					EmoteType otherEmote = other.emote;
					push(NetworkEvent.EVENT_CREATURE_JOINED_MAP, o -> writeCreature(o, otherHero, otherEmote, MapTravelType.NORMAL));
					other.push(NetworkEvent.EVENT_CREATURE_JOINED_MAP, o -> writeCreature(o, self, emote, arrival));
				}
			}
			showNpcs(self.getMapId());
		}
	}

	/**
	 * The hero on the tile ahead is pushed one tile on in the same direction, if that tile is
	 * walkable and free; everyone on the map, the pushed one included, sees it move.
	 */
	private void push(int fromX, int fromY, Direction direction) throws Exception {
		synchronized (server) {
			HeroDTO self = hero;
			if (self == null) throw new IOException("Push outside the realm");
			int dx = direction == Direction.EAST ? 1 : direction == Direction.WEST ? -1 : 0;
			int dy = direction == Direction.NORTH ? 1 : direction == Direction.SOUTH ? -1 : 0;
			for (WelnoliaSession other : server.sessions) {
				HeroDTO pushed = other.hero;
				if (pushed != null && pushed != self && pushed.getMapId() == self.getMapId()
						&& pushed.getGridX() == fromX + dx && pushed.getGridY() == fromY + dy) {
					int pushedFromX = pushed.getGridX(), pushedFromY = pushed.getGridY();
					if (server.map(pushed.getMapId()).isWalkable(pushedFromX + dx, pushedFromY + dy)
							&& !server.occupied(pushed, pushed.getMapId(), pushedFromX + dx, pushedFromY + dy)) {
						pushed.setGridX(pushedFromX + dx);
						pushed.setGridY(pushedFromY + dy);
						Body moved = o -> {
							o.writeInt(pushed.getHeroId());
							o.writeByte(pushedFromX);
							o.writeByte(pushedFromY);
							o.writeByte(direction.id);
						};
						other.broadcast(pushed, NetworkEvent.EVENT_CREATURE_MOVED, moved);
						other.push(NetworkEvent.EVENT_CREATURE_MOVED, moved);
					}
					return;
				}
			}
		}
	}

	/**
	 * The appearance table's choice (SetAppearanceCall: back, body, body colour, head, head
	 * colour); everyone on the map, the hero included, sees the change.
	 */
	private void setAppearance(int back, int body, ColourLookup bodyColour, int head, ColourLookup headColour) throws Exception {
		synchronized (server) {
			HeroDTO self = hero;
			if (self == null) throw new IOException("Appearance outside the realm");
			HeroAppearanceDTO appearance = self.getHeroAppearanceDTO();
			appearance.setBackSprite(back);
			appearance.setBodySprite(body);
			appearance.setBodyColour(bodyColour);
			appearance.setHeadSprite(head);
			appearance.setHeadColour(headColour);
			Body changed = o -> {
				o.writeInt(self.getHeroId());
				writeAppearance(o, appearance);
			};
			broadcast(self, NetworkEvent.EVENT_CREATURE_APPEARANCE_CHANGED, changed);
			push(NetworkEvent.EVENT_CREATURE_APPEARANCE_CHANGED, changed);
		}
	}

	/**
	 * The NPCs on the map join for the hero.
	 */
	private void showNpcs(int mapId) {
		for (WelnoliaServer.Npc npc : server.npcs) {
			if (npc.mapId == mapId) push(NetworkEvent.EVENT_CREATURE_JOINED_MAP, o -> writeNpc(o, npc));
		}
		server.combat.show(this, mapId);
	}

	/**
	 * Fields as CreatureJoinedMapEvent.readVars reads them, for a friendly NPC.
	 */
	static void writeNpc(DataOutputStream o, WelnoliaServer.Npc npc) throws IOException {
		o.writeByte(CreatureType.NPC_FRIENDLY.id);
		o.writeInt(npc.id);
		o.writeUTF(npc.name);
		o.writeByte(Direction.SOUTH.id);
		o.writeByte(LiquidType.BLOOD.getId());
		o.writeFloat(MOVEMENT_SPEED);
		HeroAppearanceDTO appearance = new HeroAppearanceDTO();
		appearance.setBodySprite(5);
		appearance.setSkinSprite(8);
		appearance.setHeadSprite(10);
		writeAppearance(o, appearance);
		o.writeByte(npc.x);
		o.writeByte(npc.y);
		o.writeInt(100);
		o.writeInt(100);
		o.writeInt(0);
		o.writeInt(0);
		o.writeFloat(Items.MAX_NOURISHMENT);
		o.writeByte(EmoteType.NONE.getId());
		o.writeByte(1);
		o.writeByte(npc.interaction.getId());
		o.writeByte(MapTravelType.NORMAL.getId());
	}

	/*-----------------------------------------------
	 * Chat
	 *-----------------------------------------------*/
	/**
	 * @return true if the session's hero hears this channel: the map's chat on his map, another
	 * channel once joined
	 */
	private boolean hears(ChatChannel channel, HeroDTO speaker) {
		HeroDTO listener = hero;
		if (listener == null || arriving) return false;
		return channel == ChatChannel.MAP ? listener.getMapId() == speaker.getMapId() : chatChannels.contains(channel);
	}

	/**
	 * Fields as PlayerEnteredChatChannelEvent.readVars reads them.
	 */
	private static void writeChatter(DataOutputStream o, HeroDTO chatter, ChatChannel channel) throws IOException {
		o.writeInt(chatter.getHeroId());
		o.writeUTF(chatter.getName());
		o.writeByte(chatter.getVocation());
		o.writeByte(chatter.getAdmin());
		o.writeByte(channel.id);
	}

	/**
	 * Everyone in the channel is listed for the hero (himself too), and he for them. The map's
	 * channel is not entered so: the client lists the map's players as they join and leave it.
	 */
	private void enterChat(HeroDTO self, ChatChannel channel) {
		for (WelnoliaSession other : server.sessions) {
			HeroDTO otherHero = other.hero;
			if (otherHero != null && other.hears(channel, self)) {
				push(NetworkEvent.EVENT_PLAYER_ENTERED_CHAT_CHANNEL, o -> writeChatter(o, otherHero, channel));
				if (other != this) other.push(NetworkEvent.EVENT_PLAYER_ENTERED_CHAT_CHANNEL, o -> writeChatter(o, self, channel));
			}
		}
	}

	private void joinChat(ChatChannel channel) throws IOException {
		synchronized (server) {
			HeroDTO self = hero;
			if (self == null) throw new IOException("Chat outside the realm");
			if (channel == ChatChannel.MAP || !chatChannels.add(channel)) return;
			enterChat(self, channel);
		}
	}

	/**
	 * The others in the channel see the hero leave it.
	 */
	private void leaveChat(HeroDTO self, ChatChannel channel) {
		for (WelnoliaSession other : server.sessions) {
			if (other != this && other.hears(channel, self)) {
				other.push(NetworkEvent.EVENT_PLAYER_LEFT_CHAT_CHANNEL, o -> {
					o.writeInt(self.getHeroId());
					o.writeByte(channel.id);
				});
			}
		}
	}

	/**
	 * A line to everyone in the channel, the speaker included.
	 */
	private void chat(String message, ChatChannel channel) throws IOException {
		synchronized (server) {
			HeroDTO self = hero;
			if (self == null) throw new IOException("Chat outside the realm");
			if (!hears(channel, self)) {
				System.out.println("[chat] " + self.getName() + " is not in " + channel.name);
				return;
			}
			Long muted = server.mutedUntil.get(self.getHeroId());
			if (muted != null && muted > System.currentTimeMillis()) {
				push(NetworkEvent.EVENT_CHAT_NOTIFICATION, o -> {
					o.writeByte(ChatNotificationType.MODERATOR_NOTIFICATION.id);
					o.writeUTF("You are muted.");
					o.writeByte(channel.id);
				});
				return;
			}
			for (WelnoliaSession other : server.sessions) {
				if (other.hears(channel, self)) {
					other.push(NetworkEvent.EVENT_CHAT_MESSAGE, o -> {
						o.writeInt(self.getHeroId());
						o.writeUTF(message);
						o.writeByte(channel.id);
					});
				}
			}
		}
	}

	/**
	 * A whisper goes to the hero of that id, and back to the sender in the room of the one
	 * whispered to; if he is not in the realm, the sender is told so in that room.
	 */
	private void whisper(String message, int heroId) throws IOException {
		synchronized (server) {
			HeroDTO self = hero;
			if (self == null) throw new IOException("Whisper outside the realm");
			for (WelnoliaSession other : server.sessions) {
				HeroDTO otherHero = other.hero;
				if (otherHero != null && otherHero.getHeroId() == heroId) {
					other.push(NetworkEvent.EVENT_WHISPER_MESSAGE, o -> writeWhisper(o, self.getHeroId(), self, message));
					push(NetworkEvent.EVENT_WHISPER_MESSAGE, o -> writeWhisper(o, heroId, self, message));
					return;
				}
			}
			push(NetworkEvent.EVENT_WHISPER_NOTIFICATION, o -> {
				o.writeInt(heroId);
				o.writeUTF("That player is not online.");
				o.writeByte(ChatNotificationType.WARNING_NOTIFICATION.id);
			});
		}
	}

	/**
	 * Fields as WhisperMessageEvent.readVars reads them.
	 */
	private static void writeWhisper(DataOutputStream o, int roomId, HeroDTO sender, String message) throws IOException {
		o.writeInt(roomId);
		o.writeInt(sender.getHeroId());
		o.writeUTF(sender.getName());
		o.writeByte(sender.getVocation());
		o.writeUTF(message);
	}

	/**
	 * @return a punishment's length in milliseconds, -1 for ever
	 */
	private static long millis(int duration, DurationType durationType) {
		switch (durationType) {
			case MINUTES: return TimeUnit.MINUTES.toMillis(duration);
			case HOURS: return TimeUnit.HOURS.toMillis(duration);
			case DAYS: return TimeUnit.DAYS.toMillis(duration);
			case WEEKS: return TimeUnit.DAYS.toMillis(7L * duration);
			case MONTHS: return TimeUnit.DAYS.toMillis(30L * duration);
			default: return -1;
		}
	}

	/**
	 * @return what a high score of this type (HighScoresType id: level, melee, distance, magic,
	 * defence) ranks the hero by
	 */
	private static long score(HeroDTO ranked, int type) {
		HeroStatsDTO stats = ranked.getHeroStatsDTO();
		switch (type) {
			case 1: return stats.getMelee();
			case 2: return stats.getDistance();
			case 3: return stats.getMagic();
			case 4: return stats.getDefence();
			default: return stats.getExp();
		}
	}

	/*-----------------------------------------------
	 * Trade
	 *-----------------------------------------------*/
	/**
	 * A request to trade with a hero within four tiles on the same map: he sees it (his requester
	 * shows the trade emote), and once he asks back the trade starts for both.
	 */
	private void requestTrade(int key, int heroId) throws Exception {
		synchronized (server) {
			HeroDTO self = realmHero();
			WelnoliaSession other = null;
			for (WelnoliaSession session : server.sessions) {
				if (session != this && session.hero != null && session.hero.getHeroId() == heroId) other = session;
			}
			HeroDTO otherHero = other == null ? null : other.hero;
			TradeStatusType status = otherHero == null || otherHero.getMapId() != self.getMapId()
					|| Math.abs(otherHero.getGridX() - self.getGridX()) > 4 || Math.abs(otherHero.getGridY() - self.getGridY()) > 4 ? TradeStatusType.NOT_CLOSE_ENOUGH
					: trading != null ? TradeStatusType.TRADING_WITH_SOMEONE_ELSE
					: other.trading != null ? TradeStatusType.PLAYER_BUSY : TradeStatusType.SUCCESSFUL;
			if (status == TradeStatusType.SUCCESSFUL) {
				if (other.tradeRequested == this) {
					other.tradeRequested = null;
					tradeRequested = null;
					startTrade(other);
				} else {
					tradeRequested = other;
					other.push(NetworkEvent.EVENT_TRADE_REQUEST, o -> {
						o.writeInt(self.getHeroId());
						o.writeByte(TradeRequestType.REQUESTED.ordinal());
					});
				}
			}
			reply(key, o -> o.writeByte(status.ordinal()));
		}
	}

	private void startTrade(WelnoliaSession other) {
		for (WelnoliaSession side : new WelnoliaSession[] { this, other }) {
			WelnoliaSession partner = side == this ? other : this;
			side.trading = partner;
			side.tradeOffer.clear();
			side.offered = side.finalised = false;
			HeroDTO partnerHero = partner.hero;
			side.push(NetworkEvent.EVENT_TRADE_REQUEST_ACCEPTED, o -> o.writeInt(partnerHero.getHeroId()));
		}
	}

	/**
	 * The hero's offer: inventory items and stacks, and coins as the client's currency entries
	 * (ids -3, -2 and -1: gold of 10000 copper, silver of 100, copper). Coins he does not hold
	 * end the trade as refused. Once both have offered, each sees the other's offer.
	 */
	private void offer(List<int[]> entries) throws IOException {
		synchronized (server) {
			HeroDTO self = realmHero();
			if (trading == null) throw new IOException("Offer outside a trade");
			tradeOffer.clear();
			tradeCoins = 0;
			for (int[] entry : entries) {
				if (entry[0] >= -3 && entry[0] <= -1) {
					tradeCoins += entry[1] * (entry[0] == -3 ? 10000L : entry[0] == -2 ? 100L : 1L);
					continue;
				}
				ItemDTO item = server.items.item(self, entry[0]);
				if (item == null || item.getItemLocation() != ItemLocation.INVENTORY.id) {
					System.out.println("[trade] offer of item " + entry[0] + " not served");
					continue;
				}
				ItemDTO offered = new ItemDTO(item.getItemDefinitionDTO(), item.getItemDefinitionDTO().isStackable() ? Math.min(entry[1], item.getStacks()) : item.getStacks(), item.isElite(), item.isSoulbound());
				offered.setItemId(item.getItemId());
				tradeOffer.add(offered);
			}
			if (tradeCoins < 0 || tradeCoins > self.getCurrency()) {
				refuseTrade(self);
				return;
			}
			offered = true;
			finalised = trading.finalised = false;
			if (trading.offered) {
				for (WelnoliaSession side : new WelnoliaSession[] { this, trading }) {
					List<ItemDTO> theirs = side.trading.tradeOffer;
					long coins = side.trading.tradeCoins;
					side.push(NetworkEvent.EVENT_TRADE_OFFER, o -> {
						o.writeLong(coins);
						o.writeInt(theirs.size());
						for (ItemDTO item : theirs) {
							item.write(o);
						}
					});
				}
			}
		}
	}

	/**
	 * Ends the hero's trade as refused: both sides are told.
	 */
	private void refuseTrade(HeroDTO self) {
		push(NetworkEvent.EVENT_TRADE_CANCELLED, o -> o.writeByte(TradeStatusType.REFUSED.ordinal()));
		cancelTrade(self, TradeStatusType.REFUSED);
	}

	/**
	 * Once both have accepted, the offers (items and coins) change hands and each is told what he
	 * got and gave, and his coins; coins one side no longer holds end the trade as refused.
	 */
	private void finaliseTrade() throws IOException {
		synchronized (server) {
			HeroDTO self = realmHero();
			if (trading == null || !offered || !trading.offered) throw new IOException("Accepting outside a trade");
			finalised = true;
			if (!trading.finalised) return;
			WelnoliaSession other = trading;
			HeroDTO otherHero = other.hero;
			if (tradeCoins > self.getCurrency() || other.tradeCoins > otherHero.getCurrency()) {
				refuseTrade(self);
				return;
			}
			self.setCurrency(self.getCurrency() - tradeCoins + other.tradeCoins);
			otherHero.setCurrency(otherHero.getCurrency() - other.tradeCoins + tradeCoins);
			List<ItemDTO> mineGot = new ArrayList<>(), theirsGot = new ArrayList<>();
			for (ItemDTO given : tradeOffer) {
				theirsGot.add(server.items.handOver(self, otherHero, server.items.item(self, given.getItemId()), given.getStacks()));
			}
			for (ItemDTO given : other.tradeOffer) {
				mineGot.add(server.items.handOver(otherHero, self, server.items.item(otherHero, given.getItemId()), given.getStacks()));
			}
			for (WelnoliaSession side : new WelnoliaSession[] { this, other }) {
				HeroDTO sideHero = side.hero;
				List<ItemDTO> got = side == this ? mineGot : theirsGot;
				List<ItemDTO> gave = new ArrayList<>(side.tradeOffer);
				side.push(NetworkEvent.EVENT_PLAYER_TRADE_COMPLETED, o -> {
					o.writeFloat(server.items.capacity(sideHero));
					o.writeLong(sideHero.getCurrency());
					o.writeInt(got.size());
					for (ItemDTO item : got) {
						item.write(o);
					}
					o.writeInt(gave.size());
					for (ItemDTO item : gave) {
						item.write(o);
					}
				});
				side.trading = null;
				side.tradeOffer.clear();
				side.offered = side.finalised = false;
			}
		}
	}

	/**
	 * Ends the hero's trade or withdraws his request; the other side is told.
	 */
	private void cancelTrade(HeroDTO self, TradeStatusType status) {
		synchronized (server) {
			if (trading != null) {
				WelnoliaSession other = trading;
				other.push(NetworkEvent.EVENT_TRADE_CANCELLED, o -> o.writeByte(status.ordinal()));
				for (WelnoliaSession side : new WelnoliaSession[] { this, other }) {
					side.trading = null;
					side.tradeOffer.clear();
					side.offered = side.finalised = false;
				}
			} else if (tradeRequested != null && self != null) {
				tradeRequested.push(NetworkEvent.EVENT_TRADE_REQUEST, o -> {
					o.writeInt(self.getHeroId());
					o.writeByte(TradeRequestType.CANCELLED.ordinal());
				});
			}
			tradeRequested = null;
		}
	}

	/*-----------------------------------------------
	 * Friends
	 *-----------------------------------------------*/
	/**
	 * Fields as FriendDTO reads them.
	 */
	private void writeFriend(DataOutputStream o, HeroDTO friend) throws IOException {
		o.writeInt(friend.getHeroId());
		o.writeUTF(friend.getName());
		o.writeByte(friend.getVocation());
		o.writeBoolean(server.inRealm(friend));
	}

	/**
	 * A hero that exists, is not the hero himself and not yet a friend is added.
	 */
	private void addFriend(int key, HeroDTO friend) throws Exception {
		synchronized (server) {
			HeroDTO self = hero;
			if (self == null) throw new IOException("Friends outside the realm");
			boolean added = friend != null && friend != self && server.friendsOf(self).add(friend.getHeroId());
			reply(key, o -> {
				o.writeBoolean(added);
				if (added) writeFriend(o, friend);
			});
		}
	}

	/**
	 * Everyone in the realm who has the hero as a friend hears he came online or went offline.
	 */
	private void tellFriends(HeroDTO self, NetworkEvent event) {
		for (WelnoliaSession other : server.sessions) {
			HeroDTO otherHero = other.hero;
			if (other != this && otherHero != null && server.friendsOf(otherHero).contains(self.getHeroId())) {
				other.push(event, o -> o.writeInt(self.getHeroId()));
			}
		}
	}

	/**
	 * Ends the session: the hero leaves the map for everyone else and the account goes offline.
	 */
	private void leave() {
		close();
		synchronized (server) {
			HeroDTO self = hero;
			hero = null;
			if (self != null) {
				broadcast(self, NetworkEvent.EVENT_CREATURE_LEFT_MAP, o -> {
					o.writeInt(self.getHeroId());
					o.writeByte(MapTravelType.NORMAL.getId());
				});
				for (ChatChannel channel : chatChannels) {
					leaveChat(self, channel);
				}
				tellFriends(self, NetworkEvent.EVENT_FRIEND_WENT_OFFLINE);
				cancelTrade(self, TradeStatusType.CANCELLED);
			}
			if (account != null && account.session == this) account.session = null;
			server.sessions.remove(this);
		}
	}

	/*-----------------------------------------------
	 * Writing
	 *-----------------------------------------------*/
	/**
	 * Fields as CreatureJoinedMapEvent.readVars reads them, for a player.
	 */
	static void writeCreature(DataOutputStream o, HeroDTO hero, EmoteType emote, MapTravelType travel) throws IOException {
		// Creature data
		o.writeByte(CreatureType.PLAYER.id);
		o.writeInt(hero.getHeroId());
		o.writeUTF(hero.getName());
		o.writeByte(hero.getDirection());
		o.writeByte(LiquidType.BLOOD.getId());
		o.writeFloat(MOVEMENT_SPEED);
		o.writeByte(hero.getVocation());
		o.writeByte(hero.getAdmin());
		o.writeByte(hero.getGender().id);
		writeAppearance(o, hero.getHeroAppearanceDTO());
		// Grid position
		o.writeByte(hero.getGridX());
		o.writeByte(hero.getGridY());
		// Vitals
		o.writeInt(hero.getHealth());
		o.writeInt(WelnoliaServer.maxHealth(hero));
		o.writeInt(hero.getMana());
		o.writeInt(WelnoliaServer.maxMana(hero));
		o.writeFloat(hero.getNourishment());
		// Emote, pvp status (players only), travel type
		o.writeByte(emote.getId());
		o.writeByte(PVPType.NONE.id);
		o.writeByte(travel.getId());
	}

	/**
	 * Fields as CreatureAppearanceComponent.read reads them.
	 */
	static void writeAppearance(DataOutputStream o, HeroAppearanceDTO appearance) throws IOException {
		o.writeByte(appearance.getBodySprite());
		o.writeByte(appearance.getSkinSprite());
		o.writeByte(appearance.getHeadSprite());
		o.writeByte(appearance.getBackSprite());
		o.writeByte(appearance.getBodyColour().id);
		o.writeByte(appearance.getSkinColour().id);
		o.writeByte(appearance.getHeadColour().id);
		o.writeByte(appearance.getBackColour().id);
		o.writeFloat(appearance.getScale());
	}

	/**
	 * Fields as StatsComponent.read reads them.
	 */
	static void writeStats(DataOutputStream o, HeroDTO hero) throws IOException {
		HeroStatsDTO stats = hero.getHeroStatsDTO();
		o.writeShort(stats.getLevel());
		o.writeShort(WelnoliaServer.stamina(hero));
		o.writeShort(WelnoliaServer.spirit(hero));
		o.writeLong(stats.getExp());
		o.writeShort(stats.getMelee());
		o.writeLong(stats.getMeleeExp());
		o.writeShort(stats.getDistance());
		o.writeLong(stats.getDistanceExp());
		o.writeShort(stats.getDefence());
		o.writeLong(stats.getDefenceExp());
		o.writeShort(stats.getMagic());
		o.writeLong(stats.getMagicExp());
	}

	/**
	 * Answers a callback: CALLBACK_FLAG, its key, then the body.
	 */
	void reply(int key, Body body) throws Exception {
		synchronized (out) {
			out.writeShort(NetworkEvent.CALLBACK_FLAG.ordinal());
			out.writeInt(key);
			body.write(out);
			out.flush();
		}
	}

	/**
	 * Sends an event the client did not ask for.
	 */
	void push(NetworkEvent event, Body body) {
		synchronized (out) {
			try {
				out.writeShort(event.ordinal());
				body.write(out);
				out.flush();
			} catch (Exception e) {
				close();
			}
		}
	}

	/**
	 * Pushes an event to every other session whose hero is on the same map as this one.
	 */
	private void broadcast(HeroDTO self, NetworkEvent event, Body body) {
		for (WelnoliaSession other : server.sessions) {
			HeroDTO otherHero = other.hero;
			if (other != this && otherHero != null && !other.arriving && otherHero.getMapId() == self.getMapId()) {
				other.push(event, body);
			}
		}
	}
}
