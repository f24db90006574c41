/*
 * Shared base for Android character tables: construction passes straight to AbstractGameTable, and
 * every subclass must supply refresh(), which callers can invoke to update the shown content.
 */
package com.welnolia.mirage.client.screen.ingame.android.table.character;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;

public abstract class AbstractAndroidCharacterTable extends AbstractGameTable {

	public AbstractAndroidCharacterTable(AbstractGameScreen gameScreen,
			Stage stage, Skin skin, GameController gameController) {
		super(gameScreen, stage, skin, gameController);
	}

	public abstract void refresh();

}
