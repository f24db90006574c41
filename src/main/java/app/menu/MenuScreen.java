/*
 * Hosts the menu: a layered, animated background on one stage and a single swappable menu panel on
 * a second stage drawn over it. The constructor picks the UI viewport by platform and builds the
 * background, which fades in. setScreen replaces whatever panel is on the UI stage. Input reaches
 * the UI stage first through the multiplexer installed in show(), then this class: back and escape
 * close the panel, and on desktop F11 and F12 are handled here. render draws the background and
 * then the UI, and resize realigns the top background layer.
 */
package app.menu;

import app.config.AssetPaths;
import app.config.GameConfig;

import app.ClientGame;

import app.screen.deletehero.BaseScreen;

import client.ui.widget.AnimatedImage;

import client.ui.widget.ScrollingTexture;

import client.visuals.ScreenshotUtil;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import game.util.GameSettings;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MenuScreen extends InputAdapter implements Screen, AssetPaths {

    private final SpriteBatch batch;
    private final ClientGame game;
    private final Stage backgroundStage;
    private final Stage uiStage;

    /**
     * The "layer-4" image, topmost in the background; resize moves it horizontally.
     */
    Image foregroundImage;
    private BaseScreen currentScreen;

    /**
     * Set by pause() and cleared by resume(); render only checks it on Android.
     */
    private boolean paused;

    public MenuScreen(ClientGame game) {
        this.game = game;

        this.batch = game.getAssetManager().getBatch();
        // On Android resize casts this viewport to ExtendViewport, which relies on this branch; on
        // desktop a ScreenViewport maps one world unit to one pixel.
        if (game.getPlatformType() != Application.ApplicationType.Desktop) {
            this.uiStage = new Stage(new ExtendViewport(GameConfig.maxWidth, GameConfig.defaultHeight), batch);
        } else {
            this.uiStage = new Stage(new ScreenViewport(), batch);
        }
        // FillViewport keeps the aspect ratio and crops the overflow, so its screen origin can
        // fall off-screen; resize reads that offset.
        this.backgroundStage = new Stage(new FillViewport(GameConfig.smallWidth, GameConfig.smallHeight), batch);
        buildBackground();
    }

    private void buildBackground() {
        TextureAtlas parallaxAtlas = game.getAssetManager().get("ui/menu/menu.atlas", TextureAtlas.class);
        Texture cloudTexture = game.getAssetManager().get("ui/menu/parallax-clouds.png");
        ScrollingTexture parallaxCloudsTexture = new ScrollingTexture(new Array<>(new Texture[]{cloudTexture}));
        // The cloud strip is twice the background world width.
        parallaxCloudsTexture.setSize(GameConfig.smallWidth * 2, GameConfig.smallHeight);
        parallaxCloudsTexture.setScrollSpeed(0.1f);
        backgroundStage.addActor(parallaxCloudsTexture);

        TextureRegion[] animationKeyFrames = {
            parallaxAtlas.findRegion("layer-2"),
            parallaxAtlas.findRegion("layer-2-2"),
            parallaxAtlas.findRegion("layer-2-3"),
            parallaxAtlas.findRegion("layer-2-4"),
            parallaxAtlas.findRegion("layer-2-5"),
            parallaxAtlas.findRegion("layer-2-6")
        };
        // Six frames at 0.3 s each with LOOP_REVERSED play layer-2-6 back to layer-2, one cycle
        // every 1.8 s.
        Animation<TextureRegion> parallaxAnimation = new Animation<>(0.3f, animationKeyFrames);
        parallaxAnimation.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
        AnimatedImage parallaxAnimatedImage = new AnimatedImage(parallaxAnimation);
        backgroundStage.addActor(parallaxAnimatedImage);

        // Actors draw in insertion order: clouds, animation, layer-3, then layer-4 on top.
        TextureAtlas.AtlasRegion layerRegion = parallaxAtlas.findRegion("layer-3");
        Image parallaxImage = new Image(layerRegion);

        backgroundStage.addActor(parallaxImage);

        layerRegion = parallaxAtlas.findRegion("layer-4");
        parallaxImage = new Image(layerRegion);
        foregroundImage = parallaxImage;
        backgroundStage.addActor(parallaxImage);

        // The root alpha drops to 0 and rises to full over 0.5 s, advanced by act() in render.
        backgroundStage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
    }

    public void setScreen(BaseScreen screen) {
        // Passing the panel already shown (by equals) does nothing, so it is not rebuilt or shown
        // twice.
        if (currentScreen != null && currentScreen.equals(screen)) {
            return;
        }
        currentScreen = screen;
        currentScreen.setNavigator(this);
        currentScreen.build(currentScreen.getBundle(), currentScreen.getSkin(), game);
        // Clearing the stage removes the previous panel, so at most one panel is on it; onShow
        // runs only after the new one is attached.
        uiStage.clear();
        uiStage.addActor(currentScreen);
        currentScreen.onShow();
    }

    /**
     * A dialog replaces the current panel rather than stacking on top of it.
     */
    public void showDialog(BaseScreen screen) {
        setScreen(screen);
    }

    public void show(BaseScreen screen) {
        setScreen(screen);
    }

    @Override
    public void dispose() {
        uiStage.dispose();
    }

    @Override
    public void hide() {
        // NO-OP
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back is consumed even when no panel is set, so the platform's default back handling is
        // not triggered.
        if (keycode == Keys.BACK) {
            if (currentScreen != null) {
                currentScreen.close();
            }
            return true;
        }

        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            if (keycode == Keys.F11) {
                GameSettings settings = game.getSettings();
                settings.setFullscreen(!settings.isFullscreen());
                return true;
            }
            if (keycode == Keys.F12) {
                ScreenshotUtil.saveScreenshot(game);
                return true;
            }
        }

        // InputAdapter's default returns false, so unhandled keys fall through when no panel
        // exists.
        return currentScreen != null ? currentScreen.onKeyDown(keycode) : super.keyDown(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
        // escape character
        if (character == '\u001b') {
            if (currentScreen != null) {
                currentScreen.close();
            }
            return true;
        }
        return currentScreen != null ? currentScreen.onCharTyped(character) : false;
    }

    @Override
    public void pause() {
        paused = true;
        if (currentScreen != null) {
            currentScreen.pause();
        }
    }

    @Override
    public void render(float deltaTime) {
        // While paused on Android the frame is skipped entirely, without clearing or drawing.
        if (paused && game.getPlatformType() == Application.ApplicationType.Android) {
            return;
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The stages use different viewports, so each must apply its own before drawing, or the UI
        // would render with the background's GL viewport.
        backgroundStage.getViewport().apply();
        backgroundStage.act(Gdx.graphics.getDeltaTime());
        backgroundStage.draw();

        uiStage.getViewport().apply();
        uiStage.act(deltaTime);
        uiStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Centering puts the background camera at the world's midpoint before the adjustments
        // below.
        backgroundStage.getViewport().update(width, height, true);
        foregroundImage.setX(0);
        if (game.getPlatformType() == Application.ApplicationType.Android) {
            // Landscape keeps maxWidth by defaultHeight as the minimum world; portrait swaps the
            // two.
            if (width > height) {
                ((ExtendViewport) uiStage.getViewport()).setMinWorldWidth(GameConfig.maxWidth);
                ((ExtendViewport) uiStage.getViewport()).setMinWorldHeight(GameConfig.defaultHeight);
            } else {
                // In portrait the background camera shifts 55 world units left, which also lowers
                // the offset computed below.
                backgroundStage.getCamera().position.x -= 55;
                ((ExtendViewport) uiStage.getViewport()).setMinWorldHeight(GameConfig.maxWidth);
                ((ExtendViewport) uiStage.getViewport()).setMinWorldWidth(GameConfig.defaultHeight);
            }
        }

        Viewport stageViewport = backgroundStage.getViewport();
        // half the world width plus the screen offset converted to world units
        float cameraRight = (stageViewport.getWorldWidth() / 2) + ((float) stageViewport.getScreenX() / stageViewport.getScreenWidth() * stageViewport.getWorldWidth());

        // foreground offset from the camera position, capped at 85
        double diff = Math.min(85, backgroundStage.getCamera().position.x - Math.ceil(cameraRight));

        foregroundImage.setX((float) diff);
        // The UI viewport updates last, so the minimum-world changes above take effect for this
        // size.
        uiStage.getViewport().update(width, height, true);
    }

    @Override
    public void resume() {
        paused = false;
        if (currentScreen != null) {
            currentScreen.resume();
        }
    }

    @Override
    public void show() {
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(uiStage);
        // The UI stage is asked first; this class only sees keys the stage did not handle.
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }
}
