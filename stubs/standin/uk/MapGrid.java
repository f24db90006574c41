// Stand-in for the game server's map data (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.MapJoinAlignment;
import uk.co.solrotix.mirage.shared.statics.MapType;
import uk.co.solrotix.mirage.shared.world.WarpData;

/**
 * Which tiles of a map are blocked, read from the same packedmaps/&lt;id&gt;.tmx the client loads,
 * by the rules of the client's MapData: a cell whose tile has a "blocked" property blocks, a
 * "walkable" rectangle clears it. Rows are flipped the way libGDX's TmxMapLoader flips them, so
 * y counts up from the bottom row. Also what MapData reads for travel: the neighbour map at each
 * edge ("north", "east", ... with "-align"), the "warp" rectangles and the "safezone" ones (warp
 * tiles are safe too), the map type, and the "damage" rectangles (their "damage" property: the
 * share of its health, in percent, a hero standing there loses each second).
 */
class MapGrid {

    final int id;
    final int width;
    final int height;
    private final boolean[][] blocked;
    private final boolean[][] safe;
    private final float[][] damage;
    private final Map<Integer, WarpData> warps = new HashMap<>();
    /** Neighbour map ids (-1 for none) and alignments, by Direction id. */
    private final int[] neighbours = {-1, -1, -1, -1};
    private final MapJoinAlignment[] aligns = {MapJoinAlignment.LEFT, MapJoinAlignment.BOTTOM, MapJoinAlignment.LEFT, MapJoinAlignment.BOTTOM};
    MapType mapType = MapType.NORMAL;
    /** Where a hero who dies on this map comes back ("deathMap", "deathX", "deathY"); -1: no map named. */
    int deathMap = -1, deathX, deathY;
    /** The objects of the "npc" layer, and the creatures the server made of them. */
    final List<NpcSpawn> npcSpawns = new ArrayList<>();
    final List<Npc> npcs = new ArrayList<>();

    /** An object of the "npc" layer: a name, a tile and the object's properties. */
    static class NpcSpawn {
        final String name;
        final int x;
        final int y;
        final Map<String, String> properties;

        NpcSpawn(String name, int x, int y, Map<String, String> properties) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.properties = properties;
        }

        String property(String key, String otherwise) {
            return properties.getOrDefault(key, otherwise);
        }
    }

    private MapGrid(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.blocked = new boolean[width][height];
        this.safe = new boolean[width][height];
        this.damage = new float[width][height];
    }

    boolean contains(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    boolean isWalkable(int x, int y) {
        return contains(x, y) && !blocked[x][y];
    }

    boolean isSafe(int x, int y) {
        return contains(x, y) && safe[x][y];
    }

    /** The percent of its health a hero standing here loses each second (0: none). */
    float damage(int x, int y) {
        return contains(x, y) ? damage[x][y] : 0f;
    }

    /** Where this tile warps to, or null. */
    WarpData warp(int x, int y) {
        return warps.get(x * 1000 + y);
    }

    /** The map beyond this edge, or -1. */
    int neighbour(Direction direction) {
        return neighbours[direction.id];
    }

    /**
     * The tile of the next map a step off this edge lands on: the row (or column) carries over,
     * counted from the edge the maps are aligned at.
     */
    int[] arrival(Direction direction, int x, int y, MapGrid next) {
        switch (direction) {
            case EAST:
                return new int[]{0, aligns[direction.id] == MapJoinAlignment.TOP ? y + next.height - height : y};
            case WEST:
                return new int[]{next.width - 1, aligns[direction.id] == MapJoinAlignment.TOP ? y + next.height - height : y};
            case NORTH:
                return new int[]{aligns[direction.id] == MapJoinAlignment.RIGHT ? x + next.width - width : x, 0};
            default:
                return new int[]{aligns[direction.id] == MapJoinAlignment.RIGHT ? x + next.width - width : x, next.height - 1};
        }
    }

    /** Where new heroes stand: the free tile nearest the middle of the map. */
    int[] startTile() {
        for (int ring = 0; ring < Math.max(width, height); ring++) {
            for (int x = width / 2 - ring; x <= width / 2 + ring; x++) {
                for (int y = height / 2 - ring; y <= height / 2 + ring; y++) {
                    if (isWalkable(x, y)) {
                        return new int[]{x, y};
                    }
                }
            }
        }
        return new int[]{0, 0};
    }

    static MapGrid load(int mapId) {
        try (InputStream in = open("packedmaps/" + mapId + ".tmx")) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            MapGrid map = new MapGrid(mapId, Integer.parseInt(root.getAttribute("width")), Integer.parseInt(root.getAttribute("height")));
            int tileHeight = Integer.parseInt(root.getAttribute("tileheight"));

            for (Element properties : children(root, "properties")) {
                for (Element property : children(properties, "property")) {
                    String name = property.getAttribute("name"), value = property.getAttribute("value");
                    for (Direction direction : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
                        if (name.equals(direction.name)) {
                            map.neighbours[direction.id] = Integer.parseInt(value);
                        } else if (name.equals(direction.name + "-align")) {
                            map.aligns[direction.id] = MapJoinAlignment.forName(value);
                        }
                    }
                    if (name.equals("mapType")) {
                        map.mapType = MapType.forName(value);
                    } else if (name.startsWith("death")) {
                        int number = Integer.parseInt(value);
                        map.deathMap = name.equals("deathMap") ? number : map.deathMap;
                        map.deathX = name.equals("deathX") ? number : map.deathX;
                        map.deathY = name.equals("deathY") ? number : map.deathY;
                    }
                }
            }

            Set<Integer> blockingGids = new HashSet<>();
            for (Element tileset : children(root, "tileset")) {
                int firstGid = Integer.parseInt(tileset.getAttribute("firstgid"));
                Element tiles = tileset;
                if (!tileset.getAttribute("source").isEmpty()) {
                    try (InputStream tsx = open("packedmaps/" + tileset.getAttribute("source"))) {
                        tiles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tsx).getDocumentElement();
                    }
                }
                for (Element tile : children(tiles, "tile")) {
                    for (Element properties : children(tile, "properties")) {
                        for (Element property : children(properties, "property")) {
                            if (property.getAttribute("name").equals("blocked")) {
                                blockingGids.add(firstGid + Integer.parseInt(tile.getAttribute("id")));
                            }
                        }
                    }
                }
            }

            for (Element layer : children(root, "layer")) {
                int[] gids = gids(children(layer, "data")[0], map.width * map.height);
                for (int i = 0; i < gids.length; i++) {
                    if (blockingGids.contains(gids[i] & 0x0FFFFFFF)) {
                        map.blocked[i % map.width][map.height - 1 - i / map.width] = true;
                    }
                }
            }

            for (Element group : children(root, "objectgroup")) {
                String name = group.getAttribute("name");
                if (!name.equals("walkable") && !name.equals("safezone") && !name.equals("warp") && !name.equals("npc")
                        && !name.equals("damage")) {
                    continue;
                }
                for (Element object : children(group, "object")) {
                    float x = Float.parseFloat(object.getAttribute("x"));
                    float h = Float.parseFloat(object.getAttribute("height"));
                    float y = map.height * tileHeight - Float.parseFloat(object.getAttribute("y")) - h;
                    int sx = (int) (x / 16), sy = (int) (y / 16);
                    if (name.equals("npc")) {
                        map.npcSpawns.add(new NpcSpawn(object.getAttribute("name"), sx, sy, properties(object)));
                        continue;
                    }
                    int w = (int) (Float.parseFloat(object.getAttribute("width")) / 16);
                    WarpData warp = name.equals("warp") ? warpData(object) : null;
                    float hurts = name.equals("damage") ? Float.parseFloat(properties(object).get("damage")) : 0f;
                    for (int tx = sx; tx < sx + w; tx++) {
                        for (int ty = sy; ty < sy + (int) (h / 16); ty++) {
                            if (name.equals("walkable")) {
                                map.blocked[tx][ty] = false;
                            } else if (name.equals("safezone")) {
                                map.safe[tx][ty] = true;
                            } else if (name.equals("damage")) {
                                map.damage[tx][ty] = hurts;
                            } else if (warp != null) {
                                map.warps.put(tx * 1000 + ty, warp);
                                map.safe[tx][ty] = true;
                            }
                        }
                    }
                }
            }
            return map;
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read map " + mapId, e);
        }
    }

    /** A warp rectangle's properties, read as MapData reads them: map is optional (-1: this map). */
    private static WarpData warpData(Element object) {
        Map<String, String> values = properties(object);
        return new WarpData(values.containsKey("map") ? Integer.parseInt(values.get("map")) : -1,
                Integer.parseInt(values.get("x")), Integer.parseInt(values.get("y")), Direction.forName(values.get("direction")));
    }

    private static Map<String, String> properties(Element object) {
        Map<String, String> values = new HashMap<>();
        for (Element properties : children(object, "properties")) {
            for (Element property : children(properties, "property")) {
                values.put(property.getAttribute("name"), property.getAttribute("value"));
            }
        }
        return values;
    }

    private static InputStream open(String path) throws IOException {
        InputStream in = MapGrid.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path + " is not on the classpath");
        }
        return in;
    }

    private static int[] gids(Element data, int count) throws IOException {
        int[] gids = new int[count];
        String encoding = data.getAttribute("encoding");
        if (encoding.equals("csv")) {
            String[] values = data.getTextContent().trim().split("\\s*,\\s*");
            for (int i = 0; i < count; i++) {
                gids[i] = (int) Long.parseLong(values[i]);
            }
        } else if (encoding.equals("base64")) {
            InputStream bytes = new ByteArrayInputStream(Base64.getMimeDecoder().decode(data.getTextContent().trim()));
            if (data.getAttribute("compression").equals("zlib")) {
                bytes = new InflaterInputStream(bytes);
            } else if (data.getAttribute("compression").equals("gzip")) {
                bytes = new GZIPInputStream(bytes);
            }
            DataInputStream in = new DataInputStream(bytes);
            for (int i = 0; i < count; i++) {
                gids[i] = Integer.reverseBytes(in.readInt());
            }
        } else {
            Element[] tiles = children(data, "tile");
            for (int i = 0; i < count; i++) {
                gids[i] = tiles[i].getAttribute("gid").isEmpty() ? 0 : (int) Long.parseLong(tiles[i].getAttribute("gid"));
            }
        }
        return gids;
    }

    private static Element[] children(Element parent, String name) {
        NodeList nodes = parent.getChildNodes();
        int count = 0;
        Element[] found = new Element[nodes.getLength()];
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && node.getNodeName().equals(name)) {
                found[count++] = (Element) node;
            }
        }
        return java.util.Arrays.copyOf(found, count);
    }
}
