/*
 * Shows a scrollable leaderboard with five category buttons: level, melee, distance, magic and
 * defence. constructTable builds the buttons in a toggle group that shares one change listener, a
 * row for those buttons, and a vertically scrolling pane around mainTable. refresh swaps the whole
 * table for a wait label and sends a GetHighScoresCallback request for the current category,
 * handing it this table. setHighScores takes a result list, rebuilds mainTable's rows and puts the
 * buttons and the pane back. The loading flag stops a second request while one is pending, and a
 * category switch resets it so that a new request is sent.
 */
package com.welnolia.mirage.client.screen.ingame.table.character;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetHighScoresCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetHighScoresCallback.HighScoreHolder;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;
import com.welnolia.mirage.client.type.HighScoresType;
import com.welnolia.mirage.client.type.Vocation;

public class HighScoresTable extends AbstractAndroidCharacterTable {
	
	private ThumbButtonToggleGroup<ThumbButton> highScoresTypeBtnGrp;
	/**
	 * Category shown and requested, set to LEVEL in constructTable and changed only by the
	 * listener when a button for a different category fires.
	 */
	private HighScoresType highScoresType;
	
	private Table buttonTable;
	private Table mainTable;
	
	private ScrollPane scrollPane;
	
	/**
	 * True from the moment refresh sends a request until setHighScores runs. While it is true,
	 * refresh does nothing, so repeated refresh calls send only one request.
	 */
	private boolean loading = false;
	
	public HighScoresTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
		super(ingameScreen, stage, skin, gameController);
	}
	
	@Override
	protected void afterAddingToStage(Stage stage) {
		// nothing to do!
	}
	
	@Override
	protected void constructTable() {
		highScoresTypeBtnGrp = new ThumbButtonToggleGroup<ThumbButton>();
		
		// All five buttons share this listener, and the category is read from the button that
		// fired. Events from any other actor type are ignored.
		ChangeListener highScoresTypeChangeListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (actor instanceof HighScoresThumbBtn) {
					HighScoresThumbBtn button = (HighScoresThumbBtn) actor;
					// Reselecting the category already shown sends nothing. For example, pressing
					// the level button while LEVEL is active leaves the current rows in place.
					if (button.getHighScoresType() != highScoresType) {
						highScoresType = button.getHighScoresType();
						// Cleared before refresh so that a switch made while an earlier request is
						// still pending sends a request for the new category instead of being
						// swallowed by the guard.
						loading = false;
						refresh();
					}
				}
			}
		};
		
		HighScoresThumbBtn levelButton = new HighScoresThumbBtn(skin, "level", HighScoresType.LEVEL);
		// Unselected buttons use the faded colour. The selected and pressed colours mark the
		// category, and the skill buttons take the colour of the matching vocation.
		levelButton.setColor(Colors.get("faded"), Colors.get("faded"));
		levelButton.setSelectedColours(Color.WHITE, Color.YELLOW, Color.YELLOW);
		levelButton.setPressedColor(Color.YELLOW);
		
		this.highScoresTypeBtnGrp.addButton(levelButton);
		levelButton.addListener(highScoresTypeChangeListener);
		
		HighScoresThumbBtn meleeButton = new HighScoresThumbBtn(skin, "melee", HighScoresType.MELEE);
		meleeButton.setColor(Colors.get("faded"), Colors.get("faded"));
		meleeButton.setSelectedColours(Color.WHITE, Vocation.KNIGHT.color, Vocation.KNIGHT.color);
		meleeButton.setPressedColor(Vocation.KNIGHT.color);
		
		this.highScoresTypeBtnGrp.addButton(meleeButton);
		meleeButton.addListener(highScoresTypeChangeListener);
		
		HighScoresThumbBtn distanceButton = new HighScoresThumbBtn(skin, "distance", HighScoresType.DISTANCE);
		distanceButton.setColor(Colors.get("faded"), Colors.get("faded"));
		distanceButton.setSelectedColours(Color.WHITE, Vocation.RANGER.color, Vocation.RANGER.color);
		distanceButton.setPressedColor(Vocation.RANGER.color);
		
		this.highScoresTypeBtnGrp.addButton(distanceButton);
		distanceButton.addListener(highScoresTypeChangeListener);
		
		HighScoresThumbBtn magicButton = new HighScoresThumbBtn(skin, "magic", HighScoresType.MAGIC);
		magicButton.setColor(Colors.get("faded"), Colors.get("faded"));
		magicButton.setSelectedColours(Color.WHITE, Vocation.MAGE.color, Vocation.MAGE.color);
		magicButton.setPressedColor(Vocation.MAGE.color);
		
		this.highScoresTypeBtnGrp.addButton(magicButton);
		magicButton.addListener(highScoresTypeChangeListener);
		
		HighScoresThumbBtn defenceButton = new HighScoresThumbBtn(skin, "defence", HighScoresType.DEFENSE);
		defenceButton.setColor(Colors.get("faded"), Colors.get("faded"));
		defenceButton.setSelectedColours(Color.WHITE, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
		defenceButton.setPressedColor(Color.LIGHT_GRAY);
		
		this.highScoresTypeBtnGrp.addButton(defenceButton);
		defenceButton.addListener(highScoresTypeChangeListener);
		
		// Set before the level button is activated. If activation raises a change event, the
		// listener then sees the same type and sends no request.
		this.highScoresType = HighScoresType.LEVEL;
		
		this.highScoresTypeBtnGrp.setActiveButton(levelButton);
		
		this.buttonTable = new Table();
		// Each button is a 65-unit square, and every button after the first is padded 10 units
		// from the one on its left.
		this.buttonTable.add(levelButton).size(65);
		this.buttonTable.add(meleeButton).size(65).padLeft(10);
		this.buttonTable.add(distanceButton).size(65).padLeft(10);
		this.buttonTable.add(magicButton).size(65).padLeft(10);
		this.buttonTable.add(defenceButton).size(65).padLeft(10);
		
		this.mainTable = new Table();
		this.scrollPane = new ScrollPane(this.mainTable, skin, "android");
		// Horizontal scrolling is off, so only long lists scroll, and they scroll vertically.
		this.scrollPane.setScrollingDisabled(true, false);
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void refresh() {
		if(!this.loading) {
			this.loading = true;
			
			// Removes everything, including the button row and the scroll pane. The category
			// buttons stay off screen until setHighScores adds them back.
			this.clear();
			this.add(new Label("Please wait...", skin));

			this.gameController.getConnection().getCallback(GetHighScoresCallback.class).load(this, this.highScoresType).send();
		}
	}
	
	/**
	 * Uses the category passed in, not the field, to choose the layout. Clearing loading first
	 * lets the next refresh send a request again, and mainTable is emptied so that rows from the
	 * previous list do not pile up.
	 */
	public void setHighScores(Array<HighScoreHolder> highScores, HighScoresType highScoresType) {
		this.loading = false;
		this.mainTable.clear();
		
		switch (highScoresType) {
			case LEVEL:
				buildLevelHighScoresView(highScores);
				break;
			case MELEE:
			case DISTANCE:
			case MAGIC:
			case DEFENSE:
				buildSkillHighScoresView(highScores, highScoresType);
				break;
			// Any other category leaves mainTable empty, but the buttons and the empty pane are
			// still restored below.
			default: // nothing to do!
		}
		
		// Rebuilds the layout: the button row sits on top with 10 units below it, and the scroll
		// pane takes all remaining space.
		this.clear();
		this.add(this.buttonTable).padBottom(10).row();
		this.add(this.scrollPane).expand().fill();
	}
	
	/**
	 * Four columns: rank, hero, level and experience. The title lines span all four columns and
	 * end their own rows, so the header cells below start a fresh row.
	 */
	private void buildLevelHighScoresView(Array<HighScoreHolder> highScores) {
		// title and accuracy
		Label label = new Label("High Scores (Level)", this.skin);
		label.setColor(Color.YELLOW);
		this.mainTable.add(label).colspan(4).row();
		
		label = new Label("Updated Hourly", this.skin);
		this.mainTable.add(label).colspan(4).padBottom(15).row();
		
		// An empty header cell keeps the rank column aligned under the other headers.
		label = new Label("", this.skin);
		label.setColor(Color.LIGHT_GRAY);
		this.mainTable.add(label).left();
		
		label = new Label("Hero", this.skin);
		label.setColor(Color.LIGHT_GRAY);
		this.mainTable.add(label).padLeft(30).left();
		
		label = new Label("Level", this.skin);
		label.setColor(Color.LIGHT_GRAY);
		// The header paddings (30, 125, 50) match the data cells in the loop, so each value sits
		// under its heading.
		this.mainTable.add(label).padLeft(125).left();
		
		label = new Label("Experience", this.skin);
		label.setColor(Color.LIGHT_GRAY);
		this.mainTable.add(label).padLeft(50).padRight(5).left();
		
		// Each entry gets its own row, with its rank taken from its position. Index 0 shows as "1"
		// and index 9 as "10", so the list order decides the ranks.
		for (int i = 0; i < highScores.size; i++) {
			this.mainTable.row().padTop(5);
			
			HighScoreHolder highScore = highScores.get(i);
			
			label = new Label(String.valueOf(i + 1), this.skin);
			label.setColor(Color.LIGHT_GRAY);
			this.mainTable.add(label).right();
			
			label = new Label(highScore.heroName, this.skin);
			// The hero name is coloured by looking up the vocation's name in the libGDX Colors
			// registry.
			label.setColor(Colors.get(highScore.vocation.name));
			this.mainTable.add(label).padLeft(30).left();
			
			label = new Label(String.valueOf(highScore.level), this.skin);
			label.setColor(Color.YELLOW);
			this.mainTable.add(label).padLeft(125).left();
			
			label = new Label(String.valueOf(highScore.experience), this.skin);
			this.mainTable.add(label).padLeft(50).padRight(5).left();
		}
	}
	
	/**
	 * Three columns: rank, hero and a third column headed with the category's name. The title
	 * spans three columns to match.
	 */
	private void buildSkillHighScoresView(Array<HighScoreHolder> highScores, HighScoresType highScoresType) {
		// title and accuracy
		Label label = new Label("High Scores (" + highScoresType.name + ")", this.skin);
		label.setColor(Color.YELLOW);
		this.mainTable.add(label).colspan(3).row();
		
		label = new Label("Updated Hourly", this.skin);
		this.mainTable.add(label).colspan(3).padBottom(15).row();
		
		label = new Label("", this.skin);
		label.setColor(Color.LIGHT_GRAY);
		this.mainTable.add(label).left();
		
		label = new Label("Hero", this.skin);
		label.setColor(Color.LIGHT_GRAY);
		this.mainTable.add(label).padLeft(30).padRight(5).left();
		
		label = new Label(highScoresType.name, this.skin);
		label.setColor(Color.LIGHT_GRAY);
		this.mainTable.add(label).padLeft(125).left();
		
		// Row building mirrors the level view without the experience column, with ranks again
		// numbered from 1 by list position.
		for (int i = 0; i < highScores.size; i++) {
			this.mainTable.row().padTop(5);
			
			HighScoreHolder highScore = highScores.get(i);
			
			label = new Label(String.valueOf(i + 1), this.skin);
			label.setColor(Color.LIGHT_GRAY);
			this.mainTable.add(label).right();
			
			label = new Label(highScore.heroName, this.skin);
			label.setColor(Colors.get(highScore.vocation.name));
			this.mainTable.add(label).padLeft(30).left();
			
			label = new Label(String.valueOf(highScore.level), this.skin);
			label.setColor(Color.YELLOW);
			this.mainTable.add(label).padLeft(125).padRight(5).left();
		}
	}
	
	/**
	 * Thumb button that carries its category, which is how the shared listener knows which
	 * leaderboard to request.
	 */
	private class HighScoresThumbBtn extends ThumbButton {

		private HighScoresType highScoresType;
		
		public HighScoresThumbBtn(Skin skin, String styleName, HighScoresType highScoresType) {
			super(skin, styleName);
			this.highScoresType = highScoresType;
		}
		
		public HighScoresType getHighScoresType() {
			return this.highScoresType;
		}
	}

}
