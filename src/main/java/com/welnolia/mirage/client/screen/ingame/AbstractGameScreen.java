package com.welnolia.mirage.client.screen.ingame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.welnolia.mirage.client.AssetController;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.system.PingPongSystem;
import com.welnolia.mirage.client.game.system.input.GameTouchProcessor;
import com.welnolia.mirage.client.game.system.input.movement.PlayerMovementSystem;
import com.welnolia.mirage.client.game.system.render.HealthBarRenderSystem;
import com.welnolia.mirage.client.game.system.render.TextRenderSystem;
import com.welnolia.mirage.client.screen.ingame.shared.DeadRespawnTable;
import com.welnolia.mirage.client.screen.ingame.shared.MenuTable;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;

/**
 * Abstract class for a game screen which contains all functionality for the
 * user interface.
 * 
 * Each platform will define its own game screen (ingame screen) which
 * extends this class.
 */
public abstract class AbstractGameScreen implements Screen {
	/** The active table*/
	protected AbstractGameTable activeTable;
	/** The last active table */
	protected AbstractGameTable lastActiveTable;
	/** Roundtrip latency for ping calculation and display*/
	private long latency = 0L;
	/** Root game controller */
	protected GameController gameController;
	/** Ingame engine */
	protected IngameEngine engine;
	/** AssetController reference */
	protected AssetController assetController;
	/** Component retriever reference */
	protected ComponentRetriever componentRetriever;

	/** Viewport (depends on platform) */
	protected Viewport viewport;
	/** Contains the input processors (interface stage and game touch processor) */
	protected InputMultiplexer inputMultiplexer;

	/** Fps label */
	protected Label fpsLabel;
	/** Latency label */
	protected Label latencyLabel;

	/** Stage for user interface */
	protected Stage gameInterfaceStage;

	/** Ingame Menu*/
	protected MenuTable ingameMenuTable;
	/** The 'YOU DIED' message */
	protected DeadRespawnTable deadRespawnTable;

	/**
	 * Constructor for abstract game screen
	 * 
	 * @param gameController Root game controller
	 * @param ingameEngine Ingame engine
	 */
	protected AbstractGameScreen(final GameController gameController, final IngameEngine ingameEngine) {
		//Init references
		this.gameController = gameController;
		// References are set first because the abstract init methods and the tables below read
		// them from inside this constructor.
		engine = ingameEngine;
		assetController = gameController.getAssetController();
		componentRetriever = gameController.getComponentRetriever();
		
		//Init viewport and camera (map camera inside engine)
		viewport = initViewport();

		// The multiplexer must exist before initUserInterface, since processors are added to it
		// right after and subclasses may use it there.
		inputMultiplexer = new InputMultiplexer();

		//Init fps and latency label
		fpsLabel = new Label("0fps", assetController.getSkin(), "onscreen");
		// Labels are created before initUserInterface so the subclass can place them in its stage.
		latencyLabel = new Label("0ms", assetController.getSkin(), "onscreen");

		//Init stage
		gameInterfaceStage = initUserInterface();
		//User interface stage has a higher priority than our game input
		inputMultiplexer.addProcessor(gameInterfaceStage);

		//Set main/default table
		setActiveTable(getDefaultGameTable());
		//Set second tables
		ingameMenuTable = new MenuTable(this, gameInterfaceStage, assetController.getSkin(), gameController);
		// Subclass overrides of initViewport, initUserInterface and getDefaultGameTable run during
		// this constructor, before the subclass constructor body, so they may rely only on fields
		// set above them.
		deadRespawnTable = new DeadRespawnTable(this, gameInterfaceStage, assetController.getSkin(), gameController);

		//Setup game touch processor
		GameTouchProcessor gameTouchProcessor = new GameTouchProcessor(gameController, ingameEngine, ingameEngine.getScaledMapCamera());
		//Game input is handled after the user interface stage
		inputMultiplexer.addProcessor(gameTouchProcessor);
		// Also registered as an engine system, so it takes part in engine updates as well as
		// receiving touch input.
		ingameEngine.addSystem(gameTouchProcessor);
		
		//Set input processor
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void render(final float delta) {
		//Update engine
		engine.update(delta);

		//Handle temporary labels
		handleTemporaryFpsAndLatencyLabels(delta);

		//Render ui
		gameInterfaceStage.act(delta);
		// The stage is drawn after engine.update so the interface is layered over the game world.
		gameInterfaceStage.draw();
	}

	@Override
	public void resize(final int width, final int height) {
		viewport.update(width, height);
		
		// Both the interface viewport and the engine's map camera must follow the new window size.
		engine.resize(width, height);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	/**
	 * On non-desktop platforms pause means the app left the foreground, so the session is dropped;
	 * on desktop pausing keeps the connection.
	 */
	@Override
	public void pause() {
		//Disconnect and go back to main menu
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			gameController.getConnection().disconnect();
			
			MenuScreen menuScreen = gameController.getMenuScreen();
			// The message table returns to the main menu table when dismissed.
			menuScreen.setActiveTable(new MessageBackTable("Closing Mirage disconnected you", new MainMenuTable(gameController)));
			gameController.setScreen(menuScreen);
			// Forwards the pause to the menu screen that is now current.
			menuScreen.pause();
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		gameInterfaceStage.dispose();
	}

	/**
	 * Handle a succesful ping pong
	 * 
	 * @param latency Roundtrip latency
	 */
	public void pong(final long latency) {
		// The stored latency is only read by the next render, when the label is refreshed.
		engine.getSystem(PingPongSystem.class).pong();
		this.latency = latency;
	}

	/**
	 * Handle temporary labels (fps+latency)
	 * 
	 * @param delta Time since last frame
	 */
	private void handleTemporaryFpsAndLatencyLabels(final float delta) {
		//Update fps
		fpsLabel.setText(new StringBuilder().append(Gdx.graphics.getFramesPerSecond()).append("fps").toString());

		//Add latency if available (player exists)
		if (engine.getPlayerEntity() != null) {
			// While the player is in a ping lag-out cooldown, the stored latency is hidden and
			// "--ms" is shown in red.
			if (componentRetriever.THE_PLAYER.get(engine.getPlayerEntity()).pingLaggedOutCooldown) {
				latencyLabel.setText("--ms");
				latencyLabel.setColor(Color.RED);
			} else {
				latencyLabel.setText(new StringBuilder().append(latency).append("ms").toString());

				//Determine color
				if (latency <= 300) {
					// Thresholds in ms: up to 300 green, 301 to 400 yellow, 401 to 500 orange,
					// above 500 red; e.g. 350 shows yellow.
					latencyLabel.setColor(Color.GREEN);
				} else if (latency > 300 && latency <= 400) {
					latencyLabel.setColor(Color.YELLOW);
				} else if (latency > 400 && latency <= 500) {
					latencyLabel.setColor(Color.ORANGE);
				} else {
					latencyLabel.setColor(Color.RED);
				}
			}
		}
	}

	/**
	 * @return Fps label
	 */
	public Label getFpsLabel() {
		return this.fpsLabel;
	}

	/**
	 * @return Latency label
	 */
	public Label getLatencyLabel() {
		return this.latencyLabel;
	}

	/**
	 * Set the active table
	 * 
	 * @param table Active table
	 */
	public void setActiveTable(final AbstractGameTable table) {
		// Only one table is on the stage at a time; clearing removes every actor the stage holds.
		gameInterfaceStage.clear();
		
		activeTable = table;
		// Sized to the stage's world size before being added; the cast truncates fractional sizes.
		table.resize((int) gameInterfaceStage.getViewport().getWorldWidth(), (int) gameInterfaceStage.getViewport().getWorldHeight());
		gameInterfaceStage.addActor(table);
		// Called after addActor, so the table is already attached to the stage.
		table.afterAddingToStage(gameInterfaceStage);
		
		//Enable/disable entity-world-text-renderingthat is drawn by engine
		TextRenderSystem textRenderSystem = engine.getSystem(TextRenderSystem.class);
		HealthBarRenderSystem healthBarRenderSystem = engine.getSystem(HealthBarRenderSystem.class);
		// World text and health bars are drawn only while the default table is active, so other
		// tables are not overdrawn by them.
		if (table.equals(getDefaultGameTable())) {
			textRenderSystem.setProcessing(true);
			healthBarRenderSystem.setDrawing(true);
		} else {
			textRenderSystem.setProcessing(false);
			healthBarRenderSystem.setDrawing(false);
		}
	}
	
	/**
	 * Toggle between the ui and just the game
	 */
	public void toggleUI() {
		// A null active table means the interface is hidden; showing it again restores the table
		// that was active when it was hidden.
		if (activeTable == null) {
			setActiveTable(lastActiveTable);
		} else {
			lastActiveTable = activeTable;
			// The engine text and health-bar flags keep their last state while the interface is
			// hidden.
			activeTable = null;
			
			gameInterfaceStage.clear();
		}
	}
	
	/**
	 * Show the ingame menu
	 */
	public void showIngameMenu() {
		setActiveTable(ingameMenuTable);
	}

	/**
	 * Show 'YOU DIED' message
	 */
	public void playerDead() {
		setActiveTable(deadRespawnTable);
	}

	/**
	 * Respawn
	 */
	public void playerRespawned() {
		// Switching back first also re-enables world text and health bars through setActiveTable.
		setActiveTable(getDefaultGameTable());
		
		//Reset a message that has been displayed temporarily before
		deadRespawnTable.reset();
	}
	
	/**
	 * @return The engine
	 */
	public IngameEngine getEngine() {
		return this.engine;
	}
	
	/**
	 * Show loot table that shows all loot of a mob
	 * 
	 * @param mobId Id of the mob
	 * @param mobX Mapx of mob
	 * @param mobY Mapy of mob
	 * @param loot Loot items
	 */
	public abstract void showLootTable(final UniqueIdComponent mobId, final int mobX, final int mobY, final Array<ItemDTO> loot);
	
	/**
	 * Append inventory with items
	 * Used when loot is picked up
	 * 
	 * @param items Items to append
	 * @param fromX Index of first item in inventory
	 * @param toX Index of last item in inventory
	 */
	public abstract void appendInventory(final Array<ItemDTO> items, final int fromX, final int toX);
	
	/**
	 * Show destroy item table with an item
	 * 
	 * @param item Item
	 */
	public abstract void showDestroyItemTable(final ItemDTO item);
	
	/**
	 * Add item to equipment and remove from inventory
	 * 
	 * @param item Item to equip
	 * @param oldItems Old item(s) currently equipped (used for simulating removal from inventory)
	 */
	public abstract void equipItem(final ItemDTO item, final Array<ItemDTO> oldItems);
	
	/**
	 * Remove item from inventory
	 * 
	 * @param item Received but unused (destroyed) item
	 * @param inventorySlot Inventory slot from which the item should be removed.
	 */
	public abstract void itemDestroyed(final ItemDTO item, final int inventorySlot);
	
	/**
	 * Show character menu table
	 */
	public abstract void showCharacterTable();
	
	/**
	 * @return Table that should be shown while engine is working
	 */
	public abstract AbstractGameTable getDefaultGameTable();
	
	/**
	 * @return The items in the inventory
	 */
	public abstract Array<ItemDTO> getInventoryItems();
	
	/**
	 * @return The equipped items
	 */
	public abstract Array<ItemDTO> getEquippedItems();
	
	/**
	 * Show server shutdown table
	 * 
	 * @param reason Reason as string
	 */
	public abstract void showServerShutdownTable(final String reason);
	
	/**
	 * Process server chat message
	 * 
	 * @param text New text
	 */
	public abstract void processServerChatMessage(final String text);
	
	/**
	 * Process chat message
	 * 
	 * @param sender Name of sender
	 * @param text New text
	 */
	public abstract void processChatMessage(final String sender, final String text);
	
	/**
	 * Set additional carrying capacity stat
	 * 
	 * @param currentCapacity How much capacity is added to the default capacity
	 */
	public abstract void setCurrentCapacity(final int currentCapacity);
	
	/**
	 * Set additional max carrying capacity stat
	 * 
	 * @param maxCapacity How much capacity is added to the default max capacity
	 */
	public abstract void setMaxCapacity(final int maxCapacity);
	
	/**
	 * Set equipment images
	 * 
	 * @param equipped Equipped items
	 */
	public abstract void setEquipment(final Array<ItemDTO> equipped);
	
	/**
	 * Initialize viewport and as a result also the map camera
	 * 
	 * @return The viewport
	 */
	protected abstract Viewport initViewport();
	
	/**
	 * Initialize and setup user interface and input handling
	 * 
	 * @return Game interface stage
	 */
	protected abstract Stage initUserInterface();
	
	/**
	 * @return Player movement system
	 * All platforms must provide a way to handle player movement
	 */
	public abstract PlayerMovementSystem getPlayerMovementSystem();
	
	/**
	 * Set player overall health
	 * 
	 * @param vitals Player vitals
	 */
	public abstract void setPlayerHealth(final VitalsComponent vitals, final Color tint);
	
	/**
	 * Set player or mount mana
	 * 
	 * @param vitals The vitals that contain current and max mana
	 */
	public abstract void setPlayerMana(final VitalsComponent vitals);

	
	/**
	 * Set player or mount nourishment
	 * 
	 * @param vitals The vitals that contain current and max nourishment
	 */
	public abstract void setPlayerNourishment(final VitalsComponent vitals);
	
	/**
	 * Set player experience
	 * 
	 * @param stats Player stats
	 */
	public abstract void setPlayerExperience(final StatsComponent stats);
	
	/**
	 * Process player came online
	 * 
	 * @param playerName name of the player
	 * @param heroName name of the hero
	 * @param heroLevel level of hero
	 */
	public abstract void playerCameOnline(final String playerName, final String heroName, final int heroLevel);
	
	/**
	 * Process player left game
	 * 
	 * @param heroName name of hero
	 */
	public abstract void playerLeftGame(final String heroName);
}
