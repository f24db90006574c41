/*
 * Splash screen for a libGDX client that fades in a logo, waits for assets to load, then runs
 * startup checks on a worker thread before switching to the menu. show() starts asset loading, and
 * render() polls until loading finishes and the logo's fade-in has ended; it then builds the
 * progress bar and starts the checks once. performChecks runs checkLocalFiles, syncMaps and
 * checkUnwantedPackages in that order, and the first failure replaces the status row with a
 * message. On success the logo spins, the stage fades, the menu screen takes over and auto-login
 * is tried. Worker-thread UI changes are posted back with Gdx.app.postRunnable.
 */
package app.splash;

import app.screen.deletehero.MainMenuScreen;

import app.menu.MenuScreen;

import app.assets.GameAssetManager;

import app.config.AssetPaths;

import app.config.GameConfig;

import app.hash.Md5Util;

import app.login.LoginCallback;

import app.ClientGame;

import game.listener.Item;

import util.filter.StringFilter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.fasterxml.jackson.databind.ObjectMapper;

import game.util.FileUtils;

import game.util.SynchronizedKeys;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

import javax.swing.JOptionPane;

import exception.UnwantedAppException;

import exception.UnwantedFileException;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.shared.model.world.WorldLayerVersioning;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/*
SplashScreen checks:
-Unwanted local files
-Local map files
-Unwanted packages (Android)
-Login credentials (optional for auto login)
 */
@Slf4j
public class SplashScreen implements Screen, AssetPaths {

    private final ClientGame game;
    private final GameAssetManager assetManager;
    private final SpriteBatch batch;
    private final Stage stage;
    private final Image loadingLogo;
    private final Table statusTable;
    /**
     * Null until render() creates it after assets load; setProgress and hideProgressAndSpinLogo
     * dereference it, so they must only run after the checks are started from render().
     */
    private MirageProgressBar progressBar;

    /**
     * Set once in render() so the progress bar is added and the checks are started only a single
     * time.
     */
    private boolean assetsLoaded;

    public SplashScreen(final ClientGame game) {
        this.game = game;
        this.assetManager = game.getAssetManager();
        this.batch = assetManager.getBatch();

        stage = new Stage(new FillViewport(GameConfig.maxWidth, GameConfig.defaultHeight), batch);

        // The splash atlas is fetched at once, so it must already be available from the asset
        // manager when this screen is constructed.
        loadingLogo = new Image(assetManager.get("ui/splash/splash.atlas", TextureAtlas.class).findRegion("loading-logo"));
        loadingLogo.setSize(64f, 64f);
        // no side bits set, so the origin ends up centred
        loadingLogo.setOrigin(32);
        // Starting at alpha 0 lets fadeIn animate from transparent to opaque over one second;
        // render() waits for this action to finish before starting the checks.
        loadingLogo.getColor().a = 0f;
        loadingLogo.addAction(sequence(fadeIn(1f))); //图像载入动画

        Table logoTable = new Table();
        logoTable.add(loadingLogo).size(64f);

        statusTable = new Table();

        Table root = new Table();
        root.setFillParent(true);
        root.add(logoTable).size(64);
        root.row();
        root.add(statusTable).size(100f,10f).padTop(10f);

        stage.addActor(root);
    }

    /**
     * Only Android is checked; other platforms return at once. Each name in the "b" preference
     * list is tested, and the first one the filter accepts is thrown. A missing filter raises
     * NullPointerException, which performChecks reports through its generic data-file message.
     */
    private void checkUnwantedPackages() throws UnwantedAppException {
        log.info("Checking for unwanted packages");
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            StringFilter pkgNameFilter = game.getServiceRegistry();
            if (null == pkgNameFilter) {
                throw new NullPointerException("Package checker has not been initialized :(");
            }

            for (String pkg : game.getPreferences().getList("b")) {
                if (pkgNameFilter.accepts(pkg)) {
                    throw new UnwantedAppException(pkg);
                }
            }
        }
    }

    private void checkLocalFiles() throws UnwantedFileException {
        // If we're in devmode don't complain about having local files
        if (System.getProperty("profile", "").contains("dev")) {
            return;
        }

        // The four directories are tested in order and the first one found is thrown, so only one
        // name is reported per run.
        FileHandle localWorldDir = Gdx.files.local("world/");
        if (localWorldDir.exists()) {
            throw new UnwantedFileException("world/");
        }

        FileHandle localGraphicsDir = Gdx.files.local("graphics/");
        if (localGraphicsDir.exists()) {
            throw new UnwantedFileException("graphics/");
        }

        FileHandle localUIDir = Gdx.files.local("ui/");
        if (localUIDir.exists()) {
            throw new UnwantedFileException("ui/");
        }

        FileHandle localMapDir = Gdx.files.local("worldmap/");
        if (localMapDir.exists()) {
            throw new UnwantedFileException("worldmap/");
        }
    }

    /**
     * Called from the worker thread, so the bar update is posted to the render thread; value is a
     * fraction, e.g. 3 of 4 maps gives 0.75.
     */
    private void setProgress(final float value) {
        Gdx.app.postRunnable(() -> {
            progressBar.setVisible(true);
            progressBar.setPercent(value);
        });
    }

    /**
     * 自动登录
     */
    private void attemptAutoLogin() {
        //check for auto login
        String loginEmailProp = System.getProperty("email");
        String loginPassProp = System.getProperty("password");

        // Both properties must be set; otherwise no login is attempted.
        if (null != loginEmailProp && null != loginPassProp) {
			try{
				// The MD5 hex digest, not the plain password, is passed to the login callback.
				String epassword = Md5Util.md5Hex(loginPassProp);
				Item filter = game.getDeviceInfo();
				game.getConnection().setPendingAction(
						game.getService(LoginCallback.class).configure(loginEmailProp, epassword,
                            filter.getName(), filter.getDescription(), filter.getCategory(), true)
                );
				// The connection runs on its own thread so the render thread is not blocked.
				new Thread(game.getConnection()).start();
			} catch (NoSuchAlgorithmException e) {
				log.error("Unable to encode password during auto-login attempt", e);
			}
		}
    }

    /**
     * Copies bundled map files into the local data directory whenever the local versioning lacks a
     * map id or records a different version. For example, bundled version 5 against local 4 for
     * map 3 copies world/3.map to basePath + "3.map". Ids present only locally are left alone.
     */
    private void syncMaps() throws IOException, URISyntaxException {
        log.info("Processing Maps");
        ObjectMapper mapper = new ObjectMapper();

        //加载内部meta.json
        InputStream internalMetaStream = Gdx.files.internal("world/meta.json").read();
        WorldLayerVersioning mapVersioning = mapper.readValue(internalMetaStream, WorldLayerVersioning.class);
        log.info("Internal WorldLayer Versioning [{}]", mapVersioning.getVersion());

        //获取本地meta.json
        final File dbMapFile = FileUtils.resolve(AssetPaths.metaJsonPath).file();
        WorldLayerVersioning dbMapVersioning;
        //local meta存在
        if (dbMapFile.exists()) {
            //获取db的meta.json内元数据
            dbMapVersioning = mapper.readValue(dbMapFile, WorldLayerVersioning.class);
            log.info("Local Client MetaData file exists");
        } else {
            // With no local metadata every map id looks missing, so every bundled map is copied.
            dbMapVersioning = new WorldLayerVersioning();
            log.info("Creating new Client MetaData file");
        }

        FileHandle localDataDir = FileUtils.resolve(GameConfig.basePath);
        if (!localDataDir.exists()) {
            localDataDir.mkdirs();
        }

        // Progress is measured against the bundled map count.
        int count = mapVersioning.getWorldLayerVersions().size();
        log.info("Number of files to process [{}]", count);

        //逐个对比版本 同时标记版本变更
        int i = 0;
        boolean fileChange = false;
        Set<Integer> mapIdSet = SynchronizedKeys.synchronizedKeys(mapVersioning.getWorldLayerVersions());
        for (int mapId : mapIdSet) {
            log.info("Processing [{}]", mapId);
            i++;
            Long dbmv = dbMapVersioning.getWorldLayerVersions().get(mapId);
            Long mv = mapVersioning.getWorldLayerVersions().get(mapId);

            // equals on Long compares values; a null local entry forces a copy.
            if (dbmv == null || !dbmv.equals(mv)) {
                log.info("LocalMapVersion [{}] internalMapVersion [{}]", dbmv, mv);
                FileHandle mapFileHandle = Gdx.files.internal("world/" + mapId + ".map");
                mapFileHandle.copyTo(FileUtils.resolve(GameConfig.basePath + mapFileHandle.name()));
                log.info("Updated Map [{}]", mapId);
                fileChange = true;
            }

            setProgress((float)i / (float) count);
        }
        setProgress((float)i / (float) count);

        // The bundled meta.json is copied only when at least one map was copied, so an unchanged
        // install skips the write.
        if (fileChange) {
            FileHandle metaHandle = Gdx.files.internal("world/meta.json");
            metaHandle.copyTo(FileUtils.resolve(GameConfig.basePath + metaHandle.name()));
            log.info("Local data files updated");
        } else {
            log.info("No files updated");
        }

        log.info("Maps processed");
    }

    /**
     * Posted to the render thread: the bar is hidden, the logo rotates a full turn while scaling
     * by 2 over 0.3 seconds, and fadeOutAndSwitch runs after both finish.
     */
    private void hideProgressAndSpinLogo() {
        Gdx.app.postRunnable(() -> {
            SplashScreen that = this;
            progressBar.setVisible(false);
            loadingLogo.addAction(sequence(
                    //rotate 360 degrees, scale up by 2x
                    parallel(rotateBy(360f, 0.3f), scaleBy(2f, 2f, 0.3f)),
                    run(that::fadeOutAndSwitch)//旋转后，渐变
            ));
        });
    }

    private void fadeOutAndSwitch() {
        // The runnable runs only after the one-second stage fade, so the switch happens on a fully
        // faded screen.
        stage.addAction(sequence(
                fadeOut(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Create the menu screen
                        MenuScreen screen = new MenuScreen(game);
                        // The main menu is set inside the menu screen before that screen becomes
                        // active.
                        screen.setScreen(new MainMenuScreen(game));
                        game.switchScreen(screen);
						// check if auto login is required and log in if so
						attemptAutoLogin();
                        // The stage is disposed after the new screen is switched in and auto-login
                        // has been started.
                        dispose();
                    }
                })
        ));
    }

    /**
     * Runs on the worker thread from startChecks; any thrown check stops the checks after it, and
     * the success path is reached only when all three pass.
     */
    private void performChecks() {
        try {
            checkLocalFiles();
            syncMaps();
            checkUnwantedPackages();
            // If all good fade out and switch to the main menu
            hideProgressAndSpinLogo();
        } catch (UnwantedFileException ufe) {
            log.error("Found local files we don't want", ufe);
            Gdx.app.postRunnable(() -> {
                Label fileWhineLabel = new Label("Please delete '" + ufe.getFileName() + "' from the local directory!", assetManager.getSkin());
                fileWhineLabel.setAlignment(Align.center);

                // Clearing the table removes the progress bar before the message is added.
                statusTable.clear();
                statusTable.add(fileWhineLabel).expand();
            });
        } catch (UnwantedAppException uape) {
            log.error("Detected unwanted app", uape);
            Gdx.app.postRunnable(() -> {
                Label pkgWhineLabel = new Label("Please uninstall AutoClicker apps to play.", assetManager.getSkin());
                pkgWhineLabel.setAlignment(Align.center);

                statusTable.clear();
                statusTable.add(pkgWhineLabel).expand();
            });
        } catch (Exception e) { //文件map更新失败等
            log.error("Problem copying maps", e);
            Gdx.app.postRunnable(() -> {
                Label fileCopyFailed = new Label("Unable to copy required data files :(", assetManager.getSkin());
                fileCopyFailed.setAlignment(Align.center);

                statusTable.clear();
                statusTable.add(fileCopyFailed).expand();
            });

            // On desktop a modal dialog also shows the full stack trace, captured into a string
            // through StringWriter.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);

                JOptionPane.showMessageDialog(null, "Aw shucks, something went wrong copying required data files, this is probably because the client doesn't have permission to create files in this directory or there is not enough space on your device. Here's some stuff to screenshot and send to support@game.example!\n\n" + sw.toString(), "Error :(", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void startChecks() {
        new Thread(this::performChecks).start();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    /**
     * Clears, applies the viewport, then updates and draws the stage every frame before polling
     * the asset manager.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (stage != null) {
            stage.getViewport().apply();

            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();

            if (!assetsLoaded && assetManager.isLoaded()) {
                // Checks start only when loading has completed and the logo has no pending
                // actions, i.e. its fade-in is over.
                if (assetManager.update() && loadingLogo.getActions().size == 0) {
                    assetManager.postProcess();

                    // Once assets are loaded we add a loading bar to the status table
                    progressBar = new MirageProgressBar(assetManager.getSkin());
                    progressBar.setBarColor(Color.GREEN);
                    progressBar.setVisible(false);

                    statusTable.add(progressBar).expand().fill();

                    assetsLoaded = true;
                    startChecks(); //资源加载完开始检查
                    log.info("Assets loaded");
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // The batch projection is set to pixel coordinates; the viewport update also recentres the
        // stage camera on the new size.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void resume() {
    }

    @Override //显示
    public void show() {
        // Loading starts here and is polled each frame in render().
        assetManager.loadAssets();//资源
    }
}
