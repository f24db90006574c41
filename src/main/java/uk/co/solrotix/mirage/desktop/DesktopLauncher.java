/*
 * Entry point for the desktop build: creates an LWJGL3 window configuration with a title and audio
 * disabled, then hands a new MirageGame to Lwjgl3Application to run.
 */
package uk.co.solrotix.mirage.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import uk.co.solrotix.mirage.client.MirageGame;

/**
 * Starts the client in a desktop window; the client sizes the window from its preferences. Audio is
 * off, as the client plays no sound.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Sample Quest");
        config.disableAudio(true);
        new Lwjgl3Application(new MirageGame(), config);
    }
}
