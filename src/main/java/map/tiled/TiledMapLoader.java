/*
 * Builds a libGDX TiledMapTileSet from an encrypted TSX file and a TextureAtlas. load decrypts and
 * parses the XML, copies the tileset attributes and properties onto the set, and then reads the
 * first global id (firstgid) that offsets every tile id. addTiles creates static tiles, first from
 * the XML tile elements and then from every atlas region named tiles, keying each by firstgid plus
 * its local index and skipping ids already present. addAnimatedTiles then builds animations whose
 * frames point at those static tiles, so it must run after addTiles.
 */
package map.tiled;

import app.encryptedfiles.EncryptedFileHandle;
import app.texture.XorCipher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.XmlReader;

import java.util.Iterator;

public class TiledMapLoader {
    /**
     * Returns null when the tile element has no animation child. Frame tileid values are local, so
     * firstgid is added before lookup: firstgid 1 with frames 0 and 1 reads tiles 1 and 2. Each
     * frame tile must already be a StaticTiledMapTile, or the cast fails.
     */
    private static AnimatedTiledMapTile createAnimatedTile(int firstgid, XmlReader.Element element, TiledMapTileSet tileset) {
        int id = firstgid + element.getIntAttribute("id", 0);
        XmlReader.Element animationElement = element.getChildByName("animation");
        if (animationElement == null) {
            return null;
        } else {
            Array<StaticTiledMapTile> staticTiles = new Array<>();
            IntArray intervals = new IntArray();
            Iterator frameIterator = animationElement.getChildrenByName("frame").iterator();

            while (frameIterator.hasNext()) {
                XmlReader.Element frameElement = (XmlReader.Element) frameIterator.next();
                staticTiles.add((StaticTiledMapTile) tileset.getTile(firstgid + frameElement.getIntAttribute("tileid")));
                // Durations are added in frame order, so they line up index for index with
                // staticTiles, which is how AnimatedTiledMapTile pairs them.
                intervals.add(frameElement.getIntAttribute("duration"));
            }

            AnimatedTiledMapTile animatedTile = new AnimatedTiledMapTile(intervals, staticTiles);
            animatedTile.setId(id);
            return animatedTile;
        }
    }

    public static TiledMapTileSet load(String tsxFile, TextureAtlas textureAtlas) {
        // The TSX file is read from internal storage through an XOR-decrypting handle before it is
        // parsed as XML.
        EncryptedFileHandle source = new EncryptedFileHandle(new XorCipher((byte) -119), Gdx.files.internal(tsxFile));
        XmlReader.Element root = new XmlReader().parse(source);
        TiledMapTileSet tileset = new TiledMapTileSet();
        readTileSetProperties(root, tileset);
        // The firstgid property always exists here, because readTileSetProperties writes it with a
        // default of 1, so this unboxing cannot hit null.
        int firstgid = tileset.getProperties().get("firstgid", Integer.class);
        addTiles(firstgid, root, tileset, textureAtlas);
        addAnimatedTiles(firstgid, root, tileset);
        return tileset;
    }

    private static void applyTileProperties(TiledMapTile tile, XmlReader.Element tileElement) {
        // Terrain and probability are stored as raw strings without parsing, while nested
        // properties go through the typed parsing in readProperties.
        String terrain = tileElement.getAttribute("terrain", null);
        if (terrain != null) {
            tile.getProperties().put("terrain", terrain);
        }

        String probability = tileElement.getAttribute("probability", null);
        if (probability != null) {
            tile.getProperties().put("probability", probability);
        }

        XmlReader.Element properties = tileElement.getChildByName("properties");
        if (properties != null) {
            readProperties(tile.getProperties(), properties);
        }
    }

    private static void readTileSetProperties(XmlReader.Element root, TiledMapTileSet tileset) {
        MapProperties tilesetProperties = tileset.getProperties();
        tilesetProperties.put("tilewidth", root.getIntAttribute("tilewidth", 0));
        tilesetProperties.put("tileheight", root.getIntAttribute("tileheight", 0));
        tilesetProperties.put("margin", root.getIntAttribute("margin", 0));
        tilesetProperties.put("spacing", root.getIntAttribute("spacing", 0));
        // Missing attributes fall back to 0, except firstgid, which defaults to 1.
        tilesetProperties.put("firstgid", root.getIntAttribute("firstgid", 1));

        XmlReader.Element properties = root.getChildByName("properties");
        // When there is no properties child, null is passed here and readProperties ignores it.
        readProperties(tilesetProperties, properties);
    }

    private static void addTile(int firstgid, XmlReader.Element element, TiledMapTileSet tileset, TextureAtlas textureAtlas) {
        // For example, firstgid 1 and id 4 give global id 5, and the texture comes from atlas
        // region tiles with index 4.
        int id = firstgid + element.getIntAttribute("id", 0);

        TiledMapTile tile = tileset.getTile(id);
        if (tile != null) return; // Tile already defined, skip

        TextureRegion textureRegion = textureAtlas.findRegion("tiles", id - firstgid);
        tile = new StaticTiledMapTile(textureRegion);
        tile.setId(id);
        tileset.putTile(id, tile);
        applyTileProperties(tile, element);
    }

    private static  void addAnimatedTiles(int firstgid, XmlReader.Element root, TiledMapTileSet tileset) {
        // Animated tiles are collected first and stored only after every element has been
        // processed, so the frames of later animations still resolve to the static tiles and not
        // to an animated tile that has already replaced them.
        Array<AnimatedTiledMapTile> animatedTiles = new Array<>();
        Iterator iterator = root.getChildrenByName("tile").iterator();

        while (true) {
            XmlReader.Element tileElement;
            while (iterator.hasNext()) {
                tileElement = (XmlReader.Element) iterator.next();
                // Elements whose global id has no tile in the set are skipped entirely.
                TiledMapTile tile = tileset.getTile(firstgid + tileElement.getIntAttribute("id", 0));
                if (tile != null) {
                    AnimatedTiledMapTile animatedTile = createAnimatedTile(firstgid, tileElement, tileset);
                    if (animatedTile != null) {
                        animatedTiles.add(animatedTile);
                        tile = animatedTile;
                    }

                    // Properties go onto the animated tile when one was built; otherwise they are
                    // applied to the existing static tile again.
                    applyTileProperties(tile, tileElement);
                }
            }

            iterator = animatedTiles.iterator();

            while (iterator.hasNext()) {
                AnimatedTiledMapTile animatedTile = (AnimatedTiledMapTile) iterator.next();
                // putTile with the same id replaces the static tile, which stays referenced as a
                // frame of the animation.
                tileset.putTile(animatedTile.getId(), animatedTile);
            }

            return;
        }
    }

    private static void readProperties(MapProperties properties, XmlReader.Element propsElement) {
        if (propsElement != null) {
            // Each property takes its value attribute, or the element text when that attribute is
            // absent, and is then converted according to its type attribute.
            Iterator<XmlReader.Element> propertyIterator = propsElement.getChildrenByName("property").iterator();

            while (propertyIterator.hasNext()) {
                XmlReader.Element property = propertyIterator.next();
                String name = property.getAttribute("name", null);
                String type = property.getAttribute("type", null);
                String value = property.getAttribute("value", null);
                if (value == null) {
                    value = property.getText();
                }

                Object castValue = parsePropertyValue(name, value, type);
                properties.put(name, castValue);
            }
        }
    }

    private static Object parsePropertyValue(String name, String value, String type) {
        Object castValue;
        // With no type, the string is kept as is. For int and float, valueOf throws
        // NumberFormatException on bad text; for bool, the result is true only for "true",
        // ignoring case. Any other type name throws GdxRuntimeException.
        if (type == null) {
            castValue = value;
        } else if (type.equals("int")) {
            castValue = Integer.valueOf(value);
        } else if (type.equals("float")) {
            castValue = Float.valueOf(value);
        } else if (type.equals("bool")) {
            castValue = Boolean.valueOf(value);
        } else {
            throw new GdxRuntimeException("Wrong type given for property " + name + ", given : " + type + ", supported : string, bool, int, float");
        }
        return castValue;
    }

    private static void addTiles(int firstgid, XmlReader.Element root, TiledMapTileSet tileset, TextureAtlas textureAtlas) {
        // XML tile elements are processed first, and addRegionTile later skips any region whose id
        // they have already created.
        Iterator iterator = root.getChildrenByName("tile").iterator();

        XmlReader.Element element;
        while (iterator.hasNext()) {
            element = (XmlReader.Element) iterator.next();
            addTile(firstgid, element, tileset, textureAtlas);
        }

        // Every atlas region named tiles yields a tile at firstgid plus its index, even when no
        // XML element matches it.
        iterator = textureAtlas.findRegions("tiles").iterator();

        while (iterator.hasNext()) {
            TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) iterator.next();
            addRegionTile(firstgid, region, tileset);
        }
    }

    private static void addRegionTile(int firstgid, TextureAtlas.AtlasRegion region, TiledMapTileSet tileset) {
        // The region index is the local tile id, so index 7 with firstgid 1 gives id 8.
        int id = firstgid + region.index;
        TiledMapTile tile = tileset.getTile(id);
        if (tile != null) {
            // Tile already defined, skip
        } else {
            tile = new StaticTiledMapTile(region);
            ((TiledMapTile) tile).setId(id);
            tileset.putTile(id, (TiledMapTile) tile);
        }
    }
}
