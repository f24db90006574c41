/*
 * Shows an "Appearance" title inside a scroll pane with the "android" style. constructTable builds
 * the pane, and each resize rebuilds this table's cells around it, so the pane is only added once
 * a resize has run. refresh is empty.
 */
package com.welnolia.mirage.client.screen.ingame.android.table.character;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;

public class AppearanceTable extends AbstractAndroidCharacterTable {

	private ScrollPane scrollPane;
	
	public AppearanceTable(AbstractGameScreen gameScreen, Stage stage,
			Skin skin, GameController gameController) {
		super(gameScreen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {
		Table mainTable = new Table();
		Label titleLabel = new Label("Appearance", skin);
		mainTable.add(titleLabel);
		
		scrollPane = new ScrollPane(mainTable, skin, "android");
		// The first argument disables horizontal scrolling, so the pane scrolls vertically only.
		scrollPane.setScrollingDisabled(true, false);
	}
	
	@Override
	public void refresh() {
		
	}

	private void layout(boolean landscapeMode) {
		// Clearing first stops repeated resizes from adding the same pane as extra cells.
		clear();
		
		if (landscapeMode) {
			add(scrollPane).expand().fill();
		}
		else {
			add(scrollPane).expand().fill();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// A 1280 by 720 size gives landscape; a square size counts as portrait.
		boolean landscapeMode = width > height;
		layout(landscapeMode);
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		
	}

}
