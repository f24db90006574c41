/*
 * Desktop entry point. It builds an LWJGL3 configuration with a window title, a 1280 by 720
 * windowed size and audio disabled, then hands a new GameController to Lwjgl3Application, which
 * runs the game loop.
 */
package com.welnolia.mirage.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welnolia.mirage.client.GameController;

/**
 * Starts the client in a desktop window. Audio is off, as the client plays no sound.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Sample Quest");
		config.setWindowedMode(1280, 720);
		config.disableAudio(true);
		new Lwjgl3Application(new GameController(), config);
	}
}
