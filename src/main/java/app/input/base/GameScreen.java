/*
 * Runs the game world each frame and draws a scene2d stage over it, with exactly one full-screen
 * GameTable on the stage at a time. Tables come lazily from a GameTableManager, which may
 * substitute a platform-specific class for the one requested, so a requested class and the class
 * actually shown can differ. setActiveTable is the single switch point: it clears the stage, sizes
 * and attaches the chosen table, lets the overlay system run only while a KeyEventRouter is
 * showing, and stops keyboard movement. show() builds the input chain, and a SpotStatus event with
 * no spot sends a ResistanceDialog back to the default table.
 */
package app.input.base;

import events.SpotStatus;
import app.chat.ChatPanel2;
import app.combat2.ResistanceDialog;
import app.combat2.SidebarPanel;
import ecs.GameEngine;
import app.input.keys.KeyEventRouter;
import app.menu.MenuScreen;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.OkDialog;
import app.ClientGame;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.Viewport;
import game.camera.OverlaySystem;
import game.interaction.InteractionSystem;
import game.interaction.TouchInput;
import game.movement.KeyboardMovementSystem;
import GaldaVio.EventListener;
import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;
import ui.viewport.Resizable;
import ui.viewport.MinSizeExtendViewport;
import ui.viewport.ScaledScreenViewport;

@Slf4j
public class GameScreen implements Screen {
    private final ClientGame game;
    private final GameEngine world;
    private final Resizable viewport;
    @Getter
    private final Stage stage;
    private final TouchInput touchInput;
    private final GameTableManager tableManager;
    @Getter
    private GameTable activeTable;
    @Setter
    private boolean paused;

    public GameScreen(ClientGame game, GameEngine world) {
        this.game = game;
        this.world = world;
        // Desktop gets a ScaledScreenViewport and every other platform a MinSizeExtendViewport;
        // the cast when the Stage is built assumes the chosen Resizable is also a Viewport.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            viewport = new ScaledScreenViewport(game);
        } else {
            viewport = new MinSizeExtendViewport();
        }
        this.stage = new Stage((Viewport) viewport, game.getAssetManager().getBatch());
        this.touchInput = new TouchInput(game);
        this.tableManager = new GameTableManager(game, this);
        registerListeners();
        // The default table is shown here, before show() wires input, so the OverlaySystem and
        // KeyboardMovementSystem must already be in the world.
        showTable(KeyEventRouter.class);
    }

    private void registerListeners() {
        this.game.getEventManager().register(SpotStatus.class, (EventListener<SpotStatus>) event -> {
            // Only a ResistanceDialog is dismissed when the spot is cleared; any other active
            // table stays.
            if (event.getSpot() == null && activeTable instanceof ResistanceDialog) {
                showTable(KeyEventRouter.class);
            }
        });
    }

    public <T extends GameTable> T getTable(Class<T> clazz) {
        return tableManager.getOrCreate(clazz);
    }

    public <T extends GameTable> void showTable(Class<T> clazz) {
        setActiveTable(getTable(clazz));
    }

    public void setInputEnabled(boolean enabled) {
        // Cancelling touch focus makes the stage stop delivering any drag or press that was in
        // progress, so it cannot complete after input is turned off.
        if (touchInput != null) touchInput.setEnabled(enabled);
        if (stage != null) stage.cancelTouchFocus();
        // This may create the default table if it was never built; a null comes back only if its
        // construction failed.
        GameTable hudActor = getTable(KeyEventRouter.class);
        if (hudActor != null) {
            hudActor.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        }
    }

    public <T extends GameTable> boolean isShowing(Class<T> clazz) {
        // The requested class is resolved the same way getTable does, so asking for KeyEventRouter
        // matches its platform replacement.
        return this.activeTable.equals(getTable(clazz));
    }

    @Override
    public void dispose() {
        this.stage.dispose();
        // Dropping the cached tables means a later getTable builds new ones rather than reusing
        // tables tied to the disposed stage.
        this.tableManager.clearInstances();
    }

    public boolean isActive(GameTable gameTable) {
        return this.activeTable.equals(gameTable);
    }

    @Override
    public void hide() {

    }

    public void setActiveTable(GameTable instance) {
        GameTable defaultTable = getTable(KeyEventRouter.class);
        if (instance == null) {
            log.debug("Tried to set the active table to a null value");
            // A null request falls back to the default table, so activeTable is never left null by
            // this method unless the default itself cannot be built.
            instance = defaultTable;
        }
        // On desktop, a ChatPanel2 instance is never shown; the default table is used instead.
        if (game.getPlatformType() == Application.ApplicationType.Desktop && instance instanceof ChatPanel2) {
            instance = defaultTable;
        }

        this.activeTable = instance;
        // Sizing happens before the table is added, using the world size truncated to int, so its
        // first layout matches the current viewport.
        this.activeTable.resize((int) stage.getViewport().getWorldWidth(), (int) stage.getViewport().getWorldHeight());

        // Clearing removes every actor, which is what keeps only one table on the stage.
        this.stage.clear();
        if (activeTable instanceof SidebarPanel) {
            ((SidebarPanel) activeTable).refreshSelected();
        }
        this.stage.addActor(activeTable);
        activeTable.attach(stage);
        world.getSystem(OverlaySystem.class).setProcessing(activeTable instanceof KeyEventRouter);
        // Clearing the direction stops a key held during the switch from continuing to move the
        // player.
        world.getSystem(KeyboardMovementSystem.class).clearDirection();
    }

    @Override
    public void pause() {
        // On non-desktop platforms, unless paused was set, leaving the app ends the session:
        // sounds are cleared and the menu screen shows a disconnect dialog leading back to the
        // main menu.
        if (game.getPlatformType() != Application.ApplicationType.Desktop && !paused) {
            world.getSoundSystem().clearChunks();
            I18NBundle bundle = game.getAssetManager().get("i18n/bundle");
            MenuScreen mainMenu = game.getCurrentScreen();
            mainMenu.showDialog(new OkDialog(bundle.get("closing_mirage_disconnected_you"), new MainMenuScreen(game)));
            game.setScreen(mainMenu);
            mainMenu.pause();
        }
    }

    @Override
    public void render(float delta) {
        // The world updates first and the stage draws last, so the UI is painted over the world.
        world.update(delta);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // A zero width or height, such as while minimised, is ignored so viewports and tables
        // never get an empty size.
        if (width > 0 && height > 0) {
            world.resize(width, height);
            viewport.resize(width, height);
            if (activeTable != null) activeTable.resize(width, height);
            world.getSystem(KeyboardMovementSystem.class).clearDirection();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // Each call to show() makes and adds a new InteractionSystem bound to the world camera.
        InteractionSystem interactionSystem = new InteractionSystem(game, world, world.getWorldCamera());
        world.addSystem(interactionSystem);

        GestureDetector detector = new GestureDetector(interactionSystem);
        detector.setLongPressSeconds(0.5F);
        // With an unlimited tap square, finger movement between down and up never turns a tap into
        // a pan.
        detector.setTapSquareSize(Float.MAX_VALUE);

        // Processors get each event in the order added and a processor returning true stops it, so
        // touch input is offered events before the stage, the gesture detector and keyboard
        // movement.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(touchInput);
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(detector);
        Gdx.input.setInputProcessor(multiplexer);

        KeyboardMovementSystem keyboardMovementSystem = world.getSystem(KeyboardMovementSystem.class);
        keyboardMovementSystem.setProcessing(true);
        // Adding after setInputProcessor still works because the multiplexer is used by reference.
        multiplexer.addProcessor(keyboardMovementSystem);
    }
}
