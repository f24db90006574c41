/*
 * Shows a vertically scrolling table that holds a single "Shop" label. constructTable builds the
 * scroll pane, and resize clears this table and re-adds the pane so it fills the available space.
 */
package com.welnolia.mirage.client.screen.ingame.android.table.character;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;

public class ShopTable extends AbstractAndroidCharacterTable {

	private ScrollPane scrollPane;

	public ShopTable (AbstractGameScreen screen, Stage stage, Skin skin,
			GameController gameController) {
		super(screen, stage, skin, gameController);
	}

	@Override
	protected void constructTable () {
		Table table = new Table();
		table.add(new Label("Shop", skin));
		
		scrollPane = new ScrollPane(table, skin, "android");
		// Horizontal scrolling is off, so the content fits the pane's width.
		scrollPane.setScrollingDisabled(true, false);
	}

	private void layout (boolean horizontal) {
		// Clearing first leaves exactly one cell after each resize instead of stacking panes.
		this.clear();

		if (horizontal) {
			add(scrollPane).expand().fill();
		} else {
			add(scrollPane).expand().fill();
		}
	}

	@Override
	public void resize (int width, int height) {
		layout(width > height);
	}

	@Override
	protected void afterAddingToStage (Stage stage) {
	}

	@Override
	public void refresh () {
	}

}
