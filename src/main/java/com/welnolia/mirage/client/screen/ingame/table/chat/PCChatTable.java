/*
 * Reuses AndroidChatTable unchanged, except that it does not fill its parent, so whatever holds it
 * can size and place it.
 */
package com.welnolia.mirage.client.screen.ingame.table.chat;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class PCChatTable extends AndroidChatTable {
	
	public PCChatTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
		super(ingameScreen, stage, skin, gameController);
		
		setFillParent(false);
	}
	
}
