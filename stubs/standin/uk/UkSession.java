// Stand-in for the game server's side of one uk client connection (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.uk.UkGameServer.Account;
import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.ActionSecurity;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.network.action.callback.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createhero.CreateHeroResponse.CreateHeroResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.deletehero.DeleteHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getappearance.GetAppearanceCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeResponse.HandshakeResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginResponse.LoginResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.maptransitioncompleted.MapTransitionCompletedCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.ping.PingCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.renamehero.RenameHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.renamehero.RenameHeroResponse.RenameHeroResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode.RequestRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode.RequestRecoveryCodeResponse.RequestRecoveryCodeResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode.SubmitRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode.SubmitRecoveryCodeResponse.SubmitRecoveryCodeResponseCode;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAppearanceChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureDirectionChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureLeftMapCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureWarpedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.network.action.command.MapTransitionStartedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerDesynchronizedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerMoveRejectedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerResynchronizedCommand;
import uk.co.solrotix.mirage.shared.network.action.request.EnterRealmRequest;
import uk.co.solrotix.mirage.shared.network.action.request.MenuPingRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerFaceDirectionRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerMoveRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerPushRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerSetAppearanceRequest;
import uk.co.solrotix.mirage.shared.network.action.request.UnhandledClientExceptionRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.AccountDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroAppearanceDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroStatsDTO;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.Liquid;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;
import uk.co.solrotix.mirage.shared.statics.MapType;
import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;
import uk.co.solrotix.mirage.shared.validation.EmailAddressValidator;
import uk.co.solrotix.mirage.shared.validation.NameValidator;
import uk.co.solrotix.mirage.shared.world.WarpData;

/**
 * One client connection. Frames are read exactly as the client's Connection writes them: a short
 * ActionId ordinal, then the action's own body (for a request that wants an answer, its response
 * key first). Answers go back through RespondingAction.respond, commands through Action.send.
 */
class UkSession implements Runnable {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final UkGameServer server;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    private boolean handshaken;
    private Account account;
    /** The hero in the realm, null while in the menus. */
    private Hero hero;
    /**
     * How the hero travels to the map its client is loading (the hero already stands there, but
     * the map's creatures are sent once the client says the map is loaded); null otherwise.
     */
    private MapTravelType transition;

    UkSession(UkGameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    @Override
    public void run() {
        try {
            while (true) {
                ActionId actionId = ActionId.forOrdinal[in.readShort()];
                Action action = actionId.getActionClass().getDeclaredConstructor().newInstance();
                action.read(in);
                synchronized (server) {
                    if (actionId.getActionSecurity().compareTo(clearance()) > 0) {
                        System.out.println("Ignoring " + actionId + ": not allowed before " + actionId.getActionSecurity());
                    } else {
                        handle(action);
                    }
                }
            }
        } catch (EOFException | SocketException e) {
            // the client went away
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            synchronized (server) {
                leaveRealm();
                server.sessions.remove(this);
            }
            close();
        }
    }

    /** What this connection may do so far, against each action's ActionSecurity. */
    private ActionSecurity clearance() {
        return hero != null ? ActionSecurity.IN_GAME : account != null ? ActionSecurity.LOGGED_IN
                : handshaken ? ActionSecurity.HANDSHAKE : ActionSecurity.INSECURE;
    }

    private void handle(Action action) throws IOException {
        if (action instanceof HandshakeCallback) {
            HandshakeCallback handshake = (HandshakeCallback) action;
            int comparison = compareVersions(server.version, handshake.getVersion());
            HandshakeResponseCode code = comparison > 0 ? HandshakeResponseCode.NEW_VERSION_AVAILABLE
                    : comparison < 0 ? HandshakeResponseCode.CLIENT_NEWER_THAN_SERVER
                    : server.patch.equals(handshake.getPatch()) ? HandshakeResponseCode.CORRECT_VERSION
                    : HandshakeResponseCode.NEW_PATCH_AVAILABLE;
            // with a patch out the client may carry on over this connection
            handshaken = code == HandshakeResponseCode.CORRECT_VERSION || code == HandshakeResponseCode.NEW_PATCH_AVAILABLE;
            handshake.getResponse().build(code);
            respond(handshake);
        } else if (action instanceof CreateAccountCallback) {
            CreateAccountCallback create = (CreateAccountCallback) action;
            boolean successful = EmailAddressValidator.validateEmailAddress(create.getEmail(), 50)
                    && create.getPassword().trim().length() >= 3
                    && server.account(create.getEmail()) == null;
            if (successful) {
                server.createAccount(create.getEmail(), create.getPassword());
            }
            create.getResponse().build(successful);
            respond(create);
        } else if (action instanceof LoginCallback) {
            login((LoginCallback) action);
        } else if (action instanceof RequestRecoveryCodeCallback) {
            requestRecoveryCode((RequestRecoveryCodeCallback) action);
        } else if (action instanceof SubmitRecoveryCodeCallback) {
            submitRecoveryCode((SubmitRecoveryCodeCallback) action);
        } else if (action instanceof GetAccountCallback) {
            GetAccountCallback getAccount = (GetAccountCallback) action;
            getAccount.getResponse().build(accountDTO());
            respond(getAccount);
        } else if (action instanceof CreateHeroCallback) {
            createHero((CreateHeroCallback) action);
        } else if (action instanceof DeleteHeroCallback) {
            DeleteHeroCallback delete = (DeleteHeroCallback) action;
            Hero deleted = ownHero(delete.getHeroId());
            delete.getResponse().build(deleted != null && account.heroes.remove(deleted));
            respond(delete);
        } else if (action instanceof RenameHeroCallback) {
            renameHero((RenameHeroCallback) action);
        } else if (action instanceof MenuPingRequest) {
            // keeps the menu session alive; nothing to answer
        } else if (action instanceof EnterRealmRequest) {
            enterRealm(((EnterRealmRequest) action).getHeroId());
        } else if (action instanceof PingCallback) {
            respond((PingCallback) action);
        } else if (action instanceof GetAppearanceCallback) {
            GetAppearanceCallback getAppearance = (GetAppearanceCallback) action;
            Hero looked = server.hero(getAppearance.getCreatureId());
            if (looked != null) {
                getAppearance.getResponse().build(appearance(looked.dto.getHeroAppearanceDTO()));
                respond(getAppearance);
            }
        } else if (action instanceof PlayerMoveRequest) {
            move((PlayerMoveRequest) action);
        } else if (action instanceof MapTransitionCompletedCallback) {
            completeTransition((MapTransitionCompletedCallback) action);
        } else if (action instanceof PlayerPushRequest) {
            push((PlayerPushRequest) action);
        } else if (action instanceof PlayerFaceDirectionRequest) {
            hero.dto.setDirection(((PlayerFaceDirectionRequest) action).getDirection());
            sendToMap(new CreatureDirectionChangedCommand().build(hero.dto.getHeroId(), hero.dto.getDirection()));
        } else if (action instanceof PlayerSetAppearanceRequest) {
            setAppearance((PlayerSetAppearanceRequest) action);
        } else if (action instanceof UnhandledClientExceptionRequest) {
            System.out.println("Client reported: " + ((UnhandledClientExceptionRequest) action).getStackTrace());
        } else {
            System.out.println("The stand-in does not serve " + action.getActionId() + " yet");
        }
    }

    // ---- menu ------------------------------------------------------------------------------

    private void login(LoginCallback login) throws IOException {
        Account found = server.account(login.getEmail());
        long now = System.currentTimeMillis();
        if (!EmailAddressValidator.validateEmailAddress(login.getEmail(), 50)) {
            login.getResponse().build(LoginResponseCode.INVALID_EMAIL_ADDRESS);
        } else if (found == null || !found.password.equals(login.getPassword())) {
            login.getResponse().build(LoginResponseCode.INVALID_CREDENTIALS);
        } else if (found.bannedUntil == 0 || found.bannedUntil > now) {
            login.getResponse().build(LoginResponseCode.BANNED, found.bannedUntil == 0 ? -1 : found.bannedUntil - now, found.banRule);
        } else if (isOnline(found)) {
            login.getResponse().build(LoginResponseCode.ALREADY_ONLINE);
        } else {
            account = found;
            login.getResponse().build(LoginResponseCode.SUCCESSFUL);
        }
        respond(login);
    }

    private boolean isOnline(Account candidate) {
        for (UkSession session : server.sessions) {
            if (session != this && session.account == candidate) {
                return true;
            }
        }
        return false;
    }

    private void requestRecoveryCode(RequestRecoveryCodeCallback request) throws IOException {
        Account found = server.account(request.getEmail());
        long now = System.currentTimeMillis();
        if (found == null) {
            request.getResponse().build(RequestRecoveryCodeResponseCode.UNKNOWN_EMAIL);
        } else if (found.recoveryCode != null && now - found.recoveryCodeSentAt < TimeUnit.DAYS.toMillis(1)) {
            request.getResponse().build(RequestRecoveryCodeResponseCode.ALREADY_SENT_TODAY);
        } else {
            found.recoveryCode = String.format("%06d", RANDOM.nextInt(1000000));
            found.recoveryCodeSentAt = now;
            found.recoveryAttempts = 0;
            server.mail(found.email, "Recovery code: " + found.recoveryCode);
            request.getResponse().build(RequestRecoveryCodeResponseCode.NEW_CODE_SENT);
        }
        respond(request);
    }

    private void submitRecoveryCode(SubmitRecoveryCodeCallback submit) throws IOException {
        Account found = server.account(submit.getEmail());
        if (found == null || found.recoveryCode == null) {
            submit.getResponse().build(SubmitRecoveryCodeResponseCode.INVALID_DETAILS);
        } else if (found.recoveryAttempts >= 3) {
            submit.getResponse().build(SubmitRecoveryCodeResponseCode.TOO_MANY_ATTEMPTS);
        } else if (!found.recoveryCode.equals(submit.getRecoveryCode().trim())) {
            found.recoveryAttempts++;
            submit.getResponse().build(SubmitRecoveryCodeResponseCode.INVALID_DETAILS);
        } else {
            found.password = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36).substring(0, 8);
            found.recoveryCode = null;
            server.mail(found.email, "New password: " + found.password);
            submit.getResponse().build(SubmitRecoveryCodeResponseCode.NEW_PASSWORD_EMAILED);
        }
        respond(submit);
    }

    private AccountDTO accountDTO() {
        AccountDTO accountDTO = new AccountDTO();
        accountDTO.setAccountId(account.id);
        accountDTO.setName(account.email);
        Set<HeroDTO> heroDTOs = new HashSet<>();
        for (Hero each : account.heroes) {
            heroDTOs.add(each.dto);
        }
        accountDTO.setHeroDTOs(heroDTOs);
        return accountDTO;
    }

    private void createHero(CreateHeroCallback create) throws IOException {
        String name = NameValidator.normalise(create.getName());
        CreateHeroResponseCode code;
        if (account.heroes.size() >= UkGameServer.FREE_HERO_SLOTS) {
            code = CreateHeroResponseCode.TOO_MANY_HEROES;
        } else if (name == null || name.length() < 3) {
            code = CreateHeroResponseCode.NAME_TOO_SHORT;
        } else if (name.length() > 12) {
            code = CreateHeroResponseCode.NAME_TOO_LONG;
        } else if (!NameValidator.validateName(name)) {
            code = CreateHeroResponseCode.ILLEGAL_PHRASE_IN_NAME;
        } else if (server.heroNamed(name) != null) {
            code = CreateHeroResponseCode.NAME_ALREADY_IN_USE;
        } else {
            server.createHero(account, name, create.getVocation(), create.getGender());
            code = CreateHeroResponseCode.CREATION_SUCCESSFUL;
        }
        create.getResponse().build(code);
        respond(create);
    }

    private void renameHero(RenameHeroCallback rename) throws IOException {
        Hero renamed = ownHero(rename.getHeroId());
        String name = NameValidator.normalise(rename.getName());
        Hero holder = name == null ? null : server.heroNamed(name);
        RenameHeroResponseCode code;
        if (name == null || name.length() < 3) {
            code = RenameHeroResponseCode.TOO_SHORT;
        } else if (name.length() > 12) {
            code = RenameHeroResponseCode.TOO_LONG;
        } else if (renamed == null || !NameValidator.validateName(name)) {
            // the protocol has no code for someone else's hero; it is refused like a bad name
            code = RenameHeroResponseCode.ILLEGAL_PHRASE_IN_NAME;
        } else if (holder != null && holder != renamed) {
            code = RenameHeroResponseCode.NAME_ALREADY_IN_USE;
        } else {
            renamed.dto.setName(name);
            renamed.dto.setNameLocked(false);
            code = RenameHeroResponseCode.SUCCESSFUL;
        }
        rename.getResponse().build(code);
        respond(rename);
    }

    private Hero ownHero(int heroId) {
        for (Hero each : account.heroes) {
            if (each.dto.getHeroId() == heroId) {
                return each;
            }
        }
        return null;
    }

    // ---- realm -----------------------------------------------------------------------------

    private void enterRealm(int heroId) throws IOException {
        Hero entering = ownHero(heroId);
        if (entering == null || entering.dto.isNameLocked() || hero != null) {
            System.out.println("Refusing to let hero " + heroId + " enter the realm");
            return;
        }
        hero = entering;
        HeroDTO dto = hero.dto;

        send(joinedMap(hero, MapTravelType.WARP, Direction.NONE));
        for (UkSession other : server.sessions) {
            if (other != this && other.isOn(dto.getMapId())) {
                send(joinedMap(other.hero, MapTravelType.NORMAL, Direction.NONE));
                other.sendQuietly(joinedMap(hero, MapTravelType.WARP, Direction.NONE));
            }
        }

        StatsComponent stats = stats(dto);
        send(new EnteredRealmCommand().build(dto.getHeroId(), dto.getMapId(), server.realmTime(), stats,
                Collections.emptyList(), 0f, stats.getCapacity(), dto.getCurrency(), Collections.emptyList(),
                -1, Collections.emptyList(), Collections.emptyList(), 0f));
    }

    private void leaveRealm() {
        if (hero == null) {
            return;
        }
        if (transition == null) {
            // mid-transition the heroes on the new map have not been shown this one yet
            sendToMap(new CreatureLeftMapCommand().build(hero.dto.getHeroId(), MapTravelType.WARP, Direction.NONE));
        }
        hero = null;
        transition = null;
    }

    /**
     * Accepted when it starts where the server has the hero and ends on a free tile of its map. A
     * step off an edge with a map beyond it, or onto a warp tile, takes the hero where the map says.
     */
    private void move(PlayerMoveRequest move) throws IOException {
        if (transition != null) {
            // sent before the client locked its input for the transition; the hero is elsewhere now
            return;
        }
        HeroDTO dto = hero.dto;
        MapGrid map = server.map(dto.getMapId());
        int[] to = step(move.getFromX(), move.getFromY(), move.getDirection());
        boolean fromHere = move.getFromX() == dto.getGridX() && move.getFromY() == dto.getGridY();
        if (fromHere && !map.contains(to[0], to[1]) && move.getDirection() != Direction.NONE && map.neighbour(move.getDirection()) != -1) {
            MapGrid next = server.map(map.neighbour(move.getDirection()));
            int[] arrival = map.arrival(move.getDirection(), to[0], to[1], next);
            if (next.isWalkable(arrival[0], arrival[1])) {
                startTransition(next.id, arrival[0], arrival[1], move.getDirection(), MapTravelType.NORMAL);
                return;
            }
        }
        if (!fromHere || move.getDirection() == Direction.NONE || !map.isWalkable(to[0], to[1])) {
            send(new PlayerMoveRejectedCommand().build(dto.getGridX(), dto.getGridY()));
            return;
        }
        WarpData warp = map.warp(to[0], to[1]);
        if (warp != null && warp.map != -1 && warp.map != map.id) {
            startTransition(warp.map, warp.x, warp.y, warp.direction, MapTravelType.WARP);
            return;
        }
        if (warp != null) {
            CreatureWarpedCommand warped = new CreatureWarpedCommand().build(dto.getHeroId(), move.getFromX(), move.getFromY(),
                    warp.direction, warp.x, warp.y, MapTravelType.WARP);
            dto.setGridX(warp.x);
            dto.setGridY(warp.y);
            dto.setDirection(warp.direction);
            send(warped);
            sendToMap(warped);
            return;
        }
        dto.setGridX(to[0]);
        dto.setGridY(to[1]);
        dto.setDirection(move.getDirection());
        sendToMap(new CreatureMovedCommand().build(dto.getHeroId(), move.getFromX(), move.getFromY(), move.getDirection()));
    }

    /**
     * The hero leaves its map for another: the others on the old map see it go, it is placed on
     * the new map, and its client is told to load that map (it answers with
     * MapTransitionCompletedCallback once loaded).
     */
    private void startTransition(int mapId, int x, int y, Direction direction, MapTravelType travelType) throws IOException {
        HeroDTO dto = hero.dto;
        sendToMap(new CreatureLeftMapCommand().build(dto.getHeroId(), travelType,
                travelType == MapTravelType.NORMAL ? direction : Direction.NONE));
        dto.setMapId(mapId);
        dto.setGridX(x);
        dto.setGridY(y);
        dto.setDirection(direction);
        transition = travelType;
        send(new MapTransitionStartedCommand().build(mapId, x, y, direction, travelType));
    }

    /**
     * The client has loaded the new map and cleared its creatures: it is sent its hero and the
     * others on the map, the others see the hero arrive, and the answer hands over the hero.
     */
    private void completeTransition(MapTransitionCompletedCallback completed) throws IOException {
        if (transition == null) {
            System.out.println("Ignoring a map transition nobody started");
            return;
        }
        HeroDTO dto = hero.dto;
        MapTravelType travelType = transition;
        transition = null;
        send(joinedMap(hero, MapTravelType.NORMAL, Direction.NONE));
        for (UkSession other : server.sessions) {
            if (other != this && other.isOn(dto.getMapId())) {
                send(joinedMap(other.hero, MapTravelType.NORMAL, Direction.NONE));
                other.sendQuietly(joinedMap(hero, travelType, travelType == MapTravelType.NORMAL ? dto.getDirection() : Direction.NONE));
            }
        }
        completed.getResponse().build(dto.getHeroId(), travelType, stats(dto));
        respond(completed);
    }

    /**
     * A push moves the player in front of the hero one tile further on, outside towns and safe
     * tiles, when that tile is free. The pushed player's client waits for the server's move of its
     * own hero (desynchronised until it is sent).
     */
    private void push(PlayerPushRequest push) throws IOException {
        HeroDTO dto = hero.dto;
        MapGrid map = server.map(dto.getMapId());
        int[] at = step(push.getFromX(), push.getFromY(), push.getDirection());
        int[] to = step(at[0], at[1], push.getDirection());
        UkSession pushed = heroAt(dto.getMapId(), at[0], at[1]);
        if (transition != null || pushed == null || push.getFromX() != dto.getGridX() || push.getFromY() != dto.getGridY()
                || map.mapType == MapType.TOWN || map.isSafe(dto.getGridX(), dto.getGridY()) || map.isSafe(at[0], at[1])
                || !map.isWalkable(to[0], to[1]) || map.warp(to[0], to[1]) != null || heroAt(dto.getMapId(), to[0], to[1]) != null) {
            return;
        }
        HeroDTO pushedDto = pushed.hero.dto;
        pushed.sendQuietly(new PlayerDesynchronizedCommand());
        pushedDto.setGridX(to[0]);
        pushedDto.setGridY(to[1]);
        CreatureMovedCommand moved = new CreatureMovedCommand().build(pushedDto.getHeroId(), at[0], at[1], push.getDirection());
        send(moved);
        sendToMap(moved);
        pushed.sendQuietly(new PlayerResynchronizedCommand());
    }

    /** The hero's new look is kept, and everyone on its map sees it, its own client included. */
    private void setAppearance(PlayerSetAppearanceRequest request) throws IOException {
        HeroAppearanceDTO dto = hero.dto.getHeroAppearanceDTO();
        dto.setBackSprite(request.getBackSprite());
        dto.setBodySprite(request.getBodySprite());
        dto.setHeadSprite(request.getHeadSprite());
        dto.bodyColour = request.getBodyColour();
        dto.headColour = request.getHeadColour();
        CreatureAppearanceChangedCommand changed = new CreatureAppearanceChangedCommand().build(hero.dto.getHeroId(), appearance(dto));
        send(changed);
        sendToMap(changed);
    }

    /** The tile one step from (x, y) in this direction; north is +1 y. */
    private static int[] step(int x, int y, Direction direction) {
        switch (direction) {
            case NORTH: return new int[]{x, y + 1};
            case EAST: return new int[]{x + 1, y};
            case SOUTH: return new int[]{x, y - 1};
            case WEST: return new int[]{x - 1, y};
            default: return new int[]{x, y};
        }
    }

    Hero hero() {
        return hero;
    }

    /** Whether this session's hero stands on the map, with the map loaded on its client. */
    private boolean isOn(int mapId) {
        return hero != null && transition == null && hero.dto.getMapId() == mapId;
    }

    private UkSession heroAt(int mapId, int x, int y) {
        for (UkSession other : server.sessions) {
            if (other != this && other.isOn(mapId) && other.hero.dto.getGridX() == x && other.hero.dto.getGridY() == y) {
                return other;
            }
        }
        return null;
    }

    private static CreatureJoinedMapCommand joinedMap(Hero hero, MapTravelType travelType, Direction direction) {
        HeroDTO dto = hero.dto;
        int level = dto.getHeroStatsDTO().getLevel();
        CreatureDataComponent data = new CreatureDataComponent().load(CreatureType.PLAYER, dto.getHeroId(), dto.getName(),
                dto.getDirection(), Liquid.BLOOD,
                EngineConstants.BASE_PLAYER_SPEED + level * EngineConstants.PLAYER_SPEED_PER_LEVEL_INCREMENT,
                dto.getVocation(), dto.getAdmin(), dto.getGender());
        GridPositionComponent position = new GridPositionComponent();
        position.load(dto.getGridX(), dto.getGridY());
        VitalsComponent vitals = new VitalsComponent();
        vitals.load(dto.getHealth(), UkGameServer.maxHealth(dto.getVocation(), level), dto.getMana(),
                UkGameServer.maxMana(dto.getVocation(), level), dto.getNourishment());
        EmoteComponent emote = new EmoteComponent();
        emote.load(Emote.NONE);
        return new CreatureJoinedMapCommand().buildPlayer(data, appearance(dto.getHeroAppearanceDTO()), position, vitals, emote,
                PvpSkullStatus.NONE, travelType, direction);
    }

    private static CreatureAppearanceComponent appearance(HeroAppearanceDTO dto) {
        CreatureAppearanceComponent appearance = new CreatureAppearanceComponent();
        appearance.load(dto.getBodySprite(), dto.getSkinSprite(), dto.getHeadSprite(), dto.getBackSprite(),
                dto.bodyColour, dto.skinColour, dto.headColour, dto.backColour, dto.scale);
        return appearance;
    }

    private static StatsComponent stats(HeroDTO dto) {
        HeroStatsDTO s = dto.getHeroStatsDTO();
        return new StatsComponent().load(s.getLevel(), UkGameServer.stamina(dto.getVocation(), s.getLevel()),
                UkGameServer.spirit(dto.getVocation(), s.getLevel()), s.getExp(), s.getMelee(), s.getMeleeExp(),
                s.getDistance(), s.getDistanceExp(), s.getDefence(), s.getDefenceExp(), s.getMagic(), s.getMagicExp());
    }

    /** Compares dotted versions number by number: "0.6.0" is newer than "0.5.59". */
    static int compareVersions(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    // ---- wire ------------------------------------------------------------------------------

    private void respond(RespondingAction<?> action) throws IOException {
        action.respond(out);
        out.flush();
    }

    private void send(Action action) throws IOException {
        action.send(out);
        out.flush();
    }

    /** Sends to another session; a broken connection there is that session's business. */
    void sendQuietly(Action action) {
        try {
            send(action);
        } catch (IOException e) {
            close();
        }
    }

    /** Sends to every other hero on this hero's map. */
    private void sendToMap(Action action) {
        for (UkSession other : server.sessions) {
            if (other != this && other.isOn(hero.dto.getMapId())) {
                other.sendQuietly(action);
            }
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
