// Stand-in for the main client's game server, which is not rebuilt here: the server's view of one map.
package standin.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.fasterxml.jackson.databind.ObjectMapper;

import world.zone.ZoneType;

/**
 * A map as the main client reads it (world/&lt;id&gt;.map, the layout game.map.MapFileReader reads):
 * its size and which tiles block a step. The maps are the ones world/meta.json lists, read from
 * the class path like the client's internal files.
 */
class RealmMap {

    final int id;
    /** The header's two sizes, named as MapFileReader names them: x runs to width, rows are width long. */
    final int width;
    final int height;
    private final ZoneType[][] zones;

    private RealmMap(int id, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        this.id = id;
        this.width = buffer.getShort(8) & 0xffff;
        this.height = buffer.getShort(10) & 0xffff;
        int layers = buffer.getShort(12) & 0xffff;
        int depth = 6 + 2 * layers;
        zones = new ZoneType[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // the cell's zone byte follows its layer tile ids
                int offset = 14 + depth * (y * width + x) + 2 * layers;
                zones[x][y] = offset < data.length ? ZoneType.types[data[offset] & 0xff] : ZoneType.BLOCKED;
            }
        }
    }

    /** The ids world/meta.json lists, lowest first. */
    static List<Integer> listedMapIds() throws IOException {
        try (InputStream in = resource("world/meta.json")) {
            Map<?, ?> meta = new ObjectMapper().readValue(in, Map.class);
            TreeSet<Integer> ids = new TreeSet<>();
            for (Object key : ((Map<?, ?>) meta.get("worldLayerVersions")).keySet()) {
                ids.add(Integer.parseInt(key.toString()));
            }
            return new ArrayList<>(ids);
        }
    }

    static RealmMap load(int mapId) throws IOException {
        try (InputStream in = resource("world/" + mapId + ".map")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new RealmMap(mapId, bytes.toByteArray());
        }
    }

    private static InputStream resource(String path) throws IOException {
        InputStream in = RealmMap.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IOException("Not on the class path: " + path);
        }
        return in;
    }

    boolean inside(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    /** Blocked as the client's Tile.isBlocked says, or off the map. */
    boolean blocked(int x, int y) {
        return !inside(x, y) || zones[x][y] == ZoneType.BLOCKED || zones[x][y] == ZoneType.LINE_OF_SIGHT_BLOCKED;
    }

    /** A tile where heroes may fight each other, as the client's Tile.isPvp says. */
    boolean pvp(int x, int y) {
        return inside(x, y) && (zones[x][y] == ZoneType.PVP || zones[x][y] == ZoneType.ARENA || zones[x][y] == ZoneType.WALKABLE_PVP);
    }

    /** Stairs lead to another map. */
    boolean stairs(int x, int y) {
        return inside(x, y) && zones[x][y] == ZoneType.STAIRS;
    }

    /** Where new heroes stand: the free tile nearest the middle, scanning outwards. */
    int[] startTile() {
        for (Iterator<int[]> it = rings(width / 2, height / 2); it.hasNext(); ) {
            int[] tile = it.next();
            if (!blocked(tile[0], tile[1]) && zones[tile[0]][tile[1]] != ZoneType.STAIRS) {
                return tile;
            }
        }
        throw new IllegalStateException("Map " + id + " has no free tile");
    }

    /** The free tile (no stairs) nearest to (cx, cy), or null. */
    int[] freeTileNear(int cx, int cy) {
        for (Iterator<int[]> it = rings(cx, cy); it.hasNext(); ) {
            int[] tile = it.next();
            if (!blocked(tile[0], tile[1]) && zones[tile[0]][tile[1]] != ZoneType.STAIRS) {
                return tile;
            }
        }
        return null;
    }

    /** Tiles around (cx, cy), nearest first. */
    private Iterator<int[]> rings(int cx, int cy) {
        List<int[]> tiles = new ArrayList<>();
        for (int r = 0; r < Math.max(width, height); r++) {
            for (int x = cx - r; x <= cx + r; x++) {
                for (int y = cy - r; y <= cy + r; y++) {
                    if (Math.max(Math.abs(x - cx), Math.abs(y - cy)) == r && inside(x, y)) {
                        tiles.add(new int[]{x, y});
                    }
                }
            }
        }
        return tiles.iterator();
    }
}
