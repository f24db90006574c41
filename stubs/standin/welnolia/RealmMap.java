// Stand-in for the game server's map data (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.game.world.WarpData;
import com.welnolia.mirage.client.type.Direction;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Which tiles of one map a creature may stand on. It reads the same packedmaps/&lt;id&gt;.tmx the
 * client draws (from the classpath): a tile is blocked when its tileset tile has the "blocked"
 * property, as the client's MapData decides. Layer data must be CSV, in an embedded tileset. Rows
 * are flipped the way libGDX's TmxMapLoader flips them, so y = 0 is the bottom row and north is +y.
 * Also what MapData reads for travel: the neighbour map beyond each edge (map properties "north",
 * "east", "south", "west") and the rectangles of the "warp" object layer, each with its "x", "y",
 * "direction" and optional "map" (a warp without one stays on this map). The tiles of the
 * "safezone", "warp" and "level" rectangles are safe, as MapData marks them.
 */
public class RealmMap {

	public final int id;
	public final int width;
	public final int height;
	private final boolean[][] blocked;
	/** Neighbour map ids (-1 for none), by Direction id. */
	private final int[] neighbours = { -1, -1, -1, -1 };
	private final Map<Integer, WarpData> warps = new HashMap<>();
	private final Set<Integer> safe = new HashSet<>();

	public RealmMap(int id) throws Exception {
		this.id = id;
		Document document;
		try (InputStream in = RealmMap.class.getClassLoader().getResourceAsStream("packedmaps/" + id + ".tmx")) {
			if (in == null) {
				throw new IllegalArgumentException("No packedmaps/" + id + ".tmx on the classpath");
			}
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		Element map = document.getDocumentElement();
		width = Integer.parseInt(map.getAttribute("width"));
		height = Integer.parseInt(map.getAttribute("height"));
		blocked = new boolean[width][height];

		for (Element properties : children(map, "properties")) {
			for (Element property : children(properties, "property")) {
				Direction direction = Direction.forName(property.getAttribute("name"));
				if (direction != Direction.NONE) {
					neighbours[direction.id] = Integer.parseInt(property.getAttribute("value"));
				}
			}
		}

		Set<Integer> blockedGids = new HashSet<>();
		NodeList tilesets = map.getElementsByTagName("tileset");
		for (int i = 0; i < tilesets.getLength(); i++) {
			Element tileset = (Element) tilesets.item(i);
			int firstGid = Integer.parseInt(tileset.getAttribute("firstgid"));
			NodeList tiles = tileset.getElementsByTagName("tile");
			for (int t = 0; t < tiles.getLength(); t++) {
				Element tile = (Element) tiles.item(t);
				NodeList properties = tile.getElementsByTagName("property");
				for (int p = 0; p < properties.getLength(); p++) {
					if ("blocked".equals(((Element) properties.item(p)).getAttribute("name"))) {
						blockedGids.add(firstGid + Integer.parseInt(tile.getAttribute("id")));
					}
				}
			}
		}

		NodeList layers = map.getElementsByTagName("layer");
		for (int l = 0; l < layers.getLength(); l++) {
			Element data = (Element) ((Element) layers.item(l)).getElementsByTagName("data").item(0);
			String[] cells = data.getTextContent().trim().split("[,\\s]+");
			for (int i = 0; i < cells.length && i < width * height; i++) {
				// The top bits of a gid are Tiled's flip flags.
				int gid = (int) (Long.parseLong(cells[i]) & 0x1FFFFFFFL);
				if (blockedGids.contains(gid)) {
					blocked[i % width][height - 1 - i / width] = true;
				}
			}
		}

		// Object rectangles are in pixels from the top; libGDX turns them bottom-up, and MapData
		// divides by 16.
		int heightInPixels = height * Integer.parseInt(map.getAttribute("tileheight"));
		for (Element group : children(map, "objectgroup")) {
			String layer = group.getAttribute("name");
			if (!"warp".equals(layer) && !"safezone".equals(layer) && !"level".equals(layer)) continue;
			for (Element object : children(group, "object")) {
				Map<String, String> values = new HashMap<>();
				for (Element properties : children(object, "properties")) {
					for (Element property : children(properties, "property")) {
						values.put(property.getAttribute("name"), property.getAttribute("value"));
					}
				}
				float x = Float.parseFloat(object.getAttribute("x"));
				float h = Float.parseFloat(object.getAttribute("height"));
				float y = heightInPixels - Float.parseFloat(object.getAttribute("y")) - h;
				WarpData warp = !"warp".equals(layer) ? null : new WarpData(Integer.parseInt(values.getOrDefault("map", "-1")),
						Integer.parseInt(values.get("x")), Integer.parseInt(values.get("y")), Direction.forName(values.get("direction")));
				for (int tx = (int) (x / 16); tx < (int) (x / 16) + (int) (Float.parseFloat(object.getAttribute("width")) / 16); tx++) {
					for (int ty = (int) (y / 16); ty < (int) (y / 16) + (int) (h / 16); ty++) {
						safe.add(tx * 1000 + ty);
						if (warp != null) warps.put(tx * 1000 + ty, warp);
					}
				}
			}
		}
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> found = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && tag.equals(node.getNodeName())) {
				found.add((Element) node);
			}
		}
		return found;
	}

	/**
	 * @return where this tile warps to, or null
	 */
	public WarpData warp(int x, int y) {
		return warps.get(x * 1000 + y);
	}

	/**
	 * @return true if (x, y) is a safe tile
	 */
	public boolean isSafe(int x, int y) {
		return safe.contains(x * 1000 + y);
	}

	/**
	 * @return the map beyond this edge, or -1
	 */
	public int neighbour(Direction direction) {
		return direction == Direction.NONE ? -1 : neighbours[direction.id];
	}

	/**
	 * @return the tile of the next map that a step off this edge lands on: the column (or row)
	 * carries over, on the next map's facing edge
	 */
	public int[] arrival(Direction direction, int x, int y, RealmMap next) {
		switch (direction) {
			case NORTH: return new int[] { x, 0 };
			case EAST: return new int[] { 0, y };
			case SOUTH: return new int[] { x, next.height - 1 };
			default: return new int[] { next.width - 1, y };
		}
	}

	/**
	 * @return true if (x, y) is inside the map and not blocked
	 */
	public boolean isWalkable(int x, int y) {
		return x >= 0 && y >= 0 && x < width && y < height && !blocked[x][y];
	}

	/**
	 * @return the map's first walkable tile in reading order (from the top-left corner), as {x, y}
	 */
	public int[] spawnTile() {
		for (int y = height - 1; y >= 0; y--) {
			for (int x = 0; x < width; x++) {
				if (isWalkable(x, y)) {
					return new int[] { x, y };
				}
			}
		}
		throw new IllegalStateException("Map " + id + " has no walkable tile");
	}
}
