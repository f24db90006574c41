/*
 * The menu screen: it draws a fixed view of a tiled map as a background, with the active menu
 * table on a scene2d Stage above it. The map renderer and the stage share one SpriteBatch, which
 * dispose releases last. setActiveTable swaps the single table on the stage. pause and resume set
 * a flag that render reads and also forward the calls to the table.
 */
package com.welnolia.mirage.client.screen.menu;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.AtlasTmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.welnolia.mirage.client.ClientConstants;
import com.welnolia.mirage.client.game.world.MapData;
import com.welnolia.mirage.client.game.world.MapManager;
import com.welnolia.mirage.client.screen.menu.table.AbstractMenuTable;

public class MenuScreen implements Screen {

    private AbstractMenuTable activeTable;
    private Stage stage;
    private boolean paused;

    private SpriteBatch spriteBatch;
    private OrthographicCamera camera;
    private OrthogonalTiledMapRenderer mapRenderer;

    public MenuScreen() {
        spriteBatch = new SpriteBatch();
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            // The constructor arguments are minimum world width then height, so the HEIGHT
            // constant is given as the width. resize repeats this for landscape and swaps the two
            // for portrait.
            stage = new Stage(new ExtendViewport(ClientConstants.ANDROID_RES_HEIGHT, ClientConstants.ANDROID_RES_WIDTH), spriteBatch);
        } else {
            stage = new Stage(new ScreenViewport(), spriteBatch);
        }

        final MapData mapData = MapManager.process(new AtlasTmxMapLoader().load("packedmaps/4.tmx"));

        camera = new OrthographicCamera(ClientConstants.CAMERA_TILES, ClientConstants.CAMERA_TILES);
        // The camera never moves afterwards. Its y is counted down from the map's height, so a map
        // 50 tiles high puts it at 39.5.
        camera.position.x = 13.5f;
        camera.position.y = mapData.height - 10.5f;

        // A unit scale of 0.0625 turns every 16 map pixels into one world unit, which matches a
        // camera measured in CAMERA_TILES.
        mapRenderer = new OrthogonalTiledMapRenderer(mapData.tiledMap, 0.0625f, spriteBatch);
        mapRenderer.setView(camera);
    }

    public void setActiveTable(final AbstractMenuTable table) {
        // Passing the table that is already active does nothing. Otherwise the table gets the
        // screen before create runs, the stage is emptied so only one table is shown, and
        // afterAddedToStage runs once the table is on the stage.
        if (activeTable == null || activeTable.equals(table) == false) {
            this.activeTable = table;
            this.activeTable.setScreen(this);
            activeTable.create();
            stage.clear();
            stage.addActor(activeTable);
            activeTable.afterAddedToStage();
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
        mapRenderer.dispose();
        spriteBatch.dispose();
    }

    @Override
    public void render(final float delta) {
        // While paused, Android skips the whole frame; other platforms keep drawing through a
        // pause.
        if (paused == false || Gdx.app.getType() != Application.ApplicationType.Android) {
            Gdx.graphics.getGL20().glClearColor(0f, 0f, 0f, 1f);
            Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            spriteBatch.setColor(Color.WHITE);

            //Advance the shared animation time of animated tiles
            AnimatedTiledMapTile.updateAnimationBaseTime();

            //Render Background Map
            mapRenderer.setView(camera);
            // The map is drawn before the stage so the menu stays on top of it.
            mapRenderer.render();

            stage.act(delta);
            stage.draw();
        }
    }

    @Override
    public void resize(final int width, final int height) {
        // The position is saved and restored so only the viewport size changes.
        final float posX = camera.position.x;
        final float posY = camera.position.y;
        // The shorter side always spans CAMERA_TILES tiles and the longer side grows with the
        // ratio. For example, 1920 by 1080 gives a width of CAMERA_TILES times about 1.78.
        if (width > height) {
            float aspectRatio = (float) width / (float) height;
            camera.viewportWidth = ClientConstants.CAMERA_TILES * aspectRatio;
            camera.viewportHeight = ClientConstants.CAMERA_TILES;
        } else {
            float aspectRatio = (float) height / (float) width;
            camera.viewportHeight = ClientConstants.CAMERA_TILES * aspectRatio;
            camera.viewportWidth = ClientConstants.CAMERA_TILES;
        }
        camera.position.set(posX, posY, 0);
        camera.update();

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            if (width > height) {
                ((ExtendViewport) stage.getViewport()).setMinWorldWidth(ClientConstants.ANDROID_RES_HEIGHT);
                ((ExtendViewport) stage.getViewport()).setMinWorldHeight(ClientConstants.ANDROID_RES_WIDTH);
            } else {
                ((ExtendViewport) stage.getViewport()).setMinWorldHeight(ClientConstants.ANDROID_RES_HEIGHT);
                ((ExtendViewport) stage.getViewport()).setMinWorldWidth(ClientConstants.ANDROID_RES_WIDTH);
            }
        }

        // true recentres the stage camera on the new world size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        paused = true;
        if (activeTable != null)
            activeTable.pause();
    }

    @Override
    public void resume() {
        paused = false;
        if (activeTable != null)
            activeTable.resume();
    }

    @Override public void show() {
        // Input is routed to the stage each time the screen is shown.
        Gdx.input.setInputProcessor(stage);
    }
    @Override public void hide() {}
}
