/*
 * Runs the client's libGDX game lifecycle and owns its shared services and screens. create calls
 * initClient, which installs a process-wide crash handler, builds the services and shows the
 * splash screen. Screen changes go through setScreen, which tears down the in-game engine and
 * screen whenever any other screen is shown, and initNewGameScreen rebuilds them from a hero's
 * data. Each frame renders the current screen, then processes queued network actions; other client
 * code reaches the services through the getters.
 */
package uk.co.solrotix.mirage.client;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.client.network.ActionManager;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.pool.StuffPool;
import uk.co.solrotix.mirage.client.service.PreferencesService;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.store.StorePurchaseConfig;
import uk.co.solrotix.mirage.client.store.StorePurchaseObserver;
import uk.co.solrotix.mirage.client.ui.SplashScreen;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.menu.MenuScreen;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.action.request.EnterRealmRequest;
import uk.co.solrotix.mirage.shared.network.action.request.UnhandledClientExceptionRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.store.MiragePurchaseManager;

public class MirageGame extends Game implements DevConstants {

    private static final Logger log = LoggerFactory.getLogger(MirageGame.class);

    /**
     * Connection is built on this queue, render processes it each frame and disposeGame clears it.
     */
    private ActionManager actionManager;

    private Connection connection;
    private AssetController assetController;
    private AssetManager assetManager;
    private ComponentRetriever componentRetriever;
    private PlayerData playerData;
    private StuffPool stuffPool;
    private PreferencesService preferencesService;
    private UIEventService uiEventService;

    private MenuScreen menuScreen;
    private IngameScreen ingameScreen;
    private IngameEngine ingameEngine;
    private MiragePurchaseManager miragePurchaseManager;
    private StorePurchaseObserver storePurchaseObserver;

    /**
     * Platform type decided at startup, possibly overridden by the platform system property.
     */
    private ApplicationType applicationType;

    public PreferencesService getPreferencesService() {
        return preferencesService;
    }

    public UIEventService getUiEventService() {
        return uiEventService;
    }

    public MenuScreen getMenuScreen() {
        return menuScreen;
    }

    public IngameScreen getIngameScreen() {
        return ingameScreen;
    }

    public IngameEngine getIngameEngine() {
        return ingameEngine;
    }

    public Connection getConnection() {
        return connection;
    }

    public AssetController getAssetController() {
        return assetController;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public ComponentRetriever getComponentRetriever() {
        return componentRetriever;
    }

    public StuffPool getStuffPool() {
        return stuffPool;
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    public MiragePurchaseManager getMiragePurchaseManager() {
        return miragePurchaseManager;
    }

    public StorePurchaseObserver getStorePurchaseObserver() {
        return storePurchaseObserver;
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    @Override
    public void create() {
        try {
            initClient();
        }
        catch (Exception e) {
            log.error("Error initializing client", e);

            // Only desktop shows a Swing dialog with the stack trace. Elsewhere the failure is
            // just logged, and create returns with whatever initClient had set up.
            if (Gdx.app.getType() == ApplicationType.Desktop) {
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
                JOptionPane.showMessageDialog(null, "Aw shucks, something went wrong starting the client. Here's some stuff to screenshot and send to support@game-help.example!\n\n" + stringWriter.toString(), "Error :(", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void initClient() {
        // Handles exceptions that no other code catches. While the server connection is up, the
        // stack trace is sent as an UnhandledClientExceptionRequest; then the game is disposed and
        // the process exits. An error during dispose is logged so the exit still happens.
        Thread.UncaughtExceptionHandler exceptionHandler = (t, e) -> {
            log.error("Uncaught exception", e);

            if (connection != null && connection.isConnected()) {
                StringWriter stringWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(stringWriter));
                perform(newAction(UnhandledClientExceptionRequest.class).build(stringWriter.toString()));
            }

            try {
                dispose();
            }
            catch (Exception x) {
                log.error("Another uncaught exception while disposing", x);
            }

            System.exit(0);
        };

        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

        playerData = new PlayerData();

        applicationType = determineApplicationType();
        preferencesService = new PreferencesService(this);
        actionManager = new ActionManager(this);
        // Connection takes the ActionManager, so that must be created first.
        connection = new Connection(actionManager, this);
        assetController = new AssetController(this);
        assetManager = new AssetManager();
        componentRetriever = new ComponentRetriever();
        stuffPool = new StuffPool();
        uiEventService = new UIEventService();

        setScreen(new SplashScreen(this));

        // Captures the Android back key so it reaches the game instead of closing the app.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Releases any previous engine and screen, then builds new ones from the hero's data:
     * cooldowns go to the CooldownSystem and hotkeys to the main table.
     */
    public void initNewGameScreen(HeroDTO heroDTO) {
        disposeGame();

        playerData.loggedIn(this, heroDTO);

        ingameEngine = new IngameEngine(this);
        ingameEngine.getSystem(CooldownSystem.class).load(heroDTO.getCooldownDTO());

        ingameScreen = new IngameScreen(this, ingameEngine);
        ingameScreen.getMainGameTable().loadHotkeys(heroDTO);

        // Sends EnterRealmRequest for this hero; setMap decides when the runnable runs.
        Runnable loadMap = () -> perform(newAction(EnterRealmRequest.class).build(heroDTO.getHeroId()));
        ingameEngine.setMap(heroDTO.getMapId(), loadMap, true);
        setScreen(ingameScreen);
    }

    @Override
    public void setScreen(Screen screen) {
        // Any other screen, including null, tears down the game engine and screen, and this
        // happens before the same-screen check.
        if (!(screen instanceof IngameScreen)) {
            disposeGame();
        }
        // Setting the current screen again is ignored, so it is not hidden and shown again.
        if (getScreen() != null && getScreen().equals(screen)) {
            return;
        }
        super.setScreen(screen);
    }

    @Override
    public void render() {
        super.render();
        actionManager.process();
    }

    @Override
    public void dispose() {
        // Hides the current screen and, since null is not an IngameScreen, also runs disposeGame.
        setScreen(null);

        if (menuScreen != null) {
            menuScreen.dispose();
        }
        // The fields are already null by now, so this only clears the action manager again.
        disposeGame();
        assetManager.dispose();
        assetController.dispose();

        if (miragePurchaseManager != null) {
            miragePurchaseManager.dispose();
        }
    }

    /**
     * Each part is released once and its field set to null, so repeat calls find nothing left.
     * Event handlers are cleared only when an in-game screen existed.
     */
    public void disposeGame() {
        actionManager.clear();
        if (ingameScreen != null) {
            ingameScreen.dispose();
            ingameScreen = null;
            uiEventService.clearHandlers();
        }
        if (ingameEngine != null) {
            ingameEngine.dispose();
            ingameEngine = null;
        }
    }

    /**
     * Accepts only the first non-null manager and installs it with item information fetched at
     * once. If install throws, both fields are reset so supportsPlayStore stays false.
     */
    public void setMiragePurchaseManager(MiragePurchaseManager miragePurchaseManager) {

        if (this.miragePurchaseManager != null) {
            log.error("Attempted to set the purchase manager twice");
            return;
        }

        if (miragePurchaseManager == null) {
            return;
        }

        try {
            this.miragePurchaseManager = miragePurchaseManager;
            storePurchaseObserver = new StorePurchaseObserver(this);
            miragePurchaseManager.install(storePurchaseObserver, new StorePurchaseConfig(), true);
        } catch (Exception e) {
            this.miragePurchaseManager = null;
            this.storePurchaseObserver = null;
            log.error("Unable to communicate with the Play Store (is it disabled / uninstalled?)", e);
        }
    }

    public void perform(Action action) {
        connection.perform(action);
    }

    public <T extends Action> T newAction(Class<T> clazz) {
        return connection.newAction(clazz);
    }

    /**
     * Example: -Dplatform=Android on desktop returns Android, while an unknown value such as ios
     * is logged and falls back to the real type.
     */
    private ApplicationType determineApplicationType() {
        String platform = System.getProperty(SYSTEM_PROPERTY_PLATFORM);
        if (platform == null) {
            return Gdx.app.getType();
        }

        log.info("System property [{}] has been set, attempting to override to [{}]", SYSTEM_PROPERTY_PLATFORM, platform);

        if (platform.equalsIgnoreCase("android")) {
            return ApplicationType.Android;
        }
        if (platform.equalsIgnoreCase("desktop")) {
            return ApplicationType.Desktop;
        }

        return Gdx.app.getType();
    }

    /**
     * Checks the real runtime type, not applicationType, so a desktop run with platform=android
     * still returns false. It also needs a manager that has finished installing.
     */
    public boolean supportsPlayStore() {
        if (Gdx.app.getType() == ApplicationType.Android
                && miragePurchaseManager != null
                && miragePurchaseManager.installed()) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the menu screen so dispose can release it, and shows it at once.
     */
    public void setMenuScreen(MenuScreen menuScreen) {
        this.menuScreen = menuScreen;
        setScreen(menuScreen);
    }

}
