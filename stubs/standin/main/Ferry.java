// Stand-in for the main client's game server, which is not rebuilt here: the ferryman of each map, its destinations and fares, and the coins each hero carries to pay them.
package standin.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.IconType;
import app.item.type.NpcService;
import commands.CreatureEmoteCommand;
import commands.CreatureWarpedCommand;
import commands.PlayerDesynchronizedCommand;
import commands.PlayerResynchronisedCommand;
import d2EBgWUnp771JthHSjis8VEjUT.TakeFerryCallback;
import d2EBgWUnp771JthHSjis8VEjUT.TakeFerryResponse.TakeFerryResponseCode;
import ferry.GetFerryDataCallback;
import standin.main.MainGameServer.Hero;
import standin.main.StaticEntities.Npc;

/**
 * Every ferryman offers the same four destinations from its map: to the next map world/meta.json
 * lists (beside that map's ferryman), along the shore of its own map (to the free tile nearest
 * the north-west corner, a warp on the same map), and two that most heroes cannot take: one for
 * higher levels and one dearer than a new hero's coins. Fares are paid in copper coins (item 35,
 * the client's copper coin) from the currency in the hero's bag (Items).
 */
public class Ferry {

    /** The copper coin, as the client's CurrencyRewardFactory names it. */
    static final int COPPER_COIN = 35;
    /** How far from the ferryman a hero may take the ferry, as far as the client opens it. */
    static final int REACH = 4;

    /** A destination of a ferry: where it lands, the level it asks for and its fare. */
    static class Destination {
        final int id;
        final String label;
        final int mapId;
        final int x;
        final int y;
        final int level;
        final int fare;

        Destination(int id, String label, int mapId, int[] tile, int level, int fare) {
            this.id = id;
            this.label = label;
            this.mapId = mapId;
            this.x = tile[0];
            this.y = tile[1];
            this.level = level;
            this.fare = fare;
        }
    }

    private final MainGameServer server;

    Ferry(MainGameServer server) {
        this.server = server;
    }

    /** The coins the hero of this id carries. */
    public long coins(int heroId) {
        Hero hero = server.heroById(heroId);
        synchronized (hero.bag) {
            return hero.bag.currency;
        }
    }

    /** The destinations of the ferry on this map. */
    List<Destination> destinations(int mapId) throws IOException {
        List<Integer> ids = RealmMap.listedMapIds();
        int nextId = ids.get((ids.indexOf(mapId) + 1) % ids.size());
        RealmMap map = server.map(mapId);
        RealmMap next = server.map(nextId);
        int[] ferryman = server.statics.npcOffering(nextId, NpcService.FERRY);
        int[] quay = next.freeTileNear(ferryman[1], ferryman[2] - 1);
        int[] shore = map.freeTileNear(1, map.height - 2);
        int[] corner = next.freeTileNear(next.width - 2, 1);
        List<Destination> list = new ArrayList<>();
        list.add(new Destination(1, "To " + StaticEntities.mapName(nextId), nextId, quay, 1, 10));
        list.add(new Destination(2, "Along the shore", mapId, shore, 1, 5));
        list.add(new Destination(3, "To the Outer Reef", nextId, corner, 10, 20));
        list.add(new Destination(4, "To the Capital", nextId, corner, 1, 5000));
        return list;
    }

    /** The ferryman's offer: its destinations, as app.dto.NamedList reads them, when the hero stands near it. */
    void data(MainSession session, GetFerryDataCallback request) throws Exception {
        Hero hero = session.heroInRealm();
        Npc ferryman = server.statics.npc(request.getNpcEntityId(), NpcService.FERRY);
        boolean near = hero != null && ferryman != null && near(hero, ferryman);
        List<Destination> destinations = near ? destinations(hero.mapId) : new ArrayList<>();
        session.respond(request, body -> {
            body.writeBoolean(near);
            if (!near) {
                return;
            }
            body.writeByte(NpcService.FERRY.ordinal());
            body.writeInt(ferryman.id);
            body.writeUTF("Where to? Fares are paid in copper coins.");
            body.writeByte(destinations.size());
            for (Destination destination : destinations) {
                body.writeInt(destination.id);
                body.writeUTF(destination.label);
                body.writeInt(destination.fare);
                body.writeInt(destination.x);
                body.writeInt(destination.y);
                body.writeByte(Direction.SOUTH.code);
                body.writeInt(destination.level);
                body.writeBoolean(true);
                body.writeInt(COPPER_COIN);
                body.writeInt(destination.fare);
            }
        });
    }

    private static boolean near(Hero hero, Npc npc) {
        return hero.mapId == npc.mapId && Math.abs(hero.x - npc.x) <= REACH && Math.abs(hero.y - npc.y) <= REACH;
    }

    /**
     * Takes the ferry: refused for an unknown ferryman or destination, a hero below its level or
     * without the fare; else the fare is paid, the client is told the coins left, and the hero
     * travels: to another map as through a portal, or along the shore as a warp, its position held
     * (desynchronised) until it stands there.
     */
    void take(MainSession session, TakeFerryCallback request) throws Exception {
        Hero hero = session.heroInRealm();
        if (hero == null) {
            return;
        }
        Npc ferryman = server.statics.npc(request.getFerryNpcId(), NpcService.FERRY);
        Destination destination = null;
        if (ferryman != null && near(hero, ferryman)) {
            for (Destination each : destinations(hero.mapId)) {
                if (each.id == request.getDestinationId()) {
                    destination = each;
                }
            }
        }
        TakeFerryResponseCode code;
        long left;
        synchronized (hero.bag) {
            if (destination == null) {
                code = TakeFerryResponseCode.UNKNOWN_DESTINATION;
            } else if (hero.level < destination.level) {
                code = TakeFerryResponseCode.TOO_LOW_LEVEL;
            } else if (hero.bag.currency < destination.fare) {
                code = TakeFerryResponseCode.DO_NOT_HAVE_CURRENCY;
            } else {
                code = TakeFerryResponseCode.SUCCESS;
                hero.bag.currency -= destination.fare;
            }
            left = hero.bag.currency;
        }
        session.respond(request, body -> {
            body.writeByte(code.ordinal());
            if (code == TakeFerryResponseCode.SUCCESS) {
                body.writeLong(left);
            }
        });
        if (code != TakeFerryResponseCode.SUCCESS) {
            return;
        }
        // the hero leaves the ferryman: its interaction icon goes, for every client on the map
        hero.emote = IconType.NONE;
        for (MainSession each : server.othersOnMap(hero.mapId, null)) {
            each.send(each.command(CreatureEmoteCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeByte(IconType.NONE.getId());
            }));
        }
        if (destination.mapId != hero.mapId) {
            session.transition(hero, destination.mapId, destination.x, destination.y, ExitType.WARP);
            return;
        }
        session.send(session.command(PlayerDesynchronizedCommand.class, body -> { }));
        int fromX = hero.x;
        int fromY = hero.y;
        synchronized (server) {
            hero.x = destination.x;
            hero.y = destination.y;
            hero.facing = Direction.SOUTH;
        }
        List<MainSession> watching = server.othersOnMap(hero.mapId, session);
        watching.add(session);
        for (MainSession each : watching) {
            each.send(each.command(CreatureWarpedCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeShort(fromX);
                body.writeShort(fromY);
                body.writeByte(Direction.SOUTH.code);
                body.writeShort(hero.x);
                body.writeShort(hero.y);
                body.writeByte(ExitType.WARP.ordinal());
            }));
        }
        server.statics.moved(session, hero);
        session.send(session.command(PlayerResynchronisedCommand.class, body -> { }));
    }
}
