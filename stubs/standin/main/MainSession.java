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
import app.network.Account2;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.network.requests.PlayerMoveRequest;
import commands.CreatureDirectionChangedCommand;
import commands.CreatureJoinedMapCommand;
import commands.CreatureLeftMapCommand;
import commands.CreatureMovedCommand;
import commands.EnteredRealmCommand;
import commands.MapTransitionStartedCommand;
import commands.PlayerMoveRejectedCommand;
import createhero.HeroDraft;
import createhero.HeroDraftResponse;
import dortaRix.EnterRealmRequest;
import dortaRix.PlayerFaceDirectionRequest;
import dortaRix.UnhandledClientExceptionRequest;
import game.map.transition.MapTransitionCompletedCallback;
import heroes.RenameHeroCallback;
import heroes.RenameHeroResponse.RenameHeroResponseCode;
import network.ping.PingCallback;
import packet.deletehero.DeleteHeroCallback;
import packet.deletehero.DeleteHeroResponse.DeleteHeroResponseType;
import passwordreset.RequestPasswordResetCallback;
import passwordreset.RequestPasswordResetResponse.RequestPasswordResetResponseCode;
import standin.main.MainGameServer.Account;
import standin.main.MainGameServer.Creature;
import standin.main.MainGameServer.Hero;

/**
 * One client connection: reads each request with the client's own Action class for its
 * MessageKind, answers it from the server's state, and sends the commands that follow. Wire ids
 * are the kind's ordinal plus the salt the handshake hands out (the client's VersionCheckHandler
 * derives it from the server time). Answers to a responding request (Account2) go out under
 * ACTION_RESPONSE_FLAG with the request's key; their bodies are checked against the client's
 * own response reader before they are sent, and commands are the client's command classes
 * writing themselves.
 */
class MainSession implements Runnable {

    private final MainGameServer server;
    private final Socket socket;
    private final ActionInputStream in;
    private final ActionOutputStream out;

    private volatile int salt;
    private volatile Account account;
    private volatile Hero inRealm;
    /** The hero between two maps, until the client has loaded the next one. */
    private Hero transit;

    MainSession(MainGameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        // items are never handed out here, so no id needs resolving
        this.in = new ActionInputStream(new BufferedInputStream(socket.getInputStream()), itemId -> null);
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
            case CALLBACK_MAP_TRANSITION_COMPLETED -> transitionCompleted((MapTransitionCompletedCallback) request);
            case CALLBACK_PING_PONG -> respond((PingCallback) request, body -> { });
            case REQUEST_UNHANDLED_CLIENT_EXCEPTION ->
                    System.out.println("[client exception] " + ((UnhandledClientExceptionRequest) request).getStackTrace());
            case REQUEST_MENU_PING, REQUEST_SESSION_KEEPALIVE -> { }
            default -> System.out.println("[stand-in] " + kind + " is not served here (jobs 1-10 only)");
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
        int[] look = look(hero);
        body.writeInt(hero.id);
        body.writeShort(look[1]);
        body.writeByte(look[2]);
        body.writeShort(look[3]);
        body.writeShort(look[0]);
        for (int i = 0; i < 4; i++) {
            body.writeUTF("#ffffff");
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

    /** Sprite sheet ids (sprite-&lt;id&gt; in graphics/graphics.atlas) of a hero's four layers: skin, body, head, back. */
    private static int[] look(Hero hero) {
        return new int[]{0, hero.gender == Gender.FEMALE ? 2 : 1, 3, -1};
    }

    /** The sprite sheet a creature is drawn with. */
    private static final int CREATURE_SPRITE = 4;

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
        send(joined(hero, ExitType.WARP));
        send(command(EnteredRealmCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeInt(hero.mapId);
            body.writeLong(realmTime());
            stats(hero).writeTo(body);
            new StatsComponent().writeTo(body);
            new ItemSlots().writeTo(body);
            privileges(hero).writeTo(body);
            body.writeShort(0); // friends
            body.writeFloat(0f);
            body.writeFloat(stats(hero).getCapacity());
            body.writeLong(0); // currency
            body.writeShort(0); // carried items
            body.writeInt(-1); // no party
            body.writeFloat(0f); // intoxication
            body.writeBoolean(false);
            body.writeBoolean(false);
            body.writeBoolean(false);
            body.writeBoolean(false);
        }));
        inRealm = hero;
        showMap(hero, ExitType.WARP);
    }

    /** The map's creatures and the other heroes on it to this client, and this hero to theirs. */
    private void showMap(Hero hero, ExitType arrival) throws Exception {
        for (Creature creature : server.creaturesOn(hero.mapId)) {
            send(joined(creature));
        }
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
     * the hero and the next tile is on the map, not blocked and not taken by a creature or hero;
     * otherwise the client is sent back to the server's tile. Stairs lead to the start of the next
     * map world/meta.json lists.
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
                    && !map.blocked(x, y) && !server.occupied(hero.mapId, x, y, this);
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
        if (map.stairs(x, y)) {
            List<Integer> ids = RealmMap.listedMapIds();
            RealmMap next = server.map(ids.get((ids.indexOf(map.id) + 1) % ids.size()));
            int[] start = next.startTile();
            send(command(MapTransitionStartedCommand.class, body -> {
                body.writeShort(next.id);
                body.writeShort(start[0]);
                body.writeShort(start[1]);
                body.writeByte(Direction.SOUTH.code);
                body.writeByte(ExitType.NORMAL.ordinal());
            }));
            leaveRealm(ExitType.NORMAL);
            synchronized (server) {
                hero.mapId = next.id;
                hero.x = start[0];
                hero.y = start[1];
                hero.facing = Direction.SOUTH;
            }
            transit = hero;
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

    private static long realmTime() {
        // one realm day a real hour
        return System.currentTimeMillis() % TimeUnit.HOURS.toMillis(1) * 24;
    }

    private static StatsComponent2 stats(Hero hero) {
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
        int[] look = look(hero);
        return command(CreatureJoinedMapCommand.class, body -> {
            new SpawnComponent().set(TargetType.PLAYER, hero.id, hero.name, hero.facing, SplashType.BLOOD, 2.25f,
                    hero.characterClass, hero.gender).writeTo(body);
            new TextLabel().configure(look[1], look[2], look[3], look[0], "#ffffff", "#ffffff", "#ffffff", "#ffffff", 1f)
                    .writeTo(body);
            new TilePosition().set(hero.x, hero.y).writeTo(body);
            new HealthComponent().set(hero.health, hero.maxHealth(), hero.mana, hero.maxMana(), 1f).writeTo(body);
            new AlignmentComponent().setAlignment(IconType.NONE).writeTo(body);
            body.writeByte(SkullStatus.NONE.code);
            body.writeByte(arrival.ordinal());
            body.writeByte(Direction.NONE.code);
            privileges(hero).writeTo(body);
        });
    }

    /** A creature of the map, as CreatureJoinedMapCommand reads it. */
    private CreatureJoinedMapCommand joined(Creature creature) throws Exception {
        return command(CreatureJoinedMapCommand.class, body -> {
            new SpawnComponent().set(TargetType.NPC_MONSTER, creature.id, creature.name, Direction.SOUTH, SplashType.BLOOD,
                    2.25f, CharacterClass.NONE, Gender.NONE).writeTo(body);
            new TextLabel().configure(CREATURE_SPRITE, -1, -1, -1, "#ffffff", "#ffffff", "#ffffff", "#ffffff", 1f).writeTo(body);
            new TilePosition().set(creature.x, creature.y).writeTo(body);
            new HealthComponent().set(50, 50, 0, 0, 1f).writeTo(body);
            new AlignmentComponent().setAlignment(IconType.NONE).writeTo(body);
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
    private <T extends Action> T command(Class<T> type, Body body) throws Exception {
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
    private void respond(Account2<?> request, Body body) throws IOException {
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
        return new ActionInputStream(new ByteArrayInputStream(bytes.toByteArray()), itemId -> null);
    }
}
