/*
 * Bootstraps the client as a libGDX Game: it builds shared services at startup, switches between
 * menu screens and an in-game session, and tears them down. create runs initialize, which installs
 * a crash handler, builds services in dependency order and shows the splash screen. connect starts
 * a session by creating a GameEngine and a GameScreen, then sends the enter-realm request on the
 * next frame. Showing any non-game screen disposes that session state. Unhandled exceptions are
 * sent to the server as stack traces, or kept in crashReports while offline.
 */
package app;

import app.assets.GameAssetManager;
import app.assets.PlayerData;
import app.billing.BillingClient2;
import app.config.GameConfig;
import app.debug.DebugSettings;
import app.dto.CharacterData;
import app.ecs.MetaConfig;
import app.ecs.factory.EntityFactories;
import app.input.base.GameScreen;
import app.menu.MenuScreen;
import app.network.Action;
import dortaRix.EnterRealmRequest;
import dortaRix.UnhandledClientExceptionRequest;
import app.screen.deletehero.LoadingDialog;
import app.splash.SplashScreen;

import actions.dispatch.CallbackDispatcher;
import actions.dispatch.ServerConnection;

import allabex.ComponentMapperRegistry;

import ecs.GameEngine;

import game.listener.GameListener;
import game.listener.Item;
import game.listener.Marker;
import game.util.AutomationDetector;
import game.util.EventManager;
import game.util.GameSettings;
import game.util.PartyManager;

import util.filter.StringFilter;
import util.filter.Tagged;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.I18NBundle;

import java.io.EOFException;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JOptionPane;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ClientGame extends Game {
	@Getter
	private MenuScreen currentScreen;
	@Getter
	private Application.ApplicationType platformType;
	@Getter
	private EventManager eventManager;
	@Getter
	private PlayerData playerData;
	@Getter
	private CallbackDispatcher callbackDispatcher;
	@Setter
	private Tagged screenOverride;
	@Getter
	private MetaConfig preferences;
	@Getter
	private ComponentMapperRegistry mappers;
	@Getter
	@Setter
	private GameListener parentGame;
	@Getter
	private DebugSettings debugSettings;
	@Getter
	private AutomationDetector automationDetector;
	@Getter
	private EntityFactories entityFactories;
	@Getter
	private GameScreen gameScreen;
	@Getter
	private GameEngine registry;
	private GameSettings settings;
	@Getter
	private GameAssetManager assetManager;
	@Getter
	@Setter
	private Item deviceInfo;
	@Getter
	@Setter
	private StringFilter serviceRegistry;
	private ServerConnection connection;
	@Getter
	private PartyManager partyManager;
	@Getter
	private BillingClient2 playStore;
	
	// Stack traces collected while no server connection was available to report them.
	public ArrayList<String> crashReports = new ArrayList<>();
	/**
	 * Lookups use the exact runtime class, so subclasses are not skipped: a plain SocketException
	 * is ignored, but a ConnectException, which extends it, is still reported.
	 */
	private final HashSet<Class<? extends Throwable>> ignoredExceptions = new HashSet<Class<? extends Throwable>>() {{
		add(EOFException.class);
		add(UnknownHostException.class);
		add(SocketException.class);
		add(NoRouteToHostException.class);
	}};

	/**
	 * The check is a substring match, so any value containing "true" turns debug on. An absent
	 * property reads as "", which leaves the flag untouched; nothing here ever sets it back to
	 * false.
	 */
	public static void initDebugFlag() {
		if (System.getProperty("ptr", "").contains("true")) {
			GameConfig.debugEnabled = true;
		}
	}
	
	private void connectPlayStore() {
		if (playStore == null) {
			log.info("No Google Play Store installed.");
			return;
		}

		try {
			playStore.disconnect();
		} catch (Exception exception) {
			log.error("Unable to communicate with the Play Store (is it disabled / uninstalled?)", exception);
		}
	}
	
	private void initialize() throws IOException {
		var self = this;
		// The handler runs on any thread with an uncaught exception. It reports the error,
		// attempts a full dispose, and then exits the process even if disposing threw.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			log.error("Uncaught exception", e);
			self.reportException(e);

			try {
				dispose();
			} catch (Exception e1) {
				log.error("Another uncaught exception while disposing", e1);
			}

			System.exit(0);
		});
		initDebugFlag();
		playerData = new PlayerData();
		// Resolved once and cached, so later changes to the system property have no effect.
		platformType = resolvePlatformType();
		settings = new GameSettings(this);
		callbackDispatcher = new CallbackDispatcher(this);
		// ServerConnection takes callbackDispatcher, so the dispatcher has to exist first.
		connection = new ServerConnection(callbackDispatcher, this);
		assetManager = new GameAssetManager(this);
		preferences = new MetaConfig();
		mappers = new ComponentMapperRegistry();
		debugSettings = new DebugSettings();
		eventManager = new EventManager();
		partyManager = new PartyManager(this);
		automationDetector = new AutomationDetector(this);
		entityFactories = new EntityFactories(this);

		// Must stay after callbackDispatcher and partyManager are created, because setScreen calls
		// disposeGameScreens, which uses both.
		setScreen(new SplashScreen(this));
		// Without catching BACK, Android would handle the back key itself instead of passing it to
		// the game.
		Gdx.input.setCatchKey(Keys.BACK, true);
		connectPlayStore();
	}
	
	/**
	 * Example: -Dplatform=ANDROID matches case-insensitively and returns Android. An unrecognised
	 * value such as "ios" is logged and then falls back to the real runtime type.
	 */
	private ApplicationType resolvePlatformType() {
		// Set a -Dplatform=<platform type> System.property to override the
		// ApplicationType (eg Android / Desktop) used by the client.
		String overrideSystemProp = System.getProperty("platform");
		if (overrideSystemProp == null) {
			return Gdx.app.getType();
		}

		log.info("System property [{}] has been set, attempting to override to [{}]", "platform", overrideSystemProp);
		if (overrideSystemProp.equalsIgnoreCase("android")) {
			return ApplicationType.Android;
		} else if (overrideSystemProp.equalsIgnoreCase("desktop")) {
			return ApplicationType.Desktop;
		}

		return Gdx.app.getType();
	}
	
	/**
	 * currentScreen is recorded before setScreen so that connect can later show its loading dialog
	 * on this screen.
	 */
	public void switchScreen(MenuScreen screen) {
		currentScreen = screen;
		setScreen(screen);
	}
	
	/**
	 * Every pending dispatcher callback is cleared first, so responses queued for a session being
	 * torn down are never delivered afterwards. The event manager is cleared only when a game
	 * screen actually existed. Calling this twice in a row is harmless.
	 */
	public void disposeGameScreens() {
		callbackDispatcher.clearAll();

		if (gameScreen != null) {
			gameScreen.dispose();
			gameScreen = null;

			// Clear state from previous connection
			eventManager.clear();
		}

		if (registry != null) {
			registry.disposeWorld();
			registry = null;
		}
		
		if (partyManager != null) {
			partyManager.dispose();
		}
	}

	@Override
	public void create () {
		try {
			initialize();
		} catch (Exception e) {
			log.error("Error initializing client", e);

			// Show a popup with a "something went wrong" message on desktop.
			if (Gdx.app.getType() == ApplicationType.Desktop) {
				java.io.StringWriter sw = new java.io.StringWriter();
				java.io.PrintWriter pw = new java.io.PrintWriter(sw);
				e.printStackTrace(pw);

				JOptionPane.showMessageDialog(null, "Aw shucks, something went wrong starting the client. Here's some stuff" +
						" to screenshot and send to support@game.example!\n\n" + sw.toString(), "Error :(", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * All four conditions must hold, so debug builds and non-Android platforms always report
	 * false, whatever the billing client's state.
	 */
	public boolean isPlayStoreEnabled() {
		boolean isAndroid = Gdx.app.getType() == ApplicationType.Android;
		return (isAndroid && playStore != null && playStore.isConnected() && !GameConfig.debugEnabled);
	}

	@Override
	public void dispose() {
		// Passing null also runs disposeGameScreens through setScreen. The later call then only
		// finds the game screen and world already null.
		setScreen(null);
		// super.setScreen only hides the outgoing screen, so the last menu screen must be disposed
		// explicitly here.
		if (currentScreen != null) {
			currentScreen.dispose();
		}

		disposeGameScreens();
		assetManager.dispose();
		callbackDispatcher.dispose();
		
		if (connection != null) {
			connection.disconnect();
		}
		if (playStore != null) {
			playStore.dispose();
		}
	}
	
	public void navigateTo(Action action) {
		connection.sendAction(action);
	}

	public void reportException(Throwable t) {
		// Reports are either queued or sent, never both. Queued entries stay in crashReports until
		// other code drains them.
		if (ignoredExceptions.contains(t.getClass())) {
			return;
		}
		java.io.StringWriter sw = new java.io.StringWriter();
		java.io.PrintWriter pw = new java.io.PrintWriter(sw);
		t.printStackTrace(pw);

		if (connection == null || !connection.isConnected()) {
			crashReports.add(sw.toString());
		} else {
			navigateTo(getService(UnhandledClientExceptionRequest.class).setStackTrace(sw.toString()));
		}
	}

	@Override
	public void render() {
		super.render();

		// Callbacks are flushed on the render thread after the screen draws, so handlers can touch
		// game and UI state without extra locking.
		callbackDispatcher.flush();
		if (playStore != null) {
			// Receives the frame's delta time in seconds on every render.
			playStore.setDiscount(Gdx.graphics.getDeltaTime());
		}
	}
	
	public <T extends Action> T getService(Class<T> clazz) {
		return connection.getService(clazz);
	}

	/**
	 * Any earlier session is disposed first, which also clears pending callbacks. The engine must
	 * exist before the GameScreen, because the screen is built around it.
	 */
	public void connect(CharacterData characterData) {
		disposeGameScreens();
		this.playerData.loadFrom(this, characterData);
		this.registry = new GameEngine(this);
		this.gameScreen = new GameScreen(this, registry);

		var self = this;
		// Posting the request defers it to the start of the next frame, after this method and the
		// current render have finished.
		Gdx.app.postRunnable(() -> self.navigateTo(getService(EnterRealmRequest.class).setHeroId(characterData.getId())));

		var bundle = (I18NBundle) assetManager.get("i18n/bundle");
		// This assumes switchScreen has already set currentScreen; otherwise the dialog call has
		// no screen to use.
		currentScreen.showDialog(new LoadingDialog(bundle.get("connecting_dots"), this));
	}

	@Override
	public void setScreen(Screen screen) {
		// Only a GameScreen keeps session state alive. A menu screen or null tears it down even
		// when the same screen is set again, before the early return below.
		if (!(screen instanceof GameScreen)) {
			disposeGameScreens();
		}
		if (getScreen() != null && getScreen().equals(screen)) {
			return;
		}
		super.setScreen(screen);
	}

	public Marker getMarker() { return null; }

	public GameEngine getGameSession() {
		return registry;
	}

	public ServerConnection getConnection() {
		return connection;
	}

	/**
	 * Returns the same ServerConnection instance as getConnection.
	 */
	public ServerConnection getActionDispatch() {
		return connection;
	}

	public Application.ApplicationType getApplicationType() {
		return platformType;
	}

	public GameSettings getSettings() {
		return settings;
	}

	public GameAssetManager getAssets() {
		return assetManager;
	}
}
