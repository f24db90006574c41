/*
 * Creates and caches one GameTable per class, after swapping the requested class for a
 * platform-specific replacement where one is registered. Instances are built by reflection,
 * stored, then set up and bound to events once, so later requests for the same resolved class
 * return the same object until clearInstances is called.
 */
package app.input.base;

import app.chat.ChatPanel2;
import app.input.keys.KeyEventRouter;
import app.ui.chat.ChatHud;
import app.ui.chat.HudPanel;
import buooYLKRIrd8977LD1i7tVgjKhY8L.ChatPanel;
import chatpanel.DesktopChatPanel;
import app.ClientGame;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class GameTableManager {
    private final ClientGame game;
    private final GameScreen screen;
    private final HashMap<Class<? extends GameTable>, GameTable> instances;
    private final HashMap<Class<? extends GameTable>, Class<? extends GameTable>> replacements;

    public GameTableManager(ClientGame game, GameScreen screen) {
        this.game = game;
        this.screen = screen;
        this.instances = new HashMap<>();
        this.replacements = new HashMap<>();
        registerReplacements();
    }

    /**
     * Classes with no registered replacement resolve to themselves.
     */
    private <T extends GameTable> Class<T> resolveClass(Class<T> clazz) {
        Class<? extends GameTable> replacement = replacements.get(clazz);
        return replacement != null ? (Class<T>) replacement : clazz;
    }

    private void registerReplacements() {
        // These maps 'GameTable' classes to 'GameTable' classes that they should be
        // replaced with on specific platforms.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            replacements.put(KeyEventRouter.class, ChatHud.class);
            replacements.put(ChatPanel2.class, DesktopChatPanel.class);
        } else {
            replacements.put(KeyEventRouter.class, HudPanel.class);
            replacements.put(ChatPanel2.class, ChatPanel.class);
        }
    }

    public <T extends GameTable> T getOrCreate(Class<T> clazz) {
        if (clazz == null) {
            log.error("Can not retrieve instance of null class...");
            return null;
        }
        // The cache is keyed by the resolved class, so on desktop a request for KeyEventRouter
        // returns the single ChatHud instance every time.
        Class<T> actualClazz = resolveClass(clazz);
        GameTable instance = instances.get(actualClazz);
        if (instance == null) {
            Stage stage = screen.getStage();
            try {
                instance = actualClazz.getDeclaredConstructor(Stage.class, GameScreen.class, ClientGame.class).newInstance(stage, screen, game);
            } catch (Exception e) {
                log.error("Unable to instantiate GameTable [{}]", actualClazz, e);
                // Nothing is cached on failure, so the next request tries to construct the class
                // again.
                return null;
            }
            // Caching before setup and bindEvents lets those hooks ask the screen for this same
            // table and get it back instead of building a second one.
            instances.put(actualClazz, instance);
            instance.setup(stage, instance.getSkin(), screen, instance.getBundle(), game.getAssetManager(), game);
            instance.bindEvents(game.getEventManager(), screen, game);
        }
        return (T) instance;
    }

    public void clearInstances() {
        instances.clear();
    }
}
