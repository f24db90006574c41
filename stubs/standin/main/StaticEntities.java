// Stand-in for the main client's game server, which is not rebuilt here: the static entities of each map (the ferryman, the priest, signs, a level gate), what each client hears of them, and the zone it is in.
package standin.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.grid.AlignmentComponent;
import app.grid.HealthComponent;
import app.grid.LoadingDialog;
import app.grid.SpawnComponent;
import app.grid.TextLabel;
import app.grid.TilePosition;
import app.item.type.CharacterClass;
import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.Gender;
import app.item.type.IconType;
import app.item.type.NpcService;
import app.item.type.SplashType;
import app.item.type.TargetType;
import commands.AddLevelGateCommand;
import commands.AddSignCommand;
import commands.CreatureJoinedMapCommand;
import commands.PlayerZoneChangedCommand;
import commands.RemoveStaticEntityCommand;
import commands.UnlistenFromMapChunkCommand;
import standin.main.MainGameServer.Hero;

/**
 * What stands on each map besides its creatures, placed around the map's start tile where new
 * heroes stand, off the tiles straight north, east, south and west of it: a ferryman, a priest,
 * a level gate north-west of the start and a sign beside the ferryman, and a second sign near the
 * north-east corner. The ferryman and
 * the priest are friendly NPCs with one service each (the client opens it when tapped); signs and
 * level gates are static entities the client keeps by chunk. A client hears the chunks of ten by
 * ten tiles (keyed "x-y" as the client's MapChunkEntityTracker keys them) within one chunk of its
 * hero's: it is sent the static entities of a chunk when that comes within reach, and told to
 * stop listening to a chunk that falls out of reach.
 */
public class StaticEntities {

    static final int CHUNK = 10;
    /** The level the gate of every map asks for. */
    static final int GATE_LEVEL = 5;
    /** The sprite sheet NPCs are drawn with. */
    private static final int NPC_SPRITE = 4;

    /** A friendly NPC offering one service. */
    static class Npc {
        final int id;
        final String name;
        final NpcService service;
        final int mapId;
        final int x;
        final int y;

        Npc(int id, String name, NpcService service, int mapId, int x, int y) {
            this.id = id;
            this.name = name;
            this.service = service;
            this.mapId = mapId;
            this.x = x;
            this.y = y;
        }
    }

    /** A sign or a level gate: a static entity on a tile. */
    static class Thing {
        final int id;
        final int mapId;
        final int x;
        final int y;
        /** A sign's title and text, or a gate's name and an empty text. */
        final String title;
        final String text;
        /** The level a gate asks for; 0 for a sign. */
        final int level;

        Thing(int id, int mapId, int x, int y, String title, String text, int level) {
            this.id = id;
            this.mapId = mapId;
            this.x = x;
            this.y = y;
            this.title = title;
            this.text = text;
            this.level = level;
        }

        String chunk() {
            return chunkOf(x, y);
        }
    }

    /** Its lock guards the NPCs and things, as it guards all the server's state. */
    private final MainGameServer server;
    private final Map<Integer, List<Npc>> npcs = new HashMap<>();
    private final Map<Integer, List<Thing>> things = new HashMap<>();
    /** The chunks each client hears. */
    private final Map<MainSession, Set<String>> heard = new ConcurrentHashMap<>();
    private int nextId = -10000;

    StaticEntities(MainGameServer server) {
        this.server = server;
    }

    static String chunkOf(int x, int y) {
        return x / CHUNK + "-" + y / CHUNK;
    }

    /** The name a map goes by (its zone's name). */
    static String mapName(int mapId) {
        return "Isle " + mapId;
    }

    /** Places the map's NPCs and things the first time the map is asked for. */
    private void placeOn(int mapId) throws IOException {
        synchronized (server) {
            if (npcs.containsKey(mapId)) {
                return;
            }
            RealmMap map = server.map(mapId);
            Set<String> taken = new HashSet<>();
            int[] start = map.startTile();
            taken.add(start[0] + "," + start[1]);
            for (int[] tile : server.creatureTiles(mapId)) {
                taken.add(tile[0] + "," + tile[1]);
            }
            for (int[] portal : server.portalTiles(mapId)) {
                taken.add(portal[0] + "," + portal[1]);
            }
            List<Npc> onMap = new ArrayList<>();
            int[] at = place(map, start[0] + 2, start[1] + 3, taken);
            onMap.add(new Npc(nextId--, "Ferryman", NpcService.FERRY, mapId, at[0], at[1]));
            at = place(map, start[0] - 3, start[1] + 2, taken);
            onMap.add(new Npc(nextId--, "Priest", NpcService.TEMPLE, mapId, at[0], at[1]));
            List<Thing> list = new ArrayList<>();
            at = place(map, start[0] - 3, start[1] + 4, taken);
            list.add(new Thing(nextId--, mapId, at[0], at[1], "Gate of " + mapName(mapId), "", GATE_LEVEL));
            at = place(map, onMap.get(0).x - 1, onMap.get(0).y, taken);
            list.add(new Thing(nextId--, mapId, at[0], at[1], "Harbour", "Ferries leave from here.", 0));
            at = place(map, map.width - 3, map.height - 2, taken);
            list.add(new Thing(nextId--, mapId, at[0], at[1], "Far corner", "The edge of " + mapName(mapId) + ".", 0));
            npcs.put(mapId, onMap);
            things.put(mapId, list);
        }
    }

    /** The free tile nearest (x, y) that nothing else takes; it is taken from then on. */
    private static int[] place(RealmMap map, int x, int y, Set<String> taken) {
        for (int r = 0; r < Math.max(map.width, map.height); r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    int tx = x + dx;
                    int ty = y + dy;
                    if (Math.max(Math.abs(dx), Math.abs(dy)) == r && !map.blocked(tx, ty) && !map.stairs(tx, ty)
                            && taken.add(tx + "," + ty)) {
                        return new int[]{tx, ty};
                    }
                }
            }
        }
        throw new IllegalStateException("No room on map " + map.id);
    }

    List<Npc> npcsOn(int mapId) throws IOException {
        synchronized (server) {
            placeOn(mapId);
            return new ArrayList<>(npcs.get(mapId));
        }
    }

    List<Thing> thingsOn(int mapId) throws IOException {
        synchronized (server) {
            placeOn(mapId);
            return new ArrayList<>(things.get(mapId));
        }
    }

    /** The NPC of this id offering this service, or null. */
    Npc npc(int id, NpcService service) {
        synchronized (server) {
            for (List<Npc> list : npcs.values()) {
                for (Npc npc : list) {
                    if (npc.id == id && npc.service == service) {
                        return npc;
                    }
                }
            }
            return null;
        }
    }

    /** Whether an NPC stands on this tile. */
    boolean npcAt(int mapId, int x, int y) {
        synchronized (server) {
            for (Npc npc : npcs.getOrDefault(mapId, new ArrayList<>())) {
                if (npc.x == x && npc.y == y) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Whether the hero may step onto this tile: a level gate there lets heroes of its level and above through. */
    boolean passable(Hero hero, int x, int y) {
        synchronized (server) {
            for (Thing thing : things.getOrDefault(hero.mapId, new ArrayList<>())) {
                if (thing.level > 0 && thing.x == x && thing.y == y && hero.level < thing.level) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Within one chunk of the hero's chunk. */
    private static boolean inReach(String chunk, int heroX, int heroY) {
        String[] parts = chunk.split("-");
        return Math.abs(Integer.parseInt(parts[0]) - heroX / CHUNK) <= 1 && Math.abs(Integer.parseInt(parts[1]) - heroY / CHUNK) <= 1;
    }

    /**
     * The hero is shown its map: the zone it is in, the map's NPCs, and the static entities of the
     * chunks within reach.
     */
    void show(MainSession session, Hero hero) throws Exception {
        heard.put(session, ConcurrentHashMap.newKeySet());
        session.send(session.command(PlayerZoneChangedCommand.class, body -> {
            body.writeInt(hero.mapId);
            body.writeUTF(mapName(hero.mapId));
        }));
        for (Npc npc : npcsOn(hero.mapId)) {
            session.send(joined(session, npc));
        }
        moved(session, hero);
    }

    /**
     * The hero stands on a new tile: chunks that fell out of reach are no longer heard, and the
     * static entities of chunks that came within reach are sent.
     */
    void moved(MainSession session, Hero hero) throws Exception {
        Set<String> chunks = heard.get(session);
        if (chunks == null) {
            return;
        }
        for (String chunk : new ArrayList<>(chunks)) {
            if (!inReach(chunk, hero.x, hero.y)) {
                chunks.remove(chunk);
                session.send(session.command(UnlistenFromMapChunkCommand.class, body -> {
                    body.writeUTF(chunk);
                    body.writeInt(0); // the creatures stand on the map for every hero on it: none to drop
                }));
            }
        }
        for (Thing thing : thingsOn(hero.mapId)) {
            if (inReach(thing.chunk(), hero.x, hero.y) && !chunks.contains(thing.chunk())) {
                send(session, thing);
            }
        }
        for (Thing thing : thingsOn(hero.mapId)) {
            if (inReach(thing.chunk(), hero.x, hero.y)) {
                chunks.add(thing.chunk());
            }
        }
    }

    /** The client no longer hears the map. */
    void left(MainSession session) {
        heard.remove(session);
    }

    private static void send(MainSession session, Thing thing) throws Exception {
        if (thing.level > 0) {
            session.send(session.command(AddLevelGateCommand.class, body -> {
                new TilePosition().set(thing.x, thing.y).writeTo(body);
                body.writeInt(thing.id);
                // LevelGateComponent: name, level
                body.writeUTF(thing.title);
                body.writeInt(thing.level);
            }));
        } else {
            session.send(session.command(AddSignCommand.class, body -> {
                new TilePosition().set(thing.x, thing.y).writeTo(body);
                body.writeInt(thing.id);
                // the info dialog's rows: no picture, the title, then the text
                new LoadingDialog().set("", "", thing.title, thing.text, "", "", "", "", "", "", "", "", "").writeTo(body);
            }));
        }
    }

    /** An NPC joining the map, as CreatureJoinedMapCommand reads a friendly NPC with its one service. */
    private static CreatureJoinedMapCommand joined(MainSession session, Npc npc) throws Exception {
        return session.command(CreatureJoinedMapCommand.class, body -> {
            new SpawnComponent().set(TargetType.NPC_FRIENDLY, npc.id, npc.name, Direction.SOUTH, SplashType.BLOOD,
                    2.25f, CharacterClass.NONE, Gender.NONE).writeTo(body);
            new TextLabel().configure(NPC_SPRITE, -1, -1, -1, "#ffffff", "#ffffff", "#ffffff", "#ffffff", 1f).writeTo(body);
            new TilePosition().set(npc.x, npc.y).writeTo(body);
            new HealthComponent().set(100, 100, 0, 0, 1f).writeTo(body);
            new AlignmentComponent().setAlignment(IconType.NONE).writeTo(body);
            body.writeByte(1);
            body.writeByte(npc.service.ordinal());
            body.writeByte(ExitType.NORMAL.ordinal());
            body.writeByte(Direction.NONE.code);
        });
    }

    /**
     * Takes the static entity on this tile off its map, as a game master does; the clients that
     * hear its chunk are told. False when nothing stands there.
     */
    public boolean remove(int mapId, int x, int y) throws Exception {
        Thing removed = null;
        synchronized (server) {
            placeOn(mapId);
            for (Thing thing : things.get(mapId)) {
                if (thing.x == x && thing.y == y) {
                    removed = thing;
                }
            }
            if (removed == null) {
                return false;
            }
            things.get(mapId).remove(removed);
        }
        for (Map.Entry<MainSession, Set<String>> entry : heard.entrySet()) {
            Hero hero = entry.getKey().heroInRealm();
            if (hero != null && hero.mapId == mapId && entry.getValue().contains(removed.chunk())) {
                int id = removed.id;
                entry.getKey().send(entry.getKey().command(RemoveStaticEntityCommand.class, body -> body.writeInt(id)));
            }
        }
        return true;
    }

    // ---- what tests look at ------------------------------------------------------------------

    /** The NPC offering this service on the map, as {id, x, y}. */
    public int[] npcOffering(int mapId, NpcService service) throws IOException {
        for (Npc npc : npcsOn(mapId)) {
            if (npc.service == service) {
                return new int[]{npc.id, npc.x, npc.y};
            }
        }
        return null;
    }

    /** The signs (level 0) and gates of the map, as {id, x, y, level}. */
    public List<int[]> things(int mapId) throws IOException {
        List<int[]> list = new ArrayList<>();
        for (Thing thing : thingsOn(mapId)) {
            list.add(new int[]{thing.id, thing.x, thing.y, thing.level});
        }
        return list;
    }
}
