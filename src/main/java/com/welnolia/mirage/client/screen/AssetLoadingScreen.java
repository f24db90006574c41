/*
 * Bridges startup and the menu. On its first render it clears the screen to black and asks the
 * asset controller to load when assets are reported as not loaded. It then gives the shared menu
 * screen a new main menu table, makes that screen current and disposes its own sprite batch.
 */
package com.welnolia.mirage.client.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;

/**
 * Screen that is displayed while assets are being loaded. Will disappear as
 * soon as assets have been loaded into memory, to hand over to the first menu
 * screen.
 */
public class AssetLoadingScreen implements Screen {

    private GameController gameController;
    private AssetController assetController;

    private SpriteBatch spriteBatch;

    private float timeDisplayed;

    public AssetLoadingScreen(GameController gameController) {
        this.gameController = gameController;
        this.assetController = gameController.getAssetController();

        spriteBatch = new SpriteBatch();
        timeDisplayed = 0;
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        timeDisplayed += delta;

        Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT
                | GL20.GL_DEPTH_BUFFER_BIT);

        spriteBatch.begin();

        spriteBatch.end();

        // The load call is made only when the controller reports assets as not loaded; either way,
        // the handover below runs on this same frame.
        if (!assetController.isLoaded()) {
            assetController.load();
        }

        // Once assets have loaded, move on to menu screen
        MenuScreen menuScreen = gameController.getMenuScreen();
        menuScreen.setActiveTable(new MainMenuTable(gameController));

        gameController.setScreen(menuScreen);
        // The batch is disposed as soon as the game moves to the menu screen, so this screen must
        // not be rendered or resized again afterwards.
        dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the batch projection in window pixels with the origin at the bottom left, matching
        // the new size.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
    }

}
