/*
 * Shows a loading logo while game and menu assets load, then plays a short spin-and-grow
 * animation, fades out and hands over to the menu screen. The constructor loads the splash atlas
 * synchronously and queues the menu assets, and show starts the asset controller. Each render
 * draws the stage and polls both loaders until everything is ready and the logo's fade-in has
 * ended. The finish animation's last step calls transitionToMainMenu, whose fade-out ends by
 * building the menu, trying an auto-login from system properties and posting this screen's
 * disposal.
 */
package uk.co.solrotix.mirage.client.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FillViewport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.AssetConstants;
import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.client.DevConstants;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.ui.menu.MenuScreen;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginCallback;

public class SplashScreen implements Screen, DevConstants, AssetConstants {

    private static final Logger log = LoggerFactory.getLogger(SplashScreen.class);

    /**
     * Set once, on the frame where loading is first seen as done, so the finish animation is
     * queued only one time and render stops polling afterwards.
     */
    private boolean loaded;
    private final MirageGame mirageGame;
    private final AssetController assetController;
    private final SpriteBatch spriteBatch;
    private final Stage stage;
    private final AssetManager assetManager;
    private final Image loadingImage;

    public SplashScreen(MirageGame pMirageGame) {
        mirageGame = pMirageGame;
        assetController = mirageGame.getAssetController();
        // set up stage
        spriteBatch = new SpriteBatch();
        stage = new Stage(new FillViewport(ClientConstants.ANDROID_RES_WIDTH, ClientConstants.ANDROID_RES_HEIGHT), spriteBatch);
        // make sure splash screen assets are loaded initially
        assetManager = mirageGame.getAssetManager();
        assetManager.load("ui/splash/splash.atlas", TextureAtlas.class);
        // finishLoading blocks until the atlas is in memory, which the get call that builds the
        // logo image below depends on; the menu assets queued next are not waited for here.
        assetManager.finishLoading();
        // queue up the rest of the assets to be loaded
        queueAssets();
        // add loading image and a few working animations to it
        loadingImage = new Image(assetManager.get("ui/splash/splash.atlas", TextureAtlas.class).findRegion("loading-logo"));
        loadingImage.setSize(64f, 64f);
        // no alignment bits set, so the origin falls in the centre
        loadingImage.setOrigin(32);
        // Alpha starts at zero so the one-second fadeIn brings the logo up from invisible; while
        // that action runs, render cannot finish, because it waits for an empty action list.
        loadingImage.getColor().a = 0f;
        loadingImage.addAction(sequence(fadeIn(1f)));
        // set up loading image central to the table
        Table table = new Table();
        table.setFillParent(true);
        // The table fills the stage and holds a single 64 by 64 cell, which centres the logo
        // within the FillViewport's virtual resolution.
        table.add(loadingImage).size(64f);
        stage.addActor(table);
    }

    /**
     * queues the menu assets for loading
     */
    private void queueAssets() {
        assetManager.load("ui/menu/parallax-clouds.png", Texture.class);
        assetManager.load("ui/menu/menu.atlas", TextureAtlas.class);
    }

   /**
    * Fades the whole stage out over one second, then builds the menu screen, tries auto-login and
    * frees this screen's batch and stage. dispose is posted to run after the current frame, so
    * render finishes drawing before the stage or batch are freed.
    */
   private void transitionToMainMenu() {
       stage.addAction(sequence(
               fadeOut(1f),
               run(new Runnable() {
                   @Override
                   public void run() {
                       MenuScreen menuScreen = new MenuScreen(mirageGame);
                       menuScreen.setActiveTable(new MainMenuTable(mirageGame));
                       mirageGame.setMenuScreen(menuScreen);
                       attemptAutoLogin();
                       Gdx.app.postRunnable(new Runnable() {
                           @Override
                           public void run() {
                               SplashScreen.this.dispose();
                           }
                       });
                   }
               })));
   }

    @Override
    public void show() {
        // Starts the asset controller's own loading; render checks isLoaded on it each frame.
        assetController.load();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (stage == null) return;
        stage.getViewport().apply();
        // The stage is advanced with the global frame delta rather than the delta argument.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        if (loaded) return;
        // The && chain short-circuits: assetManager.update, which loads one more step of the
        // queued menu assets, runs only once the controller reports loaded, and the finish is
        // taken only when update returns true and the logo has no pending fade-in.
        if (assetController.isLoaded() && assetManager.update() && loadingImage.getActions().size == 0) {
            loaded = true;
            log.info("Assets loaded");
            // Rotates a full turn while growing by scale 2 in 0.3 seconds, so the 64 pixel logo
            // goes from scale 1 to 3 and reaches 192 around its centre origin, then the stage
            // fade-out starts.
            loadingImage.addAction(sequence(
                    parallel(
                        rotateBy(360f, 0.3f),
                        scaleBy(2f, 2f, 0.3f)
                    ),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            transitionToMainMenu();
                        }
                    })));
        }
    }

    private void attemptAutoLogin() {
        // Auto-login runs only when both the email and password system properties are set; with
        // either missing nothing happens and no connection thread is started here.
        String email = System.getProperty("email");
        String password = System.getProperty("password");
        if (email != null && password != null) {
            // The login action is set on the connection before the connection, used as a Runnable,
            // is started on a new thread.
            mirageGame.getConnection().setInitialAction(
                    mirageGame.newAction(LoginCallback.class).build(
                            email,
                            password, true)
            );
            new Thread(mirageGame.getConnection()).start();
        }
    }

    @Override
    public void resize(int width, int height) {
        // The batch projection is reset to pixel coordinates of the new size, and the viewport
        // update with true recentres the camera on the virtual area.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        stage.getViewport().update(width, height, true);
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
        stage.dispose();
    }

}
