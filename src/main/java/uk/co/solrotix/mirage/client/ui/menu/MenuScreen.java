/*
 * The main menu screen, which draws a layered, animated background on one stage and the active
 * menu table on another, both sharing one SpriteBatch. The background uses a FillViewport. The
 * menu uses an ExtendViewport at the Android resolution on non-desktop platforms and a
 * ScreenViewport on desktop. The screen sits after the menu stage in an input multiplexer,
 * handling back and escape, plus fullscreen and screenshot keys on desktop, then forwarding other
 * keys to the active table. Pause and resume are passed to the active table, and rendering is
 * skipped while paused on Android.
 */
package uk.co.solrotix.mirage.client.ui.menu;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.AssetConstants;
import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.util.ScreenshotUtils;
import uk.co.solrotix.mirage.client.service.PreferencesService;
import uk.co.solrotix.mirage.client.ui.component.AnimatedImage;
import client.ui.widget.ScrollingTexture;
import uk.co.solrotix.mirage.client.ui.menu.table.AbstractMenuTable;

public class MenuScreen extends InputAdapter implements Screen, AssetConstants {

    private static final Logger log = LoggerFactory.getLogger(MenuScreen.class);

    private final MirageGame mirageGame;
    private final SpriteBatch spriteBatch;

    private final Stage menuStage;
    private final Stage backgroundStage;

    private AbstractMenuTable activeTable;

    private boolean paused;

    /**
     * Kept as a field so resize can reposition the front layer.
     */
    Image layerFourImage;

    public MenuScreen(MirageGame mirageGame) {
        this.mirageGame = mirageGame;

        this.spriteBatch = new SpriteBatch();

        if(mirageGame.getApplicationType() != Application.ApplicationType.Desktop) {
            this.menuStage = new Stage(new ExtendViewport(ClientConstants.ANDROID_RES_WIDTH, ClientConstants.ANDROID_RES_HEIGHT), spriteBatch);
        } else {
            this.menuStage = new Stage(new ScreenViewport(), spriteBatch);
        }

        this.backgroundStage = new Stage(new FillViewport(ClientConstants.MAIN_MENU_BACKGROUND_WIDTH,
                ClientConstants.MAIN_MENU_BACKGROUND_HEIGHT), spriteBatch);

        initBackground();
    }

    private void initBackground() {
        TextureAtlas menuAtlas = mirageGame.getAssetManager().get("ui/menu/menu.atlas", TextureAtlas.class);

        ScrollingTexture parallaxBackground = new ScrollingTexture(new Array<>(new Texture[]{(Texture) mirageGame.getAssetManager().get("ui/menu/parallax-clouds.png")}));
        // The cloud strip is sized twice the background width and scrolls at speed 0.1.
        parallaxBackground.setSize(ClientConstants.MAIN_MENU_BACKGROUND_WIDTH * 2, ClientConstants.MAIN_MENU_BACKGROUND_HEIGHT);
        parallaxBackground.setScrollSpeed(0.1f);
        backgroundStage.addActor(parallaxBackground);

        // Six frames at 0.3 seconds each, so one LOOP_REVERSED cycle plays them backwards over 1.8
        // seconds and then repeats.
        Animation animation = new Animation(0.3f,
                menuAtlas.findRegion("layer-2"),
                menuAtlas.findRegion("layer-2-2"),
                menuAtlas.findRegion("layer-2-3"),
                menuAtlas.findRegion("layer-2-4"),
                menuAtlas.findRegion("layer-2-5"),
                menuAtlas.findRegion("layer-2-6"));

        animation.setPlayMode(Animation.PlayMode.LOOP_REVERSED);

        // Scene2d draws actors in the order they were added, so the clouds are at the back and
        // layer 4 is in front.
        AnimatedImage hillsImage = new AnimatedImage(animation);
        backgroundStage.addActor(hillsImage);

        Image layerThreeImage = new Image(menuAtlas.findRegion("layer-3"));
        backgroundStage.addActor(layerThreeImage);

        layerFourImage = new Image(menuAtlas.findRegion("layer-4"));
        backgroundStage.addActor(layerFourImage);

        // The whole background starts fully transparent and fades in over half a second.
        backgroundStage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
    }

    public void setActiveTable(AbstractMenuTable activeTable) {
        // Setting the same table again does nothing, so it is not rebuilt.
        if(this.activeTable != null && this.activeTable.equals(activeTable)) {
            return;
        }

        this.activeTable = activeTable;
        // The screen is set before create. afterAddedToStage runs only after the stage has been
        // cleared and the table added, so it sees the table on the stage.
        this.activeTable.setScreen(this);

        this.activeTable.create();

        menuStage.clear();
        menuStage.addActor(this.activeTable);

        this.activeTable.afterAddedToStage();
    }

    @Override
    public void dispose() {
        menuStage.dispose();
        spriteBatch.dispose();
    }

    @Override
    public void render(float delta) {
        // Only Android skips drawing while paused; on other platforms the paused flag has no
        // effect on rendering.
        if(paused && mirageGame.getApplicationType() == Application.ApplicationType.Android) {
            return;
        }

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        backgroundStage.getViewport().apply();
        // The background is advanced with the frame time read from Gdx, while the menu uses the
        // delta passed in.
        backgroundStage.act(Gdx.graphics.getDeltaTime());
        backgroundStage.draw();

        menuStage.getViewport().apply();
        menuStage.act(delta);
        menuStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The background camera is centred first, so the Android portrait shift below is applied
        // from the centre.
        backgroundStage.getViewport().update(width, height, true);
        layerFourImage.setX(0f);

        if(mirageGame.getApplicationType() == Application.ApplicationType.Android) {
            // In landscape the minimum world width takes the ANDROID_RES_HEIGHT value and the
            // height takes the width value; in portrait they are used as named.
            if (width > height) {
                ((ExtendViewport) menuStage.getViewport()).setMinWorldWidth(ClientConstants.ANDROID_RES_HEIGHT);
                ((ExtendViewport) menuStage.getViewport()).setMinWorldHeight(ClientConstants.ANDROID_RES_WIDTH);
            } else {
                // In portrait the background camera moves 55 units left after centring.
                backgroundStage.getCamera().position.x -= 55;
                ((ExtendViewport) menuStage.getViewport()).setMinWorldHeight(ClientConstants.ANDROID_RES_HEIGHT);
                ((ExtendViewport) menuStage.getViewport()).setMinWorldWidth(ClientConstants.ANDROID_RES_WIDTH);
            }
        }

        Viewport viewport = backgroundStage.getViewport();

        // centreX is half the world width plus the viewport's screen offset scaled to world units;
        // for example, world width 800, screen X 100 and screen width 1000 give 400 + 80 = 480.
        float centreX = viewport.getWorldWidth() / 2 + (float)viewport.getScreenX() / viewport.getScreenWidth() * viewport.getWorldWidth();

        // After centring, camera x is half the world width, so with a zero offset this gives 0, or
        // -55 in Android portrait; the result is capped at 85.
        layerFourImage.setX((float)Math.min(85, backgroundStage.getCamera().position.x - Math.ceil(centreX)));

        // The menu viewport is updated last so the minimum world sizes set above take effect.
        menuStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        paused = true;

        if(activeTable != null) {
            activeTable.pause();
        }
    }

    @Override
    public void resume() {
        paused = false;

        if(activeTable != null) {
            activeTable.resume();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {
        // The menu stage comes first, so widgets get events before this screen does; keyDown and
        // keyTyped here only see what the stage did not handle.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(menuStage);
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public boolean keyDown(int keycode) {
        switch(keycode) {
            // Back is always consumed, even when there is no active table.
            case Input.Keys.BACK:
                if(this.activeTable != null) {
                    this.activeTable.backPressed();
                }

                return true;
        }

        // F11 toggles the stored fullscreen preference and F12 takes a screenshot, both on desktop
        // only.
        if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            switch (keycode) {
                case Input.Keys.F11: {
                    PreferencesService preferencesService = mirageGame.getPreferencesService();

                    preferencesService.setFullscreenPreference(!preferencesService.isFullscreenPreference());
                    return true;
                }
                case Input.Keys.F12:
                    ScreenshotUtils.takeScreenshot(mirageGame);
                    return true;
            }
        }

        // Any other key goes to the active table; with no table it falls back to InputAdapter,
        // which returns false.
        if(this.activeTable != null) {
            return this.activeTable.keyDown(keycode);
        }

        return super.keyDown(keycode);
    }

    @Override
    public boolean keyTyped(char key) {
        // Character 27 is the ASCII escape character, which is handled the same way as the back
        // key.
        if(key == 27) {
            if(activeTable != null) {
                activeTable.backPressed();
            }
            return true;
        }

        if(this.activeTable != null) {
            return this.activeTable.keyTyped(key);
        }

        return false;
    }
}
