/*
 * Shows a scrollable ranking of heroes fetched from the server. refresh puts a waiting message in
 * the inner table and sends a GetHighScoresCallback that is given this table. setHighScores clears
 * the loading flag and rebuilds the grid as a grey header row followed by one row per entry. The
 * loading flag keeps repeated refreshes from sending a second request while one is outstanding.
 */
package com.welnolia.mirage.client.screen.ingame.android.table.character;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.callback.ingame.GetHighScoresCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;

public class HighScoresTable extends AbstractAndroidCharacterTable {

	private Table mainTable;
	private ScrollPane scrollPane;

	/**
	 * True from the moment refresh sends a request until setHighScores runs; while it is true,
	 * refresh does nothing, so no reply means no further requests.
	 */
	private boolean loading = false;

	public HighScoresTable (AbstractGameScreen screen, Stage stage, Skin skin,
			GameController gameController) {
		super(screen, stage, skin, gameController);
	}

	@Override
	protected void constructTable () {

		mainTable = new Table();

		scrollPane = new ScrollPane(mainTable, skin, "android");
		// Horizontal scrolling is off, so the rows fit the pane's width and only vertical
		// scrolling is possible.
		scrollPane.setScrollingDisabled(true, false);

		add(scrollPane).expand().fill();
	}

	@Override
	public void resize (int width, int height) {
	}

	@Override
	protected void afterAddingToStage (Stage stage) {
	}

	@Override
	public void refresh () {
		// The guard drops a refresh while a request is pending, so two quick taps send only one
		// request.
		if (!loading) {
			loading = true;
			mainTable.clear();
			mainTable.add(new Label("Please wait...", skin));
			new GetHighScoresCallback(gameController, this).send();
		}
	}

	public void setHighScores (Array<GetHighScoresCallback.HighScoreHolder> highScores) {
		loading = false;

		mainTable.clear();

		// Empty header cell sitting above the rank column.
		Label rankLabel = new Label("", skin);
		rankLabel.setColor(Color.LIGHT_GRAY);
		mainTable.add(rankLabel).left();

		Label playerLabel = new Label("Hero", skin);
		playerLabel.setColor(Color.LIGHT_GRAY);
		mainTable.add(playerLabel).padLeft(15).left().expandX();

		Label levelTitleLabel = new Label("Level", skin);
		levelTitleLabel.setColor(Color.LIGHT_GRAY);
		mainTable.add(levelTitleLabel).padLeft(10).left().expandX();

		Label experienceTitleLabel = new Label("Experience", skin);
		experienceTitleLabel.setColor(Color.LIGHT_GRAY);
		mainTable.add(experienceTitleLabel).padLeft(10).left().expandX();

		// Array order is taken as the ranking and nothing is sorted here: index 0 shows "1" and
		// index 4 shows "5".
		for (int i = 0; i < highScores.size; i++) {
			mainTable.row().padTop(5);
			GetHighScoresCallback.HighScoreHolder holder = highScores.get(i);

			Label positionLabel = new Label(String.valueOf(i + 1), skin);
			positionLabel.setColor(Color.LIGHT_GRAY);
			// Right alignment lines up rank numbers of different widths, such as 9 and 10.
			mainTable.add(positionLabel).right();

			Label heroNameLabel = new Label(holder.heroName, skin);
			// The name takes the color registered in Colors under the vocation's name, so each
			// vocation needs a registered entry.
			heroNameLabel.setColor(Colors.get(holder.vocation.name));
			mainTable.add(heroNameLabel).padLeft(15).left().expandX();

			Label levelLabel = new Label(String.valueOf(holder.level), skin);
			levelLabel.setColor(Color.YELLOW);
			mainTable.add(levelLabel).padLeft(10).left().expandX();

			Label experienceLabel = new Label(String.valueOf(holder.experience),
					skin);
			// Experience keeps the skin's default color.
			mainTable.add(experienceLabel).padLeft(10).left().expandX();
		}
	}
}
