/*
 * Base for the Android character tables: key presses go unhandled, back presses are ignored, and
 * each subclass must supply refresh.
 */
package com.welnolia.mirage.client.screen.ingame.table.character;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public abstract class AbstractAndroidCharacterTable extends AbstractGameTable{
	public AbstractAndroidCharacterTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController){
		super(ingameScreen, stage, skin, gameController);
	}
	
	/**
	 * Returning false reports the key as not consumed.
	 */
	@Override
	public boolean processKeyDown(int keycode) {
		return false;
	}
	
	@Override
	public void backPressed(){
		// Do nothing yo
	}
	
	public abstract void refresh();
}
