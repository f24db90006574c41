// Stand-in for the game server's map data (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Which tiles of one map a creature may stand on. It reads the same packedmaps/&lt;id&gt;.tmx the
 * client draws (from the classpath): a tile is blocked when its tileset tile has the "blocked"
 * property, as the client's MapData decides. Layer data must be CSV, in an embedded tileset. Rows
 * are flipped the way libGDX's TmxMapLoader flips them, so y = 0 is the bottom row and north is +y.
 */
public class RealmMap {

	public final int id;
	public final int width;
	public final int height;
	private final boolean[][] blocked;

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
