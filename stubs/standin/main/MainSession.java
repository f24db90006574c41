// Stand-in for the main client's game server, which is not rebuilt here: one client's connection.
package standin.main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import account.CreateAccountCallback;
import account.CreateAccountResponse.CreateAccountResultCode;
import app.account2.GetAccountCallback;
import app.dialogs.HandshakeCallback;
import app.dialogs.HandshakeResponse.HandshakeCode;
import app.grid.AdminPrivilegesComponent;
import app.grid.AlignmentComponent;
import app.grid.HealthComponent;
import app.grid.ItemSlots;
import app.grid.SpawnComponent;
import app.grid.StatsComponent;
import app.grid.StatsComponent2;
import app.grid.TextLabel;
import app.grid.TilePosition;
import app.item.type.CellFlags;
import app.item.type.ChatChannel;
import app.item.type.CharacterClass;
import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.Gender;
import app.item.type.IconType;
import app.item.type.SkullStatus;
import app.item.type.SplashType;
import app.item.type.TargetType;
import app.login.LoginCallback;
import app.login.LoginResponse;
import app.network.RespondingAction;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.network.requests.PlayerMoveRequest;
import commands.AddPortalCommand;
import commands.ChatNotificationCommand;
import commands.CreatureAppearanceChangedCommand;
import commands.CreatureChatMessageCommand;
import commands.CreatureDirectionChangedCommand;
import commands.CreatureEmoteCommand;
import commands.CreatureJoinedMapCommand;
import commands.CreatureLeftMapCommand;
import commands.CreatureMovedCommand;
import commands.CurrentTimeCommand;
import commands.ServerShutdownCommand;
import commands.EnteredRealmCommand;
import commands.MapTransitionStartedCommand;
import commands.PlayerEnteredChatChannelCommand;
import commands.PlayerLeftChatChannelCommand;
import commands.PlayerMoveRejectedCommand;
import createhero.HeroDraft;
import createhero.HeroDraftResponse;
import dortaRix.EnterRealmRequest;
import dortaRix.ChatMessageRequest;
import dortaRix.PromoteMessage;
import dortaRix.RemoveCreatureAction;
import dortaRix.RemovePlayerFromPartyRequest;
import party.AcceptPartyInviteCallback;
import friends.AddFriendByIdCallback;
import friends.AddFriendByIdResponse;
import friends.AddFriendByNameCallback;
import removefriend.RemoveFriendCallback;
import myaccount.api.MyAccountCallback;
import network.account.ChangePasswordCallback;
import network.account.ChangePasswordResponse.ChangePasswordResponseCode;
import emailchange.EmailChangeCallback;
import emailchange.EmailChangeResponse;
import app.verification.email.ResendEmailVerificationCallback;
import app.verification.email.ResendEmailVerificationResponse.ResendCodeResponseType;
import SrrwH1XaMbrujAY1kUletg85fU.ResendEmailChangeConfirmationCallback;
import SrrwH1XaMbrujAY1kUletg85fU.ResendEmailChangeConfirmationResponse.ResendEmailChangeResponseCode;
import emailcancel.ScreenKind;
import app.devicehistory.GetDeviceHistoryCallback;
import playerlookup.GetPlayerBasicsByNameCallback;
import playerdetails.GetPlayerDetailsCallback;
import packet.getplayerstats.GetPlayerStatsCallback;
import dortaRix.GetHighScoresRequest;
import dortaRix.GetHighScoresRequest.HighScoresType;
import commands.HighScoreListCommand;
import app.item.type.ClientPlatform;
import commands.FriendCameOnlineCommand;
import commands.FriendWentOfflineCommand;
import party.AcceptPartyInviteResponse.JoinPartyResponseCode;
import partyinvite.InvitePlayerToPartyCallback;
import partyinvite.InvitePlayerToPartyResponse.InvitePlayerToPartyResult;
import app.item.type.ConnectionState;
import app.item.type.PartyMemberRank;
import commands.PartyMemberRankChangedCommand;
import commands.PlayerInvitedToPartyCommand;
import commands.PlayerJoinedPartyCommand;
import commands.PlayerLeftPartyCommand;
import commands.RemovePartyInviteCommand;
import standin.main.MainGameServer.Party;
import dortaRix.InteractionRequest;
import dortaRix.PlayerJoinChatChannelRequest;
import dortaRix.PlayerLeaveChatChannelRequest;
import dortaRix.WhisperMessageRequest;
import game.chat.command.ChatCommandCallback;
import dortaRix.PlayerFaceDirectionRequest;
import dortaRix.PlayerPushRequest;
import dortaRix.PlayerSetAppearanceRequest;
import dortaRix.UnhandledClientExceptionRequest;
import game.map.transition.MapTransitionCompletedCallback;
import heroes.RenameHeroCallback;
import heroes.RenameHeroResponse.RenameHeroResponseCode;
import network.ping.PingCallback;
import packet.deletehero.DeleteHeroCallback;
import packet.deletehero.DeleteHeroResponse.DeleteHeroResponseType;
import passwordreset.RequestPasswordResetCallback;
import qILKD7gJu4Ch9x5ebJgCYoQC0b.GetAppearanceCallback;
import passwordreset.RequestPasswordResetResponse.RequestPasswordResetResponseCode;
import standin.main.MainGameServer.Account;
import standin.main.MainGameServer.Creature;
import standin.main.MainGameServer.Hero;
import standin.main.MainGameServer.Portal;

/**
 * One client connection: reads each request with the client's own Action class for its
 * MessageKind, answers it from the server's state, and sends the commands that follow. Wire ids
 * are the kind's ordinal plus the salt the handshake hands out (the client's VersionCheckHandler
 * derives it from the server time). Answers to a responding request (RespondingAction) go out under
 * ACTION_RESPONSE_FLAG with the request's key; their bodies are checked against the client's
 * own response reader before they are sent, and commands are the client's command classes
 * writing themselves.
 */
class MainSession implements Runnable {

    final MainGameServer server;
    private final Socket socket;
    private final ActionInputStream in;
    private final ActionOutputStream out;

    private volatile int salt;
    private volatile Account account;
    private volatile Hero inRealm;
    /** The chat channels this client's hero has joined (the map's chat is every hero's on the map). */
    private final Set<ChatChannel> channels = ConcurrentHashMap.newKeySet();
    /** The hero between two maps, until the client has loaded the next one. */
    private Hero transit;

    MainSession(MainGameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = new ActionInputStream(new BufferedInputStream(socket.getInputStream()), Items::blueprint);
        this.out = new ActionOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    Account account() {
        return account;
    }

    Hero heroInRealm() {
        return inRealm;
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                int wireId = in.readShort() - salt;
                if (wireId <= 0 || wireId >= MessageKind.ALL_KINDS.length) {
                    throw new IOException("Unknown message id " + (wireId + salt) + " (salt " + salt + ")");
                }
                MessageKind kind = MessageKind.ALL_KINDS[wireId];
                Action request = kind.callbackClass().getDeclaredConstructor().newInstance();
                request.readFrom(in);
                handle(kind, request);
            }
        } catch (EOFException | SocketException e) {
            // the client went away
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Hero hero = inRealm;
            if (hero != null && hero.party != null) {
                try {
                    PartyStatus.disconnected(server, this, hero);
                } catch (Exception e) {
                    // going anyway
                }
            }
            try {
                Trade.leave(this, hero);
            } catch (Exception e) {
                // going anyway
            }
            for (ChatChannel channel : channels) {
                leaveChannel(hero, channel);
            }
            if (hero != null) {
                friendNotice(hero, false);
            }
            leaveRealm(ExitType.NORMAL);
            server.closed(this);
            close();
        }
    }

    private void handle(MessageKind kind, Action request) throws Exception {
        switch (kind) {
            case CALLBACK_HANDSHAKE -> handshake((HandshakeCallback) request);
            case CALLBACK_CREATE_ACCOUNT -> createAccount((CreateAccountCallback) request);
            case CALLBACK_LOGIN -> login((LoginCallback) request);
            case CALLBACK_REQUEST_PASSWORD_RESET -> passwordReset((RequestPasswordResetCallback) request);
            case CALLBACK_GET_ACCOUNT -> getAccount((GetAccountCallback) request);
            case CALLBACK_CREATE_HERO -> createHero((HeroDraft) request);
            case CALLBACK_DELETE_HERO -> deleteHero((DeleteHeroCallback) request);
            case CALLBACK_RENAME_HERO -> renameHero((RenameHeroCallback) request);
            case REQUEST_ENTER_REALM -> enterRealm((EnterRealmRequest) request);
            case REQUEST_PLAYER_MOVE -> move((PlayerMoveRequest) request);
            case REQUEST_PLAYER_FACE_DIRECTION -> face((PlayerFaceDirectionRequest) request);
            case REQUEST_PLAYER_PUSH -> push((PlayerPushRequest) request);
            case REQUEST_PLAYER_EMOTE -> emote((InteractionRequest) request);
            case REQUEST_PLAYER_JOIN_CHAT_CHANNEL -> joinChannel(((PlayerJoinChatChannelRequest) request).getChatChannel());
            case REQUEST_PLAYER_LEAVE_CHAT_CHANNEL -> leaveChannel(((PlayerLeaveChatChannelRequest) request).getChatChannel());
            case REQUEST_CHAT_MESSAGE -> chat((ChatMessageRequest) request);
            case REQUEST_WHISPER_MESSAGE -> whisper((WhisperMessageRequest) request);
            case CALLBACK_CHAT_COMMAND -> chatCommand((ChatCommandCallback) request);
            case CALLBACK_INVITE_PLAYER_TO_PARTY -> invite((InvitePlayerToPartyCallback) request);
            case CALLBACK_ADD_FRIEND_BY_NAME -> {
                AddFriendByNameCallback byName = (AddFriendByNameCallback) request;
                addFriend(byName, server.heroNamed(byName.getHeroName()));
            }
            case CALLBACK_ADD_FRIEND_BY_ID -> {
                AddFriendByIdCallback byId = (AddFriendByIdCallback) request;
                addFriend(byId, server.heroById(byId.getHeroId()));
            }
            case CALLBACK_REMOVE_FRIEND -> removeFriend((RemoveFriendCallback) request);
            case CALLBACK_MY_ACCOUNT -> myAccount((MyAccountCallback) request);
            case CALLBACK_CHANGE_PASSWORD -> changePassword((ChangePasswordCallback) request);
            case CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS -> changeEmail((EmailChangeCallback) request);
            case CALLBACK_RESEND_EMAIL_VERIFICATION_CODE -> resendVerification((ResendEmailVerificationCallback) request);
            case CALLBACK_RESEND_EMAIL_CHANGE_CONFIRMATION -> resendEmailChange((ResendEmailChangeConfirmationCallback) request);
            case CALLBACK_CANCEL_EMAIL_CHANGE -> cancelEmailChange((ScreenKind) request);
            case CALLBACK_GET_DEVICE_HISTORY -> deviceHistory((GetDeviceHistoryCallback) request);
            case CALLBACK_GET_FERRY_DATA -> server.ferry.data(this, (ferry.GetFerryDataCallback) request);
            case CALLBACK_TAKE_FERRY -> server.ferry.take(this, (d2EBgWUnp771JthHSjis8VEjUT.TakeFerryCallback) request);
            case CALLBACK_GET_TEMPLE_DATA -> server.temple.data(this, (app.temple.TempleDataCallback) request);
            case REQUEST_SET_TEMPLE -> server.temple.set(this, (app.network.requests.SetTempleRequest) request);
            case CALLBACK_GET_PLAYER_BASICS_FOR_NAME -> playerBasics((GetPlayerBasicsByNameCallback) request);
            case CALLBACK_GET_PLAYER_DETAILS -> playerDetails((GetPlayerDetailsCallback) request);
            case CALLBACK_GET_PLAYER_STATS -> playerStats((GetPlayerStatsCallback) request);
            case REQUEST_GET_HIGH_SCORES -> highScores(((GetHighScoresRequest) request).getHighScoresType());
            case CALLBACK_ACCEPT_PARTY_INVITE -> acceptInvite((AcceptPartyInviteCallback) request);
            case REQUEST_REJECT_PARTY_INVITE -> rejectInvite((RemoveCreatureAction) request);
            case REQUEST_PROMOTE_PLAYER_TO_PARTY_LEADER -> promote(((PromoteMessage) request).getHeroId());
            case REQUEST_REMOVE_PLAYER_FROM_PARTY -> removeFromParty(((RemovePlayerFromPartyRequest) request).getHeroId());
            case CALLBACK_GET_APPEARANCE -> appearance((GetAppearanceCallback) request);
            case REQUEST_PLAYER_SET_APPEARANCE -> setAppearance((PlayerSetAppearanceRequest) request);
            case CALLBACK_MAP_TRANSITION_COMPLETED -> transitionCompleted((MapTransitionCompletedCallback) request);
            case CALLBACK_EQUIP_ITEM, CALLBACK_UNEQUIP_ITEM, CALLBACK_DRINK_ITEM, CALLBACK_EAT_ITEM, CALLBACK_ACTIVATE_CONSUMABLE,
                    CALLBACK_DESTROY_ITEM, CALLBACK_SET_HOTKEY, CALLBACK_SET_SPELL_HOTKEY, REQUEST_FAVOURITE_ITEM -> Items.serve(this, inRealm, request);
            case CALLBACK_LOOT_INFO, CALLBACK_PICK_UP_LOOT -> Loot.serve(this, inRealm, request);
            case CALLBACK_GET_BANK_DATA, CALLBACK_DEPOSIT_ITEM, CALLBACK_WITHDRAW_ITEM -> Bank.serve(this, inRealm, request);
            case CALLBACK_GET_SHOP_DATA, CALLBACK_PURCHASE_ITEM, CALLBACK_SELL_ITEM -> Shop.serve(this, inRealm, request);
            case CALLBACK_GET_ENCHANTER_DATA, CALLBACK_ENCHANT_ITEM -> Enchanter.serve(this, inRealm, request);
            case CALLBACK_INITIATE_TRADE, REQUEST_PLAYER_TRADE_OFFER, REQUEST_PLAYER_TRADE_FINALISED, REQUEST_PLAYER_CANCEL_TRADE ->
                    Trade.serve(this, inRealm, request);
            case CALLBACK_PING_PONG -> respond((PingCallback) request, body -> { });
            case CALLBACK_SET_TARGET, CALLBACK_ACTIVATE_SPELL, CALLBACK_FIRE_RUNE, REQUEST_PLAYER_RESPAWN ->
                    server.combat.handle(this, kind, request);
            case REQUEST_UNHANDLED_CLIENT_EXCEPTION ->
                    System.out.println("[client exception] " + ((UnhandledClientExceptionRequest) request).getStackTrace());
            case REQUEST_MENU_PING, REQUEST_SESSION_KEEPALIVE, REQUEST_PING -> { }
            case CALLBACK_GET_NPC_DETAILS -> Lookups.npcDetails(server, this, (RenleLor.NpcDetailsCallback) request);
            case CALLBACK_PUNISH_PLAYER -> server.moderation.punish(this, (app.punish.PunishPlayerCallback) request);
            case CALLBACK_REVOKE_PUNISHMENT -> server.moderation.revoke(this, (moderation.revoke.RevokePunishmentCallback) request);
            case CALLBACK_GET_CRIMINAL_RECORD -> server.moderation.record(this, (criminal.GetCriminalRecordCallback) request);
            case CALLBACK_GET_MODERATION_LOGS -> server.moderation.logs(this, (moderation.GetModerationLogsCallback) request);
            case CALLBACK_GET_GOOGLE_PLAY_PURCHASES -> server.store.purchases(this, (bribevan.GetBribeVanCallback) request);
            case CALLBACK_PLAY_STORE_PURCHASE_UPDATED -> server.store.purchaseUpdated(this, (evvanor.EvvaNorUpdateCallback) request);
            default -> System.out.println("[stand-in] " + kind + " is not served here");
        }
    }

    // ---- menu --------------------------------------------------------------------------------

    /**
     * The client's version against the server's: older shows the update message, newer is told so,
     * same version with another patch is a new patch. The salt for all later ids comes from the
     * server time sent here, the way the client's VersionCheckHandler reads it.
     */
    private void handshake(HandshakeCallback request) throws IOException {
        int compared = compareVersions(request.getVersion(), server.version);
        HandshakeCode code;
        if (compared < 0) {
            code = HandshakeCode.NEW_VERSION_AVAILABLE;
        } else if (compared > 0) {
            code = HandshakeCode.CLIENT_NEWER_THAN_SERVER;
        } else if (!request.getPatch().isEmpty()) {
            code = HandshakeCode.NEW_PATCH_AVAILABLE;
        } else {
            code = HandshakeCode.CORRECT_VERSION;
        }
        long serverTime = System.currentTimeMillis();
        respond(request, body -> {
            body.writeByte(code.ordinal());
            body.writeLong(serverTime);
        });
        String digits = String.valueOf(serverTime);
        int n = digits.length();
        salt = Integer.parseInt("" + digits.charAt(n - 1) + digits.charAt(n - 3) + digits.charAt(n - 2));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private void createAccount(CreateAccountCallback request) throws IOException {
        CreateAccountResultCode code;
        synchronized (server) {
            if (!validEmail(request.getEmail()) || request.getPassword().isEmpty()) {
                code = CreateAccountResultCode.UNKNOWN_ERROR;
            } else if (server.account(request.getEmail()) != null) {
                code = CreateAccountResultCode.EMAIL_ADDRESS_TAKEN;
            } else if (server.accountsMadeRecently(request.getDeviceId()) >= server.accountsPerDevice) {
                code = CreateAccountResultCode.TOO_MANY_ACCOUNTS_CREATED_RECENTLY;
            } else {
                server.createAccount(request.getEmail(), request.getPassword(), request.getDeviceId());
                code = CreateAccountResultCode.SUCCESSFUL;
            }
        }
        respond(request, body -> body.writeByte(code.ordinal()));
    }

    private static boolean validEmail(String email) {
        return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && email.trim().length() <= 50;
    }

    private void login(LoginCallback request) throws IOException {
        LoginResponse.ResponseCode code;
        Account found;
        synchronized (server) {
            found = server.account(request.getEmail());
            if (!validEmail(request.getEmail())) {
                code = LoginResponse.ResponseCode.INVALID_EMAIL_ADDRESS;
            } else if (found == null || !found.password.equals(request.getPassword())) {
                code = LoginResponse.ResponseCode.INVALID_CREDENTIALS;
            } else if (found.banned()) {
                code = LoginResponse.ResponseCode.BANNED;
            } else if (server.online(found, this)) {
                code = LoginResponse.ResponseCode.ALREADY_ONLINE;
            } else {
                code = LoginResponse.ResponseCode.SUCCESSFUL;
                found.lastLogin = System.currentTimeMillis();
                MainGameServer.Device device = found.devices.computeIfAbsent(request.getDeviceId(), id -> new MainGameServer.Device());
                device.name = request.getDeviceName();
                device.type = request.getDeviceType();
                device.address = socket.getInetAddress().getHostAddress();
                device.lastLogin = found.lastLogin;
                device.logins++;
                account = found;
            }
        }
        int accountId = code == LoginResponse.ResponseCode.SUCCESSFUL ? found.id : -1;
        respond(request, body -> {
            body.writeByte(code.ordinal());
            body.writeInt(accountId);
            if (code == LoginResponse.ResponseCode.BANNED) {
                // -1: for ever; else the time left
                body.writeLong(found.bannedUntil == 0 ? -1 : found.bannedUntil - System.currentTimeMillis());
                body.writeByte(found.banRule.code);
            }
        });
    }

    private void passwordReset(RequestPasswordResetCallback request) throws IOException {
        RequestPasswordResetResponseCode code;
        synchronized (server) {
            Account found = server.account(request.getEmail());
            long now = System.currentTimeMillis();
            if (found == null) {
                code = RequestPasswordResetResponseCode.UNKNOWN_EMAIL;
            } else if (now - found.recoveryMailSentAt < MainGameServer.RECOVERY_MAIL_INTERVAL) {
                code = RequestPasswordResetResponseCode.ALREADY_SENT_RECENTLY;
            } else {
                found.recoveryMailSentAt = now;
                server.mail(found.email, "Recovery code: " + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
                code = RequestPasswordResetResponseCode.NEW_CODE_SENT;
            }
        }
        respond(request, body -> body.writeByte(code.ordinal()));
    }

    /** The hero list; a hero still in the realm on this connection is an active session. */
    private void getAccount(GetAccountCallback request) throws IOException {
        if (account == null) {
            throw new IOException("Account requested before logging in");
        }
        respond(request, body -> {
            synchronized (server) {
                body.writeInt(account.id);
                body.writeUTF(account.email);
                body.writeShort(account.level);
                body.writeLong(account.lastLogin);
                body.writeBoolean(account.banned());
                body.writeInt(account.heroes.size());
                for (Hero hero : account.heroes) {
                    writeHero(body, hero);
                }
            }
            Hero active = inRealm;
            body.writeBoolean(active != null);
            if (active != null) {
                body.writeInt(active.id);
            }
        });
    }

    /** A hero as app.dto.CharacterData reads it. */
    private static void writeHero(ActionOutputStream body, Hero hero) throws IOException {
        body.writeInt(hero.id);
        body.writeUTF(hero.name);
        body.writeShort(hero.level);
        body.writeByte(0); // mode
        body.writeByte(0); // style
        body.writeByte(hero.facing.code);
        body.writeInt(hero.health);
        body.writeInt(hero.mana);
        body.writeFloat(hero.characterClass.baseSpeed);
        body.writeByte(hero.characterClass.classId);
        body.writeByte(hero.privileges.ordinal());
        body.writeLong(hero.account.lastLogin);
        body.writeBoolean(hero.nameLocked); // hidden: the hero list sends it to be renamed
        body.writeBoolean(false); // locked
        body.writeByte(hero.gender.code);
        // TradeStats
        body.writeInt(hero.id);
        body.writeInt(hero.level);
        body.writeLong(hero.experience);
        for (int i = 0; i < 4; i++) {
            body.writeInt(0);
            body.writeLong(0);
        }
        // ThemeStyle: the look the hero list draws
        body.writeInt(hero.id);
        body.writeShort(hero.sprites[0]);
        body.writeByte(hero.sprites[1]);
        body.writeShort(hero.sprites[2]);
        body.writeShort(hero.sprites[3]);
        for (String colour : hero.colours) {
            body.writeUTF(colour);
        }
        body.writeFloat(1f);
        // EquipmentSet: nothing worn, no spells
        body.writeInt(hero.id);
        for (int i = 0; i < 9; i++) {
            body.writeBoolean(false);
        }
        // CooldownDTO: all ready
        body.writeInt(hero.id);
        for (int i = 0; i < 6; i++) {
            body.writeFloat(0f);
        }
        body.writeInt(0);
        // no references
        body.writeInt(0);
    }

    /** A hero's look (sprite-&lt;id&gt; sheets in graphics/graphics.atlas, and colours) as the client's appearance component. */
    private static TextLabel look(Hero hero) {
        synchronized (hero) {
            return new TextLabel().configure(hero.sprites[0], hero.sprites[1], hero.sprites[2], hero.sprites[3],
                    hero.colours[0], hero.colours[1], hero.colours[2], hero.colours[3], 1f);
        }
    }

    /** The sprite sheet a creature is drawn with. */
    private static final int CREATURE_SPRITE = 4;

    static TextLabel creatureLook() {
        return new TextLabel().configure(CREATURE_SPRITE, -1, -1, -1, "#ffffff", "#ffffff", "#ffffff", "#ffffff", 1f);
    }

    private Hero ownHero(int heroId) {
        if (account == null) {
            return null;
        }
        synchronized (server) {
            for (Hero hero : account.heroes) {
                if (hero.id == heroId) {
                    return hero;
                }
            }
        }
        return null;
    }

    private void createHero(HeroDraft request) throws IOException {
        if (account == null) {
            throw new IOException("Hero created before logging in");
        }
        HeroDraftResponse.ResponseCode code;
        synchronized (server) {
            String problem = server.nameProblem(request.getName(), null);
            if (account.heroes.size() >= MainGameServer.FREE_HERO_SLOTS + account.level) {
                code = HeroDraftResponse.ResponseCode.TOO_MANY_HEROES;
            } else if (problem != null) {
                code = switch (problem) {
                    case "TOO_SHORT" -> HeroDraftResponse.ResponseCode.NAME_TOO_SHORT;
                    case "TOO_LONG" -> HeroDraftResponse.ResponseCode.NAME_TOO_LONG;
                    case "NAME_ALREADY_IN_USE" -> HeroDraftResponse.ResponseCode.NAME_ALREADY_IN_USE;
                    default -> HeroDraftResponse.ResponseCode.ILLEGAL_PHRASE_IN_NAME;
                };
            } else if (request.getBodyType() == null || request.getBodyType() == CharacterClass.NONE
                    || request.getGender() == null || request.getGender() == Gender.NONE) {
                code = HeroDraftResponse.ResponseCode.SERVER_TOO_BUSY;
            } else {
                server.createHero(account, request.getName(), request.getBodyType(), request.getGender());
                code = HeroDraftResponse.ResponseCode.CREATION_SUCCESSFUL;
            }
        }
        respond(request, body -> body.writeByte(code.ordinal()));
    }

    private void deleteHero(DeleteHeroCallback request) throws IOException {
        DeleteHeroResponseType code;
        synchronized (server) {
            Hero hero = ownHero(request.getHeroId());
            if (hero == null || hero == inRealm) {
                code = DeleteHeroResponseType.FAILURE;
            } else if (!account.password.equals(request.getPassword())) {
                code = DeleteHeroResponseType.INCORRECT_PASSWORD;
            } else {
                account.heroes.remove(hero);
                code = DeleteHeroResponseType.SUCCESS;
            }
        }
        respond(request, body -> body.writeByte(code.ordinal()));
    }

    private void renameHero(RenameHeroCallback request) throws IOException {
        RenameHeroResponseCode code;
        synchronized (server) {
            Hero hero = ownHero(request.getHeroId());
            String problem = server.nameProblem(request.getName(), hero);
            if (hero == null) {
                code = RenameHeroResponseCode.ILLEGAL_PHRASE_IN_NAME;
            } else if (problem != null) {
                code = RenameHeroResponseCode.valueOf(problem);
            } else if (hero.name.equalsIgnoreCase(request.getName().trim()) && hero.nameLocked) {
                // the locked name itself is what was rejected
                code = RenameHeroResponseCode.ILLEGAL_PHRASE_IN_NAME;
            } else {
                hero.name = request.getName().trim();
                hero.nameLocked = false;
                code = RenameHeroResponseCode.SUCCESSFUL;
            }
        }
        respond(request, body -> body.writeShort(code.ordinal()));
    }

    // ---- the realm -----------------------------------------------------------------------------

    /**
     * The hero joins its map: the client learns of its own creature, then enters the realm with the
     * hero's state, then sees the creatures and heroes already there; those heroes' clients see it
     * join.
     */
    private void enterRealm(EnterRealmRequest request) throws Exception {
        Hero hero = ownHero(request.getHeroId());
        if (hero == null || hero.nameLocked || inRealm != null) {
            System.out.println("[stand-in] refused to enter the realm with hero " + request.getHeroId());
            return;
        }
        server.map(hero.mapId);
        hero.emote = IconType.NONE;
        boolean immune = server.combat.entered(hero); // before its creature, which carries the meal it has
        send(joined(hero, ExitType.WARP));
        send(command(EnteredRealmCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeInt(hero.mapId);
            body.writeLong(realmTime());
            stats(hero).writeTo(body);
            new StatsComponent().writeTo(body);
            Items.hotkeys(hero.bag).writeTo(body);
            privileges(hero).writeTo(body);
            synchronized (server) {
                body.writeShort(hero.friends.size());
                for (Hero friend : hero.friends) {
                    writeFriend(body, friend);
                }
            }
            Items.writeCarried(body, hero.bag, stats(hero).getCapacity());
            PartyStatus.writeParty(server, body, hero);
            body.writeFloat(0f); // intoxication
            body.writeBoolean(immune); // immune to monsters for a while
            body.writeBoolean(false);
            body.writeBoolean(false);
            body.writeBoolean(false);
        }));
        inRealm = hero;
        showMap(hero, ExitType.WARP);
        friendNotice(hero, true);
        PartyStatus.entered(server, this, hero);
    }

    /** The map's creatures and the other heroes on it to this client, and this hero to theirs. */
    private void showMap(Hero hero, ExitType arrival) throws Exception {
        for (Portal portal : server.portalsOn(hero.mapId)) {
            send(command(AddPortalCommand.class, body -> {
                new TilePosition().set(portal.x, portal.y).writeTo(body);
                body.writeInt(portal.hashCode());
                body.writeInt(portal.destinationX);
                body.writeInt(portal.destinationY);
                body.writeByte(portal.destinationMap);
                body.writeByte(Direction.SOUTH.code);
                body.writeByte(-1); // AnimatedEffect.NONE: no animation
                body.writeByte(CellFlags.NONE.ordinal());
            }));
        }
        for (Creature creature : server.creaturesOn(hero.mapId)) {
            send(joined(creature));
        }
        Loot.showBags(this, hero.mapId);
        server.statics.show(this, hero);
        for (MainSession other : server.othersOnMap(hero.mapId, this)) {
            Hero otherHero = other.heroInRealm();
            if (otherHero != null) {
                send(joined(otherHero, ExitType.NORMAL));
                other.send(joined(hero, arrival));
            }
        }
    }

    private void leaveRealm(ExitType exit) {
        Hero hero = inRealm;
        if (hero == null) {
            return;
        }
        inRealm = null;
        server.statics.left(this);
        for (MainSession other : server.othersOnMap(hero.mapId, this)) {
            try {
                other.send(command(CreatureLeftMapCommand.class, body -> {
                    body.writeInt(hero.id);
                    body.writeByte(exit.ordinal());
                    body.writeByte(Direction.NONE.code);
                }));
            } catch (Exception e) {
                // that client is going too
            }
        }
    }

    /**
     * A step from the tile the client says it stands on. Accepted when that is where the server has
     * the hero and the next tile is on the map, not blocked, not taken by a creature, NPC or hero,
     * and no level gate above the hero's level; otherwise the client is sent back to the server's
     * tile. Stairs lead to the start of the next map world/meta.json lists.
     */
    private void move(PlayerMoveRequest request) throws Exception {
        Hero hero = inRealm;
        if (hero == null) {
            return;
        }
        Direction direction = request.getDirection();
        int x = request.getFromX() + (direction == Direction.EAST ? 1 : direction == Direction.WEST ? -1 : 0);
        int y = request.getFromY() + (direction == Direction.NORTH ? 1 : direction == Direction.SOUTH ? -1 : 0);
        RealmMap map = server.map(hero.mapId);
        boolean accepted;
        synchronized (server) {
            accepted = direction != Direction.NONE
                    && request.getFromX() == hero.x && request.getFromY() == hero.y
                    && !map.blocked(x, y) && !server.occupied(hero.mapId, x, y, this) && server.statics.passable(hero, x, y);
            if (accepted) {
                hero.x = x;
                hero.y = y;
                hero.facing = direction;
            }
        }
        if (!accepted) {
            server.moveRejected(hero);
            send(command(PlayerMoveRejectedCommand.class, body -> {
                body.writeShort(hero.x);
                body.writeShort(hero.y);
            }));
            return;
        }
        for (MainSession other : server.othersOnMap(hero.mapId, this)) {
            other.send(command(CreatureMovedCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeShort(request.getFromX());
                body.writeShort(request.getFromY());
                body.writeByte(direction.code);
            }));
        }
        server.statics.moved(this, hero);
        PartyStatus.position(server, this, hero);
        Portal portal = server.portalAt(hero.mapId, x, y);
        if (portal != null) {
            transition(hero, portal.destinationMap, portal.destinationX, portal.destinationY, ExitType.WARP);
        } else if (map.stairs(x, y)) {
            List<Integer> ids = RealmMap.listedMapIds();
            RealmMap next = server.map(ids.get((ids.indexOf(map.id) + 1) % ids.size()));
            int[] start = next.startTile();
            transition(hero, next.id, start[0], start[1], ExitType.NORMAL);
        }
    }

    /** The hero goes to a tile of another map: the client loads it, and the hero joins it there. */
    void transition(Hero hero, int mapId, int x, int y, ExitType exit) throws Exception {
        server.map(mapId);
        send(command(MapTransitionStartedCommand.class, body -> {
            body.writeShort(mapId);
            body.writeShort(x);
            body.writeShort(y);
            body.writeByte(Direction.SOUTH.code);
            body.writeByte(exit.ordinal());
        }));
        leaveFor(hero, mapId, x, y, exit);
    }

    /** The hero leaves its map for a tile, where it joins once the client has loaded that map. */
    private void leaveFor(Hero hero, int mapId, int x, int y, ExitType exit) {
        leaveRealm(exit);
        synchronized (server) {
            hero.mapId = mapId;
            hero.x = x;
            hero.y = y;
            hero.facing = Direction.SOUTH;
        }
        transit = hero;
    }

    /**
     * A push from the tile the client says it stands on: the hero on the next tile is pushed one
     * tile further the same way, when that tile is free and no stairs or portal; every client on the
     * map, the pushed hero's own one too, sees it step.
     */
    private void push(PlayerPushRequest request) throws Exception {
        Hero hero = inRealm;
        Direction direction = request.getDirection();
        if (hero == null || direction == Direction.NONE) {
            return;
        }
        int dx = direction == Direction.EAST ? 1 : direction == Direction.WEST ? -1 : 0;
        int dy = direction == Direction.NORTH ? 1 : direction == Direction.SOUTH ? -1 : 0;
        int x = request.getFromX() + dx;
        int y = request.getFromY() + dy;
        RealmMap map = server.map(hero.mapId);
        MainSession pushed = null;
        synchronized (server) {
            if (request.getFromX() == hero.x && request.getFromY() == hero.y) {
                for (MainSession other : server.othersOnMap(hero.mapId, this)) {
                    Hero otherHero = other.heroInRealm();
                    if (otherHero.x == x && otherHero.y == y && !map.blocked(x + dx, y + dy) && !map.stairs(x + dx, y + dy)
                            && server.portalAt(hero.mapId, x + dx, y + dy) == null && !server.occupied(hero.mapId, x + dx, y + dy, null)) {
                        otherHero.x = x + dx;
                        otherHero.y = y + dy;
                        pushed = other;
                    }
                }
            }
            hero.facing = direction;
        }
        if (pushed == null) {
            System.out.println("[stand-in] push of " + hero.name + " to the " + direction + " moved nobody");
            return;
        }
        Hero pushedHero = pushed.heroInRealm();
        CreatureMovedCommand moved = command(CreatureMovedCommand.class, body -> {
            body.writeInt(pushedHero.id);
            body.writeShort(x);
            body.writeShort(y);
            body.writeByte(direction.code);
        });
        for (MainSession session : server.othersOnMap(hero.mapId, null)) {
            session.send(moved);
        }
    }

    /** The icon over the hero: every client on the map, this one too, shows it. */
    private void emote(InteractionRequest request) throws Exception {
        Hero hero = inRealm;
        if (hero == null) {
            return;
        }
        hero.emote = request.getIconType();
        CreatureEmoteCommand emote = command(CreatureEmoteCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeByte(request.getIconType().getId());
        });
        for (MainSession session : server.othersOnMap(hero.mapId, null)) {
            session.send(emote);
        }
    }

    // ---- chat ----------------------------------------------------------------------------------

    /** The sessions whose heroes are in the realm and in this channel. */
    private List<MainSession> inChannel(ChatChannel channel) {
        List<MainSession> list = new java.util.ArrayList<>();
        for (MainSession session : server.sessions) {
            if (session.heroInRealm() != null && session.channels.contains(channel)) {
                list.add(session);
            }
        }
        return list;
    }

    private PlayerEnteredChatChannelCommand entered(Hero hero, ChatChannel channel) throws Exception {
        return command(PlayerEnteredChatChannelCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeUTF(hero.name);
            body.writeByte(hero.characterClass.classId);
            body.writeByte(hero.privileges.ordinal());
            body.writeByte(channel.code);
        });
    }

    /**
     * The hero joins a channel the players may join: everyone in it sees it come, and it gets the
     * players list.
     */
    private void joinChannel(ChatChannel channel) throws Exception {
        Hero hero = inRealm;
        if (hero == null || channel.accessLevel == null || channel.accessLevel.ordinal() > hero.privileges.ordinal() || !channels.add(channel)) {
            System.out.println("[stand-in] " + (hero == null ? "nobody" : hero.name) + " may not join " + channel);
            return;
        }
        PlayerEnteredChatChannelCommand entered = entered(hero, channel);
        for (MainSession session : inChannel(channel)) {
            session.send(entered);
            if (session != this) {
                send(entered(session.heroInRealm(), channel));
            }
        }
    }

    private void leaveChannel(ChatChannel channel) throws Exception {
        Hero hero = inRealm;
        if (hero != null && channels.contains(channel)) {
            leaveChannel(hero, channel);
        }
    }

    /**
     * The hero leaves the channel: everyone still in it sees it go. Its own client has closed the
     * channel before it asked to leave, so it is not told.
     */
    private void leaveChannel(Hero hero, ChatChannel channel) {
        try {
            PlayerLeftChatChannelCommand left = command(PlayerLeftChatChannelCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeByte(channel.code);
            });
            for (MainSession session : inChannel(channel)) {
                if (session != this) {
                    session.send(left);
                }
            }
            channels.remove(channel);
        } catch (Exception e) {
            // this client is going
        }
    }

    /** A line to the map (the heroes on it) or to a joined channel (everyone in it), the sender too. */
    private void chat(ChatMessageRequest request) throws Exception {
        Hero hero = inRealm;
        if (hero == null) {
            return;
        }
        if (server.moderation.muted(this, hero)) {
            return;
        }
        ChatChannel channel = request.getChatChannel();
        List<MainSession> hearers;
        if (channel == ChatChannel.MAP || channel == ChatChannel.SAY) {
            hearers = server.othersOnMap(hero.mapId, null);
        } else if (channel == ChatChannel.PARTY && hero.party != null) {
            hearers = new java.util.ArrayList<>();
            synchronized (server) {
                for (Hero member : hero.party.members) {
                    if (server.sessionOf(member) != null) {
                        hearers.add(server.sessionOf(member));
                    }
                }
            }
        } else if (channels.contains(channel) && channel.canTalk) {
            hearers = inChannel(channel);
        } else {
            System.out.println("[stand-in] " + hero.name + " may not talk in " + channel);
            return;
        }
        CreatureChatMessageCommand line = command(CreatureChatMessageCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeInt(hero.level);
            body.writeUTF(request.getMessage());
            body.writeBoolean(false);
            body.writeByte(channel.code);
        });
        for (MainSession session : hearers) {
            session.send(line);
        }
    }

    /**
     * A whisper to a hero in the realm: the receiver gets it in the sender's whisper channel, the
     * sender in the receiver's; a hero not in the realm is a notice to the sender.
     */
    private void whisper(WhisperMessageRequest request) throws Exception {
        Hero hero = inRealm;
        if (hero == null) {
            return;
        }
        MainSession receiver = null;
        for (MainSession session : server.sessions) {
            Hero other = session.heroInRealm();
            if (other != null && other.id == request.getCreatureId()) {
                receiver = session;
            }
        }
        if (receiver == null) {
            send(command(ChatNotificationCommand.class, body -> {
                body.writeUTF("#ff0000");
                body.writeUTF("That player is not online.");
                body.writeByte(ChatChannel.WHISPER_CHAT.code);
                body.writeInt(request.getCreatureId());
            }));
            return;
        }
        receiver.send(whisperLine(hero, request.getMessage(), hero.id));
        send(whisperLine(hero, request.getMessage(), request.getCreatureId()));
    }

    private CreatureChatMessageCommand whisperLine(Hero sender, String message, int whisperChannelId) throws Exception {
        return command(CreatureChatMessageCommand.class, body -> {
            body.writeInt(sender.id);
            body.writeInt(sender.level);
            body.writeUTF(message);
            body.writeBoolean(false);
            body.writeByte(ChatChannel.WHISPER_CHAT.code);
            body.writeUTF(sender.name);
            body.writeByte(sender.characterClass.classId);
            body.writeInt(whisperChannelId);
            body.writeByte(sender.privileges.ordinal());
        });
    }

    /** Chat commands the client leaves to the server: none is known to a player here. */
    private void chatCommand(ChatCommandCallback request) throws IOException {
        String command = request.getCommand().trim().split("\\s+")[0];
        respond(request, body -> {
            body.writeShort(1);
            body.writeUTF(command);
            body.writeUTF("Unknown command.");
        });
    }

    // ---- friends -------------------------------------------------------------------------------

    /** A friend as app.dto.TownBuilding reads it: id, name, vocation, online. */
    private void writeFriend(ActionOutputStream body, Hero friend) throws IOException {
        body.writeInt(friend.id);
        body.writeUTF(friend.name);
        body.writeByte(friend.characterClass.classId);
        body.writeBoolean(server.sessionOf(friend) != null);
    }

    /** The heroes in the realm with this hero on their friends list see it come or go. */
    private void friendNotice(Hero hero, boolean online) {
        for (MainSession session : server.sessions) {
            Hero other = session.heroInRealm();
            if (other != null && other != hero && other.friends.contains(hero)) {
                try {
                    session.send(online
                            ? command(FriendCameOnlineCommand.class, body -> body.writeInt(hero.id))
                            : command(FriendWentOfflineCommand.class, body -> body.writeInt(hero.id)));
                } catch (Exception e) {
                    // that client is going
                }
            }
        }
    }

    /** A hero (found by name or id) goes on the friends list, with whether it is in the realm. */
    private void addFriend(app.network.RespondingAction<?> request, Hero friend) throws IOException {
        Hero hero = inRealm;
        AddFriendByIdResponse.ResponseCode code;
        synchronized (server) {
            if (hero == null || friend == null || friend == hero || hero.friends.contains(friend)) {
                code = AddFriendByIdResponse.ResponseCode.FRIEND_NOT_FOUND;
            } else if (hero.friends.size() >= MainGameServer.FRIENDS_MAX) {
                code = AddFriendByIdResponse.ResponseCode.TOO_MANY_FRIENDS;
            } else {
                hero.friends.add(friend);
                code = AddFriendByIdResponse.ResponseCode.SUCCESSFUL;
            }
        }
        respond(request, body -> {
            body.writeByte(code.ordinal());
            if (code == AddFriendByIdResponse.ResponseCode.SUCCESSFUL) {
                writeFriend(body, friend);
            }
        });
    }

    private void removeFriend(RemoveFriendCallback request) throws IOException {
        Hero hero = inRealm;
        if (hero != null) {
            synchronized (server) {
                hero.friends.removeIf(friend -> friend.id == request.getFriendToRemoveId());
            }
        }
        respond(request, body -> { });
    }

    // ---- my account ----------------------------------------------------------------------------

    /** The account's address, whether it is verified, an address change under way, and its supporter time. */
    private void myAccount(MyAccountCallback request) throws IOException {
        Account mine = account;
        if (mine == null) {
            return;
        }
        respond(request, body -> {
            synchronized (server) {
                body.writeBoolean(mine.emailVerified);
                body.writeUTF(mine.email);
                body.writeUTF(mine.newEmail);
                body.writeLong(mine.newEmail.isEmpty() ? 0 : mine.emailChangeAt);
            }
            body.writeLong(server.store.supporterUntil(mine));
        });
    }

    /** Both passwords come as the client sends them (their MD5 hex), so only sameness is checked here. */
    private void changePassword(ChangePasswordCallback request) throws IOException {
        ChangePasswordResponseCode code;
        synchronized (server) {
            if (account == null) {
                code = ChangePasswordResponseCode.SOMETHING_WENT_WRONG_SETTING_IT;
            } else if (!account.password.equals(request.getCurrentPassword())) {
                code = ChangePasswordResponseCode.INCORRECT_PASSWORD;
            } else if (request.getNewPassword().equals(account.password)) {
                code = ChangePasswordResponseCode.PASSWORD_SAME_AS_EXISTING;
            } else {
                account.password = request.getNewPassword();
                code = ChangePasswordResponseCode.SUCCESS;
            }
        }
        respond(request, body -> body.writeByte(code.ordinal()));
    }

    /** A move to another address: a confirmation goes to it, and once followed the move takes effect after a week (Mails). */
    private void changeEmail(EmailChangeCallback request) throws IOException {
        EmailChangeResponse.Result result;
        String to = request.getNewEmail() == null ? "" : request.getNewEmail().trim();
        synchronized (server) {
            if (account == null) {
                result = EmailChangeResponse.Result.SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE;
            } else if (!validEmail(to)) {
                result = EmailChangeResponse.Result.INVALID_EMAIL_ADDRESS;
            } else if (to.equalsIgnoreCase(account.email)) {
                result = EmailChangeResponse.Result.THIS_EMAIL_ADDRESS_ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT;
            } else if (!account.newEmail.isEmpty()) {
                result = EmailChangeResponse.Result.EMAIL_CHANGE_ALREADY_IN_PROGRESS_FOR_THIS_ACCOUNT;
            } else if (server.account(to) != null) {
                result = EmailChangeResponse.Result.THIS_EMAIL_ADDRESS_TAKEN_BY_ANOTHER_ACCOUNT;
            } else {
                account.newEmail = to;
                account.emailChangeAt = -1;
                server.mails.changeConfirmation(account);
                result = EmailChangeResponse.Result.SUCCESS;
            }
        }
        respond(request, body -> {
            body.writeBoolean(result == EmailChangeResponse.Result.SUCCESS);
            if (result == EmailChangeResponse.Result.SUCCESS) {
                body.writeUTF(to);
            } else {
                body.writeByte(result.ordinal() - 1);
            }
        });
    }

    private void resendVerification(ResendEmailVerificationCallback request) throws IOException {
        ResendCodeResponseType code;
        String to;
        synchronized (server) {
            long now = System.currentTimeMillis();
            to = account == null ? "" : account.email;
            if (account == null) {
                code = ResendCodeResponseType.ERROR_RESENDING_VERIFICATION;
            } else if (account.emailVerified) {
                code = ResendCodeResponseType.ALREADY_VERIFIED;
            } else if (now - account.verificationMailSentAt < MainGameServer.RECOVERY_MAIL_INTERVAL) {
                code = ResendCodeResponseType.VERIFICATION_CODE_ALREADY_RESENT_RECENTLY;
            } else {
                account.verificationMailSentAt = now;
                server.mails.verification(account);
                code = ResendCodeResponseType.SUCCESS;
            }
        }
        respond(request, body -> {
            body.writeByte(code.ordinal());
            if (code == ResendCodeResponseType.SUCCESS) {
                body.writeUTF(to);
            }
        });
    }

    private void resendEmailChange(ResendEmailChangeConfirmationCallback request) throws IOException {
        ResendEmailChangeResponseCode code;
        String to;
        synchronized (server) {
            long now = System.currentTimeMillis();
            to = account == null ? "" : account.newEmail;
            if (account == null) {
                code = ResendEmailChangeResponseCode.ERROR_RESENDING_EMAIL_CHANGE_CONFIRMATION;
            } else if (to.isEmpty()) {
                code = ResendEmailChangeResponseCode.NO_EMAIL_CHANGE_IN_PROGRESS;
            } else if (account.emailChangeAt != -1) {
                code = ResendEmailChangeResponseCode.EMAIL_CHANGE_ALREADY_CONFIRMED;
            } else if (now - account.emailChangeMailSentAt < MainGameServer.RECOVERY_MAIL_INTERVAL) {
                code = ResendEmailChangeResponseCode.EMAIL_CHANGE_CONFIRMATION_RESENT_TOO_RECENTLY;
            } else {
                account.emailChangeMailSentAt = now;
                server.mails.changeConfirmation(account);
                code = ResendEmailChangeResponseCode.SUCCESS;
            }
        }
        respond(request, body -> {
            body.writeByte(code.ordinal());
            if (code == ResendEmailChangeResponseCode.SUCCESS) {
                body.writeUTF(to);
            }
        });
    }

    /** Calls off an address change under way; false when there is none. */
    private void cancelEmailChange(ScreenKind request) throws IOException {
        boolean cancelled;
        synchronized (server) {
            cancelled = account != null && !account.newEmail.isEmpty();
            if (cancelled) {
                account.newEmail = "";
                account.emailChangeAt = 0;
            }
        }
        respond(request, body -> body.writeBoolean(cancelled));
    }

    /** The devices the hero's account was logged in from; a player sees only its own account's. */
    private void deviceHistory(GetDeviceHistoryCallback request) throws IOException {
        Hero hero = inRealm;
        Hero of = server.heroById(request.getHeroId());
        boolean allowed = hero != null && of != null
                && (of.account == account || hero.privileges.ordinal() >= app.item.type.AdminPrivileges.COMMUNITY_MODERATOR.ordinal());
        respond(request, body -> {
            synchronized (server) {
                if (!allowed) {
                    body.writeInt(0);
                    return;
                }
                body.writeInt(of.account.devices.size());
                for (MainGameServer.Device device : of.account.devices.values()) {
                    body.writeLong(device.lastLogin);
                    body.writeUTF(device.address);
                    body.writeUTF(device.name);
                    body.writeByte(device.type.ordinal());
                    body.writeLong(device.logins);
                }
            }
        });
    }

    // ---- look-ups ------------------------------------------------------------------------------

    /** A hero by name (in the realm or not): id, name, vocation and rank, or not found. */
    private void playerBasics(GetPlayerBasicsByNameCallback request) throws IOException {
        Hero found = server.heroNamed(request.getPlayerName());
        respond(request, body -> {
            body.writeBoolean(found != null);
            if (found != null) {
                body.writeInt(found.id);
                body.writeUTF(found.name);
                body.writeByte(found.characterClass.classId);
                body.writeByte(found.privileges.ordinal());
            }
        });
    }

    /**
     * A hero's details as another player sees them; the device and address are for the staff only
     * and stay empty for a player.
     */
    private void playerDetails(GetPlayerDetailsCallback request) throws IOException {
        Hero hero = inRealm;
        Hero found = server.heroById(request.getTargetEntityId());
        respond(request, body -> {
            body.writeBoolean(found != null && hero != null);
            if (found == null || hero == null) {
                return;
            }
            MainSession session = server.sessionOf(found);
            boolean staff = hero.privileges.ordinal() >= app.item.type.AdminPrivileges.COMMUNITY_MODERATOR.ordinal();
            look(found).writeTo(body);
            body.writeInt(found.level);
            body.writeBoolean(session != null && found.mapId == hero.mapId);
            synchronized (server) {
                body.writeBoolean(hero.friends.contains(found));
            }
            body.writeBoolean(false); // ignoring is the client's own list
            body.writeByte(ClientPlatform.UNKNOWN.ordinal());
            body.writeUTF(staff ? found.account.deviceId : "");
            body.writeUTF(staff ? found.account.deviceId : "");
            body.writeUTF(staff && session != null ? session.socket.getInetAddress().getHostAddress() : "");
            body.writeBoolean(false);
            body.writeBoolean(session != null);
            body.writeByte(SkullStatus.NONE.code);
            body.writeUTF(session != null ? "Map " + found.mapId : "");
            body.writeByte(found.privileges.ordinal());
            body.writeByte(found.characterClass.classId);
        });
    }

    /** The hero's own stats: its skills, and nothing from items, which it has none of here. */
    private void playerStats(GetPlayerStatsCallback request) throws IOException {
        Hero hero = inRealm;
        if (hero == null) {
            return;
        }
        StatsComponent2 stats = stats(hero);
        respond(request, body -> {
            stats.writeTo(body);
            body.writeFloat(0f); // accuracy
            body.writeFloat(0f); // critical hits
            body.writeShort(0); // armour
            body.writeShort(0); // stamina
            body.writeShort(0); // spirit
            body.writeShort(stats.defence);
            body.writeShort(stats.distance);
            body.writeShort(stats.melee);
            body.writeShort(stats.magic);
            for (int i = 0; i < 11; i++) {
                body.writeFloat(0f); // block, resistances, elite damage
            }
            body.writeShort(0); // health regeneration
            body.writeShort(0); // mana regeneration
            for (int i = 0; i < 5; i++) {
                body.writeFloat(0f); // potions, leech, currency, reflect, nourishment
            }
            body.writeFloat(0f); // capacity
        });
    }

    /** The ten best heroes of the kind asked for (all vocations, or one), by the skill it names. */
    private void highScores(HighScoresType type) throws Exception {
        String[] words = type.name().split("_");
        CharacterClass vocation = words.length > 1 ? CharacterClass.valueOf(words[1]) : null;
        List<Hero> heroes = new java.util.ArrayList<>();
        synchronized (server) {
            for (Account each : server.accounts.values()) {
                for (Hero hero : each.heroes) {
                    if (vocation == null || hero.characterClass == vocation) {
                        heroes.add(hero);
                    }
                }
            }
        }
        java.util.function.ToIntFunction<Hero> score = hero -> {
            StatsComponent2 stats = stats(hero);
            return switch (words[0]) {
                case "MELEE" -> stats.melee;
                case "DISTANCE" -> stats.distance;
                case "MAGIC" -> stats.magic;
                case "DEFENCE" -> stats.defence;
                default -> hero.level;
            };
        };
        heroes.sort(java.util.Comparator.comparingInt(score).reversed().thenComparing(hero -> -hero.experience).thenComparing(hero -> hero.id));
        List<Hero> best = heroes.subList(0, Math.min(10, heroes.size()));
        send(command(HighScoreListCommand.class, body -> {
            body.writeShort(best.size());
            for (Hero hero : best) {
                body.writeByte(type.ordinal());
                body.writeUTF(hero.name);
                body.writeInt(score.applyAsInt(hero));
                body.writeLong(hero.experience);
                body.writeByte(hero.characterClass.classId);
            }
        }));
    }

    // ---- party ---------------------------------------------------------------------------------

    /** A party member as app.party.model.PartyInvitationDetails reads it: the hero, its connection and rank, where it stands. */
    static void writeMember(ActionOutputStream body, Party party, Hero member) throws IOException {
        body.writeInt(member.id);
        body.writeUTF(member.name);
        body.writeByte(member.characterClass.classId);
        body.writeByte(PartyStatus.state(member).ordinal());
        body.writeByte((party.members.get(0) == member ? PartyMemberRank.LEADER : PartyMemberRank.MEMBER).ordinal());
        body.writeInt(member.x);
        body.writeInt(member.y);
        body.writeInt(member.mapId);
        body.writeLong(System.currentTimeMillis());
    }

    /** An invitation as app.party.model.PartyInvitation reads it: the invited hero, then who invited it. */
    static void writeInvitation(ActionOutputStream body, Party party, Hero invited, Hero inviter) throws IOException {
        body.writeInt(invited.id);
        body.writeInt(party.id);
        body.writeInt(invited.id);
        body.writeUTF(invited.name);
        body.writeByte(invited.characterClass.classId);
        writeMember(body, party, inviter);
    }

    /** Sends a command to every member of the party with a hero in the realm, but the one left out. */
    private void toParty(Party party, Action command, Hero except) throws IOException {
        for (Hero member : new java.util.ArrayList<>(party.members)) {
            MainSession session = server.sessionOf(member);
            if (member != except && session != null) {
                session.send(command);
            }
        }
    }

    /**
     * Invites a hero in the realm by name: a hero in no party starts one and leads it; only the
     * leader invites. The invited hero and the members see the invitation.
     */
    private void invite(InvitePlayerToPartyCallback request) throws Exception {
        Hero hero = inRealm;
        Hero invited = server.heroNamed(request.getPlayerName());
        InvitePlayerToPartyResult result;
        Party party;
        boolean newParty = false;
        synchronized (server) {
            party = hero == null ? null : hero.party;
            if (hero == null || invited == hero) {
                result = InvitePlayerToPartyResult.BAD_REQUEST;
            } else if (invited == null || server.sessionOf(invited) == null) {
                result = InvitePlayerToPartyResult.NOT_ONLINE;
            } else if (invited.party != null) {
                result = InvitePlayerToPartyResult.ALREADY_IN_PARTY;
            } else if (party != null && party.members.get(0) != hero) {
                result = InvitePlayerToPartyResult.BAD_REQUEST;
            } else if (party != null && party.invited.containsKey(invited)) {
                result = InvitePlayerToPartyResult.ALREADY_INVITED;
            } else {
                if (party == null) {
                    party = server.newParty(hero);
                    newParty = true;
                }
                party.invited.put(invited, hero);
                result = newParty ? InvitePlayerToPartyResult.SUCCESS_NEW_PARTY : InvitePlayerToPartyResult.SUCCESS;
            }
        }
        Party joined = party;
        boolean started = newParty;
        respond(request, body -> {
            body.writeByte(result.ordinal());
            if (started) {
                body.writeInt(joined.id);
                synchronized (server) {
                    body.writeShort(joined.members.size());
                    for (Hero member : joined.members) {
                        writeMember(body, joined, member);
                    }
                    body.writeShort(joined.invited.size());
                    for (java.util.Map.Entry<Hero, Hero> each : joined.invited.entrySet()) {
                        writeInvitation(body, joined, each.getKey(), each.getValue());
                    }
                }
            }
        });
        if (result == InvitePlayerToPartyResult.SUCCESS || result == InvitePlayerToPartyResult.SUCCESS_NEW_PARTY) {
            PlayerInvitedToPartyCommand invitation = command(PlayerInvitedToPartyCommand.class,
                    body -> writeInvitation(body, joined, invited, hero));
            server.sessionOf(invited).send(invitation);
            if (!started) {
                toParty(joined, invitation, hero);
            }
        }
    }

    /** The party of this id, found through its members. */
    private Party partyById(int partyId) {
        for (Account each : server.accounts.values()) {
            for (Hero member : each.heroes) {
                if (member.party != null && member.party.id == partyId) {
                    return member.party;
                }
            }
        }
        return null;
    }

    /** The invited hero joins: it gets the members and open invitations, the members see it join. */
    private void acceptInvite(AcceptPartyInviteCallback request) throws Exception {
        Hero hero = inRealm;
        JoinPartyResponseCode code;
        Party party;
        synchronized (server) {
            party = partyById(request.getPartyId());
            if (party == null) {
                code = JoinPartyResponseCode.PARTY_DOES_NOT_EXIST;
            } else if (hero == null || hero.party != null) {
                code = hero == null ? JoinPartyResponseCode.UNABLE_TO_JOIN_PARTY : JoinPartyResponseCode.ALREADY_IN_A_PARTY;
            } else if (!party.invited.containsKey(hero)) {
                code = JoinPartyResponseCode.NOT_INVITED_TO_PARTY;
            } else if (party.members.size() >= MainGameServer.PARTY_SIZE) {
                code = JoinPartyResponseCode.PARTY_IS_FULL;
            } else {
                party.invited.remove(hero);
                party.members.add(hero);
                hero.party = party;
                code = JoinPartyResponseCode.JOINED;
            }
        }
        Party joined = party;
        respond(request, body -> {
            body.writeByte(code.ordinal());
            if (code != JoinPartyResponseCode.JOINED) {
                body.writeInt(0);
                body.writeInt(0);
                return;
            }
            synchronized (server) {
                body.writeInt(joined.members.size());
                for (Hero member : joined.members) {
                    writeMember(body, joined, member);
                }
                body.writeInt(joined.invited.size());
                for (java.util.Map.Entry<Hero, Hero> each : joined.invited.entrySet()) {
                    writeInvitation(body, joined, each.getKey(), each.getValue());
                }
            }
        });
        if (code == JoinPartyResponseCode.JOINED) {
            toParty(joined, command(PlayerJoinedPartyCommand.class, body -> {
                body.writeInt(joined.id);
                writeMember(body, joined, hero);
            }), hero);
        }
    }

    /** The invited hero says no: the invitation is gone for it and for the members. */
    private void rejectInvite(RemoveCreatureAction request) throws Exception {
        Hero hero = inRealm;
        Party party;
        Hero inviter;
        synchronized (server) {
            party = partyById(request.getPartyId());
            inviter = party == null || hero == null ? null : party.invited.remove(hero);
        }
        if (inviter == null) {
            return;
        }
        RemovePartyInviteCommand removed = command(RemovePartyInviteCommand.class, body -> writeInvitation(body, party, hero, inviter));
        send(removed);
        toParty(party, removed, hero);
    }

    /** The leader hands the lead to another member; every member sees both ranks change. */
    private void promote(int heroId) throws Exception {
        Hero hero = inRealm;
        Party party = hero == null ? null : hero.party;
        Hero promoted = null;
        synchronized (server) {
            if (party != null && party.members.get(0) == hero) {
                for (Hero member : party.members) {
                    if (member.id == heroId && member != hero) {
                        promoted = member;
                    }
                }
                if (promoted != null) {
                    party.members.remove(promoted);
                    party.members.add(0, promoted);
                }
            }
        }
        if (promoted == null) {
            System.out.println("[stand-in] " + (hero == null ? "nobody" : hero.name) + " may not promote hero " + heroId);
            return;
        }
        rankChanged(party, hero, PartyMemberRank.MEMBER);
        rankChanged(party, promoted, PartyMemberRank.LEADER);
    }

    private void rankChanged(Party party, Hero member, PartyMemberRank rank) throws Exception {
        toParty(party, command(PartyMemberRankChangedCommand.class, body -> {
            body.writeInt(member.id);
            body.writeByte(rank.ordinal());
        }), null);
    }

    /**
     * A member leaves (its own id) or the leader removes one: every member, the one leaving too,
     * sees it go; a leader leaving hands the lead on, and a party of one ends.
     */
    private void removeFromParty(int heroId) throws Exception {
        Hero hero = inRealm;
        Party party = hero == null ? null : hero.party;
        Hero leaving = null;
        synchronized (server) {
            if (party != null) {
                for (Hero member : party.members) {
                    if (member.id == heroId && (member == hero || party.members.get(0) == hero)) {
                        leaving = member;
                    }
                }
            }
        }
        if (leaving == null) {
            System.out.println("[stand-in] " + (hero == null ? "nobody" : hero.name) + " may not remove hero " + heroId);
            return;
        }
        boolean wasLeader = party.members.get(0) == leaving;
        PlayerLeftPartyCommand left = leftParty(party, leaving);
        toParty(party, left, null);
        synchronized (server) {
            party.members.remove(leaving);
            leaving.party = null;
        }
        if (party.members.size() == 1) {
            Hero last = party.members.get(0);
            MainSession session = server.sessionOf(last);
            if (session != null) {
                session.send(leftParty(party, last));
            }
            synchronized (server) {
                party.members.clear();
                party.invited.clear();
                last.party = null;
            }
        } else if (wasLeader && !party.members.isEmpty()) {
            rankChanged(party, party.members.get(0), PartyMemberRank.LEADER);
        }
    }

    private PlayerLeftPartyCommand leftParty(Party party, Hero member) throws Exception {
        return command(PlayerLeftPartyCommand.class, body -> {
            body.writeInt(party.id);
            writeMember(body, party, member);
        });
    }

    /** The look of a hero (any, by id) or of a creature of this hero's map. */
    private void appearance(GetAppearanceCallback request) throws Exception {
        TextLabel look = null;
        synchronized (server) {
            for (Account each : server.accounts.values()) {
                for (Hero hero : each.heroes) {
                    if (hero.id == request.getCreatureId()) {
                        look = look(hero);
                    }
                }
            }
            if (look == null && inRealm != null) {
                for (Creature creature : server.creaturesOn(inRealm.mapId)) {
                    if (creature.id == request.getCreatureId()) {
                        look = creatureLook();
                    }
                }
            }
        }
        if (look == null) {
            System.out.println("[stand-in] no creature " + request.getCreatureId() + " to describe");
            return;
        }
        TextLabel found = look;
        respond(request, found::writeTo);
    }

    /**
     * The hero's new look: back, body and head sheets and the body and head colours, kept where the
     * appearance the client reads them from holds them; everyone on the map sees it change.
     */
    private void setAppearance(PlayerSetAppearanceRequest request) throws Exception {
        Hero hero = inRealm;
        if (hero == null) {
            return;
        }
        synchronized (hero) {
            hero.sprites[3] = request.getBackSprite();
            hero.sprites[0] = request.getBodySprite();
            hero.sprites[2] = request.getHeadSprite();
            hero.colours[1] = request.getBodyColour();
            hero.colours[2] = request.getHeadColour();
        }
        CreatureAppearanceChangedCommand changed = command(CreatureAppearanceChangedCommand.class, body -> {
            body.writeInt(hero.id);
            look(hero).writeTo(body);
        });
        for (MainSession session : server.othersOnMap(hero.mapId, null)) {
            session.send(changed);
        }
    }

    /** The client loaded the next map: its hero and the map's creatures join it there. */
    private void transitionCompleted(MapTransitionCompletedCallback request) throws Exception {
        Hero hero = transit;
        if (hero == null) {
            return;
        }
        transit = null;
        send(joined(hero, ExitType.NORMAL));
        respond(request, body -> {
            body.writeInt(hero.id);
            body.writeByte(ExitType.NORMAL.ordinal());
            stats(hero).writeTo(body);
        });
        inRealm = hero;
        showMap(hero, ExitType.NORMAL);
        PartyStatus.position(server, this, hero);
    }

    /** The dead hero comes back on a tile: the others see it go, and it joins there once the client has loaded the map. */
    void respawnAt(Hero hero, int mapId, int x, int y) {
        leaveFor(hero, mapId, x, y, ExitType.KILLED);
    }

    /** A creature of this hero's map steps from where it stands. */
    void creatureMoved(Creature creature, Direction direction) throws IOException {
        try {
            send(command(CreatureMovedCommand.class, body -> {
                body.writeInt(creature.id);
                body.writeShort(creature.x);
                body.writeShort(creature.y);
                body.writeByte(direction.code);
            }));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void face(PlayerFaceDirectionRequest request) throws Exception {
        Hero hero = inRealm;
        if (hero == null || request.getDirection() == Direction.NONE) {
            return;
        }
        hero.facing = request.getDirection();
        for (MainSession other : server.othersOnMap(hero.mapId, this)) {
            other.send(command(CreatureDirectionChangedCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeByte(request.getDirection().code);
            }));
        }
    }

    /** A realm hour in real milliseconds: one realm day a real hour. */
    static final long REALM_HOUR = TimeUnit.HOURS.toMillis(1) / 24;

    /** The realm's time of day in realm milliseconds. */
    static long realmTime() {
        return System.currentTimeMillis() % TimeUnit.HOURS.toMillis(1) * 24;
    }

    /** The realm time, when this client's hero is in the realm. */
    void sendRealmTime() {
        if (inRealm == null) {
            return;
        }
        try {
            send(command(CurrentTimeCommand.class, body -> body.writeLong(realmTime())));
        } catch (Exception e) {
            // that client is going
        }
    }

    /** The shutdown warning, when this client's hero is in the realm. */
    void sendShutdownNotice() {
        if (inRealm == null) {
            return;
        }
        try {
            send(command(ServerShutdownCommand.class, body -> { }));
        } catch (Exception e) {
            // that client is going
        }
    }

    static StatsComponent2 stats(Hero hero) {
        StatsComponent2 stats = new StatsComponent2();
        stats.level = hero.level;
        stats.mana = hero.mana;
        stats.strength = 10;
        stats.experience = hero.experience;
        stats.melee = 10;
        stats.distance = 10;
        stats.magic = 10;
        stats.defence = 10;
        return stats;
    }

    private static AdminPrivilegesComponent privileges(Hero hero) {
        AdminPrivilegesComponent privileges = new AdminPrivilegesComponent();
        privileges.adminPrivileges = hero.privileges;
        return privileges;
    }

    /** A hero joining the map, as CreatureJoinedMapCommand reads it. */
    private CreatureJoinedMapCommand joined(Hero hero, ExitType arrival) throws Exception {
        return command(CreatureJoinedMapCommand.class, body -> {
            new SpawnComponent().set(TargetType.PLAYER, hero.id, hero.name, hero.facing, SplashType.BLOOD, 2.25f,
                    hero.characterClass, hero.gender).writeTo(body);
            look(hero).writeTo(body);
            new TilePosition().set(hero.x, hero.y).writeTo(body);
            new HealthComponent().set(hero.health, hero.maxHealth(), hero.mana, hero.maxMana(), server.combat.fed(hero)).writeTo(body);
            new AlignmentComponent().setAlignment(hero.emote).writeTo(body);
            body.writeByte(SkullStatus.NONE.code);
            body.writeByte(arrival.ordinal());
            body.writeByte(Direction.NONE.code);
            privileges(hero).writeTo(body);
        });
    }

    /** A creature of the map, as CreatureJoinedMapCommand reads it. */
    CreatureJoinedMapCommand joined(Creature creature) throws Exception {
        Combat.Foe foe = server.combat.foe(creature);
        return command(CreatureJoinedMapCommand.class, body -> {
            new SpawnComponent().set(creature.service == null ? TargetType.NPC_MONSTER : TargetType.NPC_FRIENDLY, creature.id, creature.name,
                    Direction.SOUTH, SplashType.BLOOD, 2.25f, CharacterClass.NONE, Gender.NONE).writeTo(body);
            creatureLook().writeTo(body);
            new TilePosition().set(creature.x, creature.y).writeTo(body);
            new HealthComponent().set(foe.health, foe.maxHealth, foe.mana, foe.maxMana, 1f).writeTo(body);
            new AlignmentComponent().setAlignment(IconType.NONE).writeTo(body);
            if (creature.service != null) {
                app.grid.PartyStatus services = new app.grid.PartyStatus();
                services.kinds.add(creature.service);
                services.writeTo(body);
            }
            body.writeByte(ExitType.NORMAL.ordinal());
            body.writeByte(Direction.NONE.code);
        });
    }

    // ---- the wire ----------------------------------------------------------------------------

    interface Body {
        void write(ActionOutputStream body) throws IOException;
    }

    /**
     * A command of the client's class, read by its own readFrom from the body written here; the
     * body must be exactly what it reads.
     */
    static <T extends Action> T command(Class<T> type, Body body) throws Exception {
        T command = type.getDeclaredConstructor().newInstance();
        ActionInputStream check = checked(body);
        command.readFrom(check);
        if (check.available() != 0) {
            throw new IOException(type.getSimpleName() + " left " + check.available() + " bytes unread");
        }
        return command;
    }

    /** Writes the command, which writes itself, under this client's salt. */
    void send(Action command) throws IOException {
        synchronized (out) {
            command.writeAction(out, salt);
            out.flush();
        }
    }

    /**
     * The answer to a responding request: ACTION_RESPONSE_FLAG, the request's key, then the body,
     * which the request's own response class must read to its end.
     */
    void respond(RespondingAction<?> request, Body body) throws IOException {
        ActionInputStream check = checked(body);
        check.mark(Integer.MAX_VALUE);
        request.getResponse().readBody(check);
        if (check.available() != 0) {
            throw new IOException(request.getResponse().getClass().getSimpleName() + " left " + check.available() + " bytes unread");
        }
        check.reset();
        byte[] bytes = check.readAllBytes();
        synchronized (out) {
            out.writeShort(MessageKind.ACTION_RESPONSE_FLAG.ordinal() + salt);
            out.writeInt(request.getResponseKey());
            out.write(bytes);
            out.flush();
        }
    }

    private static ActionInputStream checked(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ActionOutputStream stream = new ActionOutputStream(bytes);
        body.write(stream);
        stream.flush();
        return new ActionInputStream(new ByteArrayInputStream(bytes.toByteArray()), Items::blueprint);
    }
}
