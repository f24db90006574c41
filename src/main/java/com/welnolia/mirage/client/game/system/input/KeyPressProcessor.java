/*
 * An input adapter that forwards each key-down to the table the in-game screen reports as active,
 * but only while listening is on. It consumes BACK itself and lets the table decide for every
 * other key. Listening starts off, so setListening(true) must be called before any key reaches a
 * table.
 */
package com.welnolia.mirage.client.game.system.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;

/**
 * Hands key presses to the in-game screen's active table. Keys are ignored while not listening,
 * such as during a map transition.
 */
public class KeyPressProcessor extends InputAdapter {

	private GameController gameController;
	private boolean listening;

	public KeyPressProcessor(GameController gameController) {
		this.gameController = gameController;
		this.listening = false;
	}

	public void setListening(boolean listening) {
		this.listening = listening;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (!listening) {
			// Returning false marks the key as unhandled, so other input processors can still
			// receive it.
			return false;
		}

		AbstractGameTable activeTable = gameController.getIngameScreen().getActiveTable();
		// BACK is always consumed, so Android does not close the app on it.
		if (keycode == Input.Keys.BACK) {
			activeTable.backPressed();
			return true;
		}

		// The table's return value becomes this processor's, so a table that returns false lets
		// the key pass on.
		return activeTable.processKeyDown(keycode);
	}

}
