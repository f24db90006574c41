/*
 * Configures a desktop window at the game's default size, then starts the client with its device
 * info.
 */
package app.desktop;

import app.ClientGame;
import app.config.GameConfig;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the client in a desktop window, telling it which machine it runs on. Audio is off, as the
 * client plays no sound.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Sample Quest");
        config.setWindowedMode(GameConfig.defaultWidth, GameConfig.defaultHeight);
        config.disableAudio(true);
        ClientGame game = new ClientGame();
        // Must come before the Lwjgl3Application constructor, which starts the game loop and does
        // not return until the window closes.
        game.setDeviceInfo(new DesktopDeviceInfo());
        new Lwjgl3Application(game, config);
    }
}
