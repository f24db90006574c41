/*
 * Owns the client's lifetime. create installs a crash handler, builds the shared services and
 * starts on the asset-loading screen; initNewGameScreen later creates an engine and an in-game
 * screen for a hero. The overridden setScreen ties their lifetime to the in-game screen: switching
 * to any other screen, including null during dispose, releases them through disposeGame. The
 * paired getters return the same fields, and the screen and engine getters return null while no
 * hero is loaded.
 */
package com.welnolia.mirage.client;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.system.engine.CooldownSystem;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.event.callback.impl.menu.EnterRealmCallback;
import com.welnolia.mirage.client.network.event.outgoing.impl.UnhandledExceptionCall;
import com.welnolia.mirage.client.screen.AssetLoadingScreen;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.service.PreferencesService;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.Vocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Root game object. It builds the shared services on create, and owns the screens, the in-game
 * engine and the hero's vocation.
 */
public class GameController extends Game {

	private static final Logger log = LoggerFactory.getLogger(GameController.class);

	private Connection connection;
	private AssetController assetController;
	private ComponentRetriever componentRetriever;
	private PreferencesService preferencesService;

	private MenuScreen menuScreen;
	private IngameScreen ingameScreen;
	private IngameEngine ingameEngine;

	/**
	 * Stays NONE until a hero is chosen; disposeGame does not reset it, so it keeps the last
	 * hero's vocation.
	 */
	private Vocation vocation = Vocation.NONE;

	@Override
	public void create() {
		// Last-resort handler: while connected the stack trace is sent to the server, then the
		// client exits.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			log.error("Uncaught exception", e);

			if (connection != null && connection.isConnected()) {
				connection.getCall(UnhandledExceptionCall.class).load(e).send();
			}

			System.exit(0);
		});

		preferencesService = new PreferencesService();
		componentRetriever = new ComponentRetriever();
		assetController = new AssetController(this);
		connection = new Connection(this);
		menuScreen = new MenuScreen();

		// AssetLoadingScreen is not an IngameScreen, so this also runs disposeGame, which does
		// nothing while no game exists.
		setScreen(new AssetLoadingScreen(this));
	}

	/**
	 * Builds a fresh engine and in-game screen for the chosen hero, loads its map and asks the
	 * server to enter the realm once the map is loaded.
	 */
	public void initNewGameScreen(final HeroDTO heroDTO) {
		// Any previous engine and in-game screen are released before the new hero is loaded.
		disposeGame();

		vocation = Vocation.forId(heroDTO.getVocation());

		ingameEngine = new IngameEngine(this);
		// Cooldowns are loaded into the engine's system before the screen is built on top of this
		// engine.
		ingameEngine.getSystem(CooldownSystem.class).load(heroDTO.getCooldownDTO());

		ingameScreen = new IngameScreen(this, ingameEngine, AdminType.forId(heroDTO.getAdmin()), heroDTO.getHeroId());
		// Hotkeys come from the same HeroDTO and are loaded once for each new screen.
		ingameScreen.getAndroidGameTable().loadHotkeys(heroDTO);

		ingameEngine.setMap(heroDTO.getMapId(), new Runnable() {

			@Override
			public void run() {
				// The engine takes the loaded map as its MapData only after this runs, so the
				// request waits a frame (as EnterRealmCallback does after its own setMap);
				// otherwise a quick reply finds no map.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						connection.getCallback(EnterRealmCallback.class).load(heroDTO).send();
					}

				});
			}

		});
		// IngameScreen passes the instanceof check in setScreen, so the engine and screen just
		// built are not disposed; this runs at once, while the realm request waits for the map
		// callback.
		setScreen(ingameScreen);
	}

	@Override
	public void setScreen(Screen screen) {
		// Any screen other than the in-game one tears down the engine and the in-game screen.
		if (!(screen instanceof IngameScreen)) {
			disposeGame();
		}
		// Setting the current screen again is a no-op, so hide and show are not re-run.
		if (getScreen() != null && getScreen().equals(screen)) {
			return;
		}
		super.setScreen(screen);
	}

	@Override
	public void dispose() {
		// Passing null runs disposeGame and hides the current screen through Game.setScreen before
		// the menu screen and the assets are released.
		setScreen(null);
		menuScreen.dispose();
		assetController.dispose();
	}

	private void disposeGame() {
		// The screen is disposed before the engine it was built on, and both fields are set to
		// null, so a second call does nothing.
		if (ingameScreen != null) {
			ingameScreen.dispose();
			ingameScreen = null;
		}
		if (ingameEngine != null) {
			ingameEngine.dispose();
			ingameEngine = null;
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public AssetController getAssetController() {
		return assetController;
	}

	public ComponentRetriever getComponentRetriever() {
		return componentRetriever;
	}

	public PreferencesService getPreferencesService() {
		return preferencesService;
	}

	public MenuScreen getMenuScreen() {
		return menuScreen;
	}

	public IngameScreen getIngameScreen() {
		return ingameScreen;
	}

	public IngameScreen getGameScreen() {
		return ingameScreen;
	}

	public IngameEngine getIngameEngine() {
		return ingameEngine;
	}

	public IngameEngine getEngine() {
		return ingameEngine;
	}

	public Vocation getVocation() {
		return vocation;
	}

}
