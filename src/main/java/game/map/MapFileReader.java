/*
 * Gives random access to a binary tile map file. loadMap opens the file, reads the big-endian
 * header fields at offsets 8, 10 and 12 into a fresh TileGrid, derives the fixed size of each cell
 * record, and allocates an empty width-by-height tile cache. getCell reads a cell's record from
 * disk the first time it is asked for and keeps it in that cache, so later lookups skip the file.
 * loadMap must run before getCell, because both the open file and the grid come from it.
 */
package game.map;

import app.ClientGame;
import app.config.GameConfig;
import app.item.type.CellFlags;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import game.util.FileUtils;
import world.zone.ZoneType;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URISyntaxException;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MapFileReader {

    private final TiledMapTileSet tileSet;
    private final ClientGame context;
    private TileGrid mapData;
    /**
     * Stays open between reads and is closed when the next loadMap replaces it.
     */
    private RandomAccessFile file;
    /**
     * False from the start of loadMap until its header parse finishes; the renderer skips drawing
     * while it is false.
     */
    @Getter private boolean loaded;

    public MapFileReader(TiledMapTileSet tileSet, ClientGame context) {
        this.tileSet = tileSet;
        this.context = context;
        this.loaded = false;
    }

    /**
     * Joins the bytes big-endian, and the 255 mask stops sign extension, so {0x01, 0xF4} gives
     * 500.
     */
    private static int bytesToInt(byte[] bytes) {
        int number = 0;
        for (int i = 0; i < bytes.length; i++)
            number = number << 8 | bytes[i] & 255;
        return number;
    }

    /**
     * Reads a block of cells from the map file, seeking once per row to the row's first cell.
     * Bytes/Offset -> Byte size -> Description
     * 8            -> 2         -> Map Columns
     * 10           -> 2         -> Map Width
     * 12           -> 2         -> Map Layer Count
     * 14                        -> Map Cell Data Begins.
     * Cell record
     * 2 per layer -> Layer tile id
     * 1           -> Cell zone type id
     * 4           -> Cell float value
     * 1           -> Cell type flags
     */
    private Tile[][] readCells(int startX, int startY, int width, int height) throws IOException {
        Tile[][] data = new Tile[height][width];
        for (int yPos = startY, yIndex = 0, yWidth = height; yPos < startY + yWidth; yPos++, yIndex++) {
            // Cells are stored row by row, so a cell's record index is y * width + x.
            long rowOffset = yPos * (long) this.mapData.width + startX;
            for (int xIndex = 0, xWidth = width; xIndex < xWidth; xIndex++) {
                // The byte offset is seed plus record size times index: with width 100, five
                // layers (16-byte records) and a 14-byte header, cell (3,2) starts at 14 + 16 *
                // 203 = 3262.
                this.file.seek(this.mapData.seed + ((this.mapData.depth) * rowOffset));
                TiledMapTile[] cellTiles = new TiledMapTile[this.mapData.flags];
                for (int layerIndex = 0; layerIndex < this.mapData.flags; layerIndex++) {
                    byte[] bytes = new byte[2];
                    this.file.read(bytes);
                    cellTiles[layerIndex] = this.tileSet.getTile(bytesToInt(bytes));
                }
                byte[] orientation = new byte[1];
                this.file.read(orientation);
                byte[] rotation = new byte[4];
                this.file.read(rotation);
                byte[] cellType = new byte[1];
                this.file.read(cellType);
                // The zone and flag bytes are used directly as indexes into the ZoneType.types and
                // CellFlags.VALUES tables.
                data[yIndex][xIndex] = new Tile(startX + xIndex, startY,
                        ZoneType.types[bytesToInt(orientation)],
                        bytesToFloat(rotation),
                        CellFlags.VALUES[bytesToInt(cellType)],
                        cellTiles);
            }
        }
        return data;
    }

    /**
     * Big-endian like bytesToInt; the first byte needs no mask because shifting it by 24 drops its
     * sign-extended bits.
     */
    private static float bytesToFloat(byte[] bytes) {
        return Float.intBitsToFloat(
                (bytes[0] << 24) |
                        ((bytes[1] & 0xFF) << 16) |
                        ((bytes[2] & 0xFF) << 8) |
                        (bytes[3] & 0xFF));
    }

    public TileGrid loadMap(int mapId, TileMapRenderer renderer) throws IOException, URISyntaxException {
        this.loaded = false;
        this.mapData = new TileGrid(mapId);

        /* Open the new file, first we close the old random access file */
        if (this.file != null) // Can be null on first pass
            this.file.close();
        FileHandle handle = FileUtils.resolve(GameConfig.basePath + mapId + ".map");

        this.file = new RandomAccessFile(handle.file(), "r");
        // Header fields are read at fixed offsets, so the first eight bytes are never read here.
        this.file.seek(0 + 8);
        byte[] bytes = new byte[2];
        this.file.read(bytes);
        this.mapData.width = bytesToInt(bytes);
        this.file.seek(0 + 8 + 2);
        bytes = new byte[2];
        this.file.read(bytes);
        this.mapData.height = bytesToInt(bytes);
        log.info("Map size [{}]x[{}]", this.mapData.width, this.mapData.height);
        this.file.seek(0 + 8 + 4);
        bytes = new byte[2];
        this.file.read(bytes);
        this.mapData.flags = bytesToInt(bytes);
        log.info("[{}] layers", this.mapData.flags);
        // After the layer count is read, the pointer sits at 14, where cell records begin, and
        // readCells measures its offsets from here.
        this.mapData.seed = this.file.getFilePointer();

        // Each cell record holds two bytes per layer plus six bytes of cell data.
        this.mapData.depth = 6 + 2 * this.mapData.flags;
        // Indexed [x][y]; each entry stays null until getCell reads it.
        this.mapData.tiles = new Tile[this.mapData.width][this.mapData.height];

        this.context.getPlayerData().setBinaryMap(this.mapData);

        this.loaded = true;
        // Makes the renderer's next camera update preload the visible cells of the new map.
        renderer.resetLastPosition();
        return this.mapData;
    }

    public Tile getCell(int x, int y) throws IOException {
        Tile data = null;
        // Coordinates outside the grid give null without touching the file.
        if (x >= 0 && x <= this.mapData.tiles.length - 1 && y >= 0 && y <= this.mapData.tiles[0].length - 1) {
            if (this.mapData.tiles[x][y] == null) {
                data = readCells(x, y, 1, 1)[0][0];
                this.mapData.tiles[x][y] = data;
            } else {
                data = this.mapData.tiles[x][y];
            }
        }
        return data;
    }

}
