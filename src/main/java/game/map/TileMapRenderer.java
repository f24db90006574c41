package game.map;

import app.ClientGame;
import app.config.AssetPaths;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.math.Rectangle;

import map.tiled.TiledMapLoader;

import java.io.IOException;
import java.net.URISyntaxException;

import lombok.Generated;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TileMapRenderer implements AssetPaths {

    private TileGrid map;
    private final SpriteBatch batch;
    private final MapFileReader reader;
    private final Rectangle viewBounds;
    private final float[] vertices;
    private boolean currentTileVisible;
    private boolean isVisible;
    private int lastX;
    private int lastY;

    public TileMapRenderer(SpriteBatch batch, ClientGame context) {
        this.batch = batch;
        this.reader = new MapFileReader(TiledMapLoader.load("world/tiles.tsx",
                        (TextureAtlas) context.getAssetManager().get("world/tileset/packed.atlas")),
                context);
        this.viewBounds = new Rectangle();
        this.vertices = new float[20];
        this.currentTileVisible = false;
        this.isVisible = true;
        this.lastX = 0;
        this.lastY = 0;
    }

    private void updateCurrentTile(int x, int y) throws IOException {
        TiledMapTile tile = this.reader.getCell(x, y).getMapTiles()[getSecondLayerIndex()];
        this.currentTileVisible = tile != null && tile.getTextureRegion() != null;
    }

    private void drawLayers(int startIndex, int endIndex) {
        if (!this.reader.isLoaded())
            return;
        this.batch.begin();
        /* Definitions and optimizations */
        Color color = Color.WHITE;
        float normalColor = Color.toFloatBits(color.r, color.g, color.b, color.a * 1f);
        float fadedColor = Color.toFloatBits(color.r, color.g, color.b, color.a * 1f * .7f);
        float startLayerTranslucent = getSecondLayerIndex();
        float endLayer = getTopLayerIndex();
        int startX = Math.max(0, (int) (this.viewBounds.x / 16.0F) - 1);
        int startY = Math.max(0, (int) (this.viewBounds.y / 16.0F) - 1);
        int endX = Math.min(this.map.width, (int) ((this.viewBounds.x + this.viewBounds.width + 32.0F) / 16.0F));
        int endY = Math.min(this.map.height - 1, (int) ((this.viewBounds.y + this.viewBounds.height + 32.0F) / 16.0F));
        for (int layerIndex = startIndex; layerIndex < endIndex + 1; layerIndex++) {
            if (!this.isVisible && layerIndex == endLayer)
                continue;
            float color2 = this.currentTileVisible && layerIndex == startLayerTranslucent ? fadedColor : normalColor;
            for (int y = startY; y <= endY; y++) {
                for (int x = startX; x < endX; x++) {
                    Tile cell = this.map.tiles[x][y];
                    if (cell != null && cell.getMapTiles() != null) {
                        TiledMapTile tile = cell.getMapTiles()[layerIndex];
                        if (tile != null) {
                            TextureRegion region = tile.getTextureRegion();
                            if (region != null) {
                                float x1 = (cell.getX() * 16);
                                float y1 = (cell.getY() * 16);
                                float x2 = x1 + region.getRegionWidth();
                                float y2 = y1 + region.getRegionHeight();
                                float u1 = region.getU();
                                float v1 = region.getV2();
                                float u2 = region.getU2();
                                float v2 = region.getV();
                                this.vertices[0] = x1;
                                this.vertices[1] = y1;
                                this.vertices[2] = color2;
                                this.vertices[3] = u1;
                                this.vertices[4] = v1;
                                this.vertices[5] = x1;
                                this.vertices[6] = y2;
                                this.vertices[7] = color2;
                                this.vertices[8] = u1;
                                this.vertices[9] = v2;
                                this.vertices[10] = x2;
                                this.vertices[11] = y2;
                                this.vertices[12] = color2;
                                this.vertices[13] = u2;
                                this.vertices[14] = v2;
                                this.vertices[15] = x2;
                                this.vertices[16] = y1;
                                this.vertices[17] = color2;
                                this.vertices[18] = u2;
                                this.vertices[19] = v1;
                                this.batch.draw(region.getTexture(), this.vertices, 0, 20);
                            }
                        }
                    }
                }
            }
        }
        this.batch.end();
    }

    private void updateLayerVisibility(final int centerX, final int centerY) throws IOException {
        int endLayer = getTopLayerIndex();
        for (int x = centerX - 1; x < centerX + 2; x++) {
            for (int y = centerY - 1; y < centerY + 2; y++) {
                Tile target = this.reader.getCell(x, y);
                if (target == null)
                    return;
                TiledMapTile tile = target.getMapTiles()[endLayer];
                if (tile != null && tile.getTextureRegion() != null) {
                    this.isVisible = false;
                    return;
                }
            }
        }
        this.isVisible = true;
    }

    private int getTopLayerIndex() {
        if (this.map == null)
            return -1;
        return this.map.flags - 1;
    }

    private int getSecondLayerIndex() {
        if (this.map == null)
            return -1;
        return this.map.flags - 2;
    }

    /**
     * Updates the visibility of layers based on the player's current tile location.
     * @param x tile x.
     * @param y tile y.
     */
    public void updateVisibility(int x, int y) {
        try {
            updateCurrentTile(x, y);
            updateLayerVisibility(x, y);
        } catch (Exception e) {
            log.error("Something went wrong evaluating layer visibility", e);
        }
    }

    public void renderForeground(float dt) {
        this.drawLayers(3, 4);
    }

    public void renderBackground(float dt) {
        AnimatedTiledMapTile.updateAnimationBaseTime();
        this.drawLayers(0, 2);
    }

    public boolean isMapLoaded() {
        return this.reader.isLoaded();
    }

    public void loadMap(int mapId) throws IOException, URISyntaxException {
        this.map = this.reader.loadMap(mapId, this);
    }

    @Generated
    public MapFileReader getReader() {
        return this.reader;
    }

    public TileGrid getMap() {
        return this.map;
    }

    public void resetLastPosition() {
        this.lastX = -1337;
        this.lastY = -1337;
    }

    public void updateCamera(OrthographicCamera camera) {
        // Projection Matrix.
        this.batch.setProjectionMatrix(camera.combined);
        float width = camera.viewportWidth * camera.zoom;
        float height = camera.viewportHeight * camera.zoom;
        float w = width * Math.abs(camera.up.y) + height * Math.abs(camera.up.x);
        float h = height * Math.abs(camera.up.y) + width * Math.abs(camera.up.x);
        //  Get View Bounds for optimizing what tiles we draw to the screen.
        this.viewBounds.set(camera.position.x - w / 2, camera.position.y - h / 2, w, h);
        // Preload the visible cells once the view has moved to another tile.
        if (this.reader.isLoaded()) {
            int startX = Math.max(0, (int) (this.viewBounds.x / 16.0F));
            int startY = Math.max(0, (int) (this.viewBounds.y / 16.0F));
            if (this.lastX != startX || this.lastY != startY) {
                int endX = Math.min(this.map.width, (int) ((this.viewBounds.x + this.viewBounds.width + 32.0F) / 16.0F));
                int endY = Math.min(this.map.height, (int) ((this.viewBounds.y + this.viewBounds.height + 32.0F) / 16.0F));
                for (int y = startY; y <= endY; y++) {
                    for (int x = startX; x < endX; x++) {
                        try {
                            this.reader.getCell(x, y);
                        } catch (IOException e) {
                            log.info("Unable to find tile for x [" + x + "] y [" + y + "]");
                        }
                    }
                }
                this.lastX = startX;
                this.lastY = startY;
            }
        }
    }
}
