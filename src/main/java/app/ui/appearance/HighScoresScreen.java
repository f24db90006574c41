/*
 * Shows a high-score screen where the player picks a skill category with a row of thumb buttons
 * and narrows it to one hero class with a select box. Either control calls updateSelectedCategory,
 * which maps the pair to one HighScoresType and calls refresh. refresh shows a wait label and
 * sends a GetHighScoresRequest through game.navigateTo; the reply comes back through
 * refreshScores, which fills scoreTable. The loading and requestedCategory fields ensure that only
 * one request is pending at a time and that a reply for an outdated selection is never drawn.
 * buildUi must run before refresh, refreshScores or resize, since those use the tables it creates.
 */
package app.ui.appearance;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.hero.HeroRecord;
import app.input.base.GameScreen;
import app.item.type.CharacterClass;
import dortaRix.GetHighScoresRequest;
import dortaRix.GetHighScoresRequest.HighScoresType;
import app.ui.hud.ThumbButtonGroup;

import client.visuals.ColorPalette;

import game.ui.tooltip.TextTooltip;
import game.util.EventManager;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class HighScoresScreen extends AppearanceScreen {
	private Table scoreTable;
	private ScrollPane scrollPane;
	/**
	 * The category currently chosen by the controls, which may be a class-specific variant such as
	 * MAGIC_MAGE; it starts as LEVEL in buildUi.
	 */
	private HighScoresType selectedCategory;
	private Table contentTable;
	private SelectBox<CharacterClass> heroSelect;
	private Table categoryBar;
	private ThumbButtonGroup<CategoryButton> categoryGroup;
	
	/**
	 * True from the moment refresh sends a request until refreshScores receives the reply.
	 */
	private boolean loading = false;
	/**
	 * The category that the pending or last request asked for, compared with selectedCategory when
	 * the reply arrives.
	 */
	private HighScoresType requestedCategory;

	public HighScoresScreen(Stage stage, GameScreen screen, ClientGame context) {
		super(stage, screen, context);
	}

	/**
	 * A thumb button that carries one of the five base categories; updateSelectedCategory reads it
	 * back from whichever button the group has checked.
	 */
	private class CategoryButton extends ThumbButton {
		private HighScoresType category;

		public CategoryButton(Skin skin, String imageName, HighScoresType category, ClientGame context) {
			super(imageName, context, skin);
			this.category = category;
		}
		
		public HighScoresType getCategory() {
			return category;
		}
	}
	
	/**
	 * Combines the base category of the checked button with the selected class. For example, the
	 * magic button with MAGE picked gives MAGIC_MAGE, and with NONE picked it gives plain MAGIC.
	 */
	private void updateSelectedCategory() {
		CharacterClass item = heroSelect.getSelected();
		CategoryButton button = categoryGroup.getSelected();
		// A class with no branch below leaves selectedType at the button's base category, so the
		// result is the same as for NONE.
		HighScoresType selectedType = button.getCategory();
		
		// The switch has no default, so any other base type passes through unchanged.
		switch (selectedType) {
			case DISTANCE:
				if (item == CharacterClass.NONE) {
					selectedType = HighScoresType.DISTANCE;
				} else if (item == CharacterClass.KNIGHT) {
					selectedType = HighScoresType.DISTANCE_KNIGHT;
				} else if (item == CharacterClass.MAGE) {
					selectedType = HighScoresType.DISTANCE_MAGE;
				} else if (item == CharacterClass.RANGER) {
					selectedType = HighScoresType.DISTANCE_RANGER;
				} else if (item == CharacterClass.SHAMAN) {
					selectedType = HighScoresType.DISTANCE_SHAMAN;
				}
				break;
				
			case MELEE:
				if (item == CharacterClass.NONE) {
					selectedType = HighScoresType.MELEE;
				} else if (item == CharacterClass.KNIGHT) {
					selectedType = HighScoresType.MELEE_KNIGHT;
				} else if (item == CharacterClass.MAGE) {
					selectedType = HighScoresType.MELEE_MAGE;
				} else if (item == CharacterClass.RANGER) {
					selectedType = HighScoresType.MELEE_RANGER;
				} else if (item == CharacterClass.SHAMAN) {
					selectedType = HighScoresType.MELEE_SHAMAN;
				}
				break;
				
			case MAGIC:
				if (item == CharacterClass.NONE) {
					selectedType = HighScoresType.MAGIC;
				} else if (item == CharacterClass.KNIGHT) {
					selectedType = HighScoresType.MAGIC_KNIGHT;
				} else if (item == CharacterClass.MAGE) {
					selectedType = HighScoresType.MAGIC_MAGE;
				} else if (item == CharacterClass.RANGER) {
					selectedType = HighScoresType.MAGIC_RANGER;
				} else if (item == CharacterClass.SHAMAN) {
					selectedType = HighScoresType.MAGIC_SHAMAN;
				}
				break;
				
			case DEFENCE:
				if (item == CharacterClass.NONE) {
					selectedType = HighScoresType.DEFENCE;
				} else if (item == CharacterClass.KNIGHT) {
					selectedType = HighScoresType.DEFENCE_KNIGHT;
				} else if (item == CharacterClass.MAGE) {
					selectedType = HighScoresType.DEFENCE_MAGE;
				} else if (item == CharacterClass.RANGER) {
					selectedType = HighScoresType.DEFENCE_RANGER;
				} else if (item == CharacterClass.SHAMAN) {
					selectedType = HighScoresType.DEFENCE_SHAMAN;
				}
				break;
				
			case LEVEL:
				if (item == CharacterClass.NONE) {
					selectedType = HighScoresType.LEVEL;
				} else if (item == CharacterClass.KNIGHT) {
					selectedType = HighScoresType.LEVEL_KNIGHT;
				} else if (item == CharacterClass.MAGE) {
					selectedType = HighScoresType.LEVEL_MAGE;
				} else if (item == CharacterClass.RANGER) {
					selectedType = HighScoresType.LEVEL_RANGER;
				} else if (item == CharacterClass.SHAMAN) {
					selectedType = HighScoresType.LEVEL_SHAMAN;
				}
				break;
		}
		
		// don't reload if the selection is the same as the previous selection
		if (selectedType == selectedCategory) return;

		// This must be set before refresh, because refresh sends selectedCategory and records it
		// as requestedCategory.
		selectedCategory = selectedType;
		
		// While an earlier request is pending, refresh does nothing; refreshScores requests the
		// new selection once that earlier reply arrives.
		refresh();
	}
	
	/**
	 * Lays out a three-column table: rank, hero name and one value column headed by the category
	 * label. This layout is used for every category outside the LEVEL group.
	 */
	@SuppressWarnings("incomplete-switch")
	private void buildClassTable(ArrayList<HeroRecord> records, HighScoresType category) {
		Skin skin = getSkin();
		Label title = new Label(bundle.get("high_scores") + " - " + category.label, skin);
		
		// the title takes the colour of the skill's category button
		switch (category) {
			case LEVEL:
				title.setColor(Color.GOLDENROD);
				break;

			case MELEE:
			case MELEE_KNIGHT:
			case MELEE_MAGE:
			case MELEE_RANGER:
			case MELEE_SHAMAN:
				title.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
				break;

			case DISTANCE:
			case DISTANCE_KNIGHT:
			case DISTANCE_MAGE:
			case DISTANCE_RANGER:
			case DISTANCE_SHAMAN:
				title.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));
				break;

			case MAGIC:
			case MAGIC_KNIGHT:
			case MAGIC_MAGE:
			case MAGIC_RANGER:
			case MAGIC_SHAMAN:
				title.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));
				break;

			case DEFENCE:
			case DEFENCE_KNIGHT:
			case DEFENCE_MAGE:
			case DEFENCE_RANGER:
			case DEFENCE_SHAMAN:
				title.setColor(Color.YELLOW);
				break;
		}
		
		// colspan(3) spans the three data columns, so the title and info rows sit above all of
		// them.
		scoreTable.add(title).colspan(3).row();

		Label info = new Label(bundle.get("updated_hourly"), skin);
		scoreTable.add(info).colspan(3).padBottom(15).row();
		
		final Color headingColor = Color.LIGHT_GRAY;
		
		// The rank column has an empty heading, so the header row still fills three cells.
		Label score = new Label("", skin);
		score.setColor(headingColor);
		
		Label name = new Label("Hero", skin);
		name.setColor(headingColor);
		
		Label total = new Label(category.label, skin);
		total.setColor(headingColor);

		scoreTable.add(score).left();
		scoreTable.add(name).left().padLeft(30).padRight(5);
		scoreTable.add(total).left().padLeft(125);
		
		// index and i grow together, so records.get(index++) reads the same record as get(i). An
		// empty list leaves only the title, the info line and the heading row.
		int index = 0;
		for (int i = 0; i < records.size(); i++) {
			scoreTable.row().padTop(5);
			
			HeroRecord record = records.get(index++);
			
			// display the rank
			score = new Label(String.valueOf(i+1), skin);
			score.setColor(Color.LIGHT_GRAY);
			scoreTable.add(score).right();

			// display hero's name; colour varies depending on class
			name = new Label(record.name, skin);
			name.setColor(ColorPalette.getEnumColor(record.vocation));
			scoreTable.add(name).left().padLeft(30);

			// display hero's value for this category
			total = new Label(String.valueOf(record.level), skin);
			total.setColor(Color.YELLOW);
			scoreTable.add(total).left().padLeft(125).padRight(5);
		}
	}

	/**
	 * Same layout as buildClassTable, but with four columns, adding experience after level;
	 * refreshScores uses it for LEVEL and its per-class variants.
	 */
	private void buildLevelTable(ArrayList<HeroRecord> records, HighScoresType category) {
		Skin skin = getSkin();
		Label title = new Label(bundle.get("high_scores") + " - " + category.label, skin);
		title.setColor(Color.GOLDENROD);
		scoreTable.add(title).colspan(4).row();

		Label info = new Label(bundle.get("updated_hourly"), skin);
		scoreTable.add(info).colspan(4).padBottom(15).row();
		
		Label score = new Label("", skin);
		score.setColor(Color.LIGHT_GRAY);
		
		Label name = new Label("Hero", skin);
		name.setColor(Color.LIGHT_GRAY);
		
		Label level = new Label("Level", skin);
		level.setColor(Color.LIGHT_GRAY);
		
		Label experience = new Label("Experience", skin);
		experience.setColor(Color.LIGHT_GRAY);

		scoreTable.add(score).left();
		scoreTable.add(name).left().padLeft(30);
		scoreTable.add(level).left().padLeft(125);
		scoreTable.add(experience).padLeft(50).padRight(5).left();
		
		int index = 0;
		for (int i = 0; i < records.size(); i++) {
			scoreTable.row().padTop(5);
			
			HeroRecord record = records.get(index++);
			
			// display the rank
			score = new Label(String.valueOf(i+1), skin);
			score.setColor(Color.LIGHT_GRAY);
			scoreTable.add(score).right();

			// display hero's name; colour varies depending on class
			name = new Label(record.name, skin);
			name.setColor(ColorPalette.getEnumColor(record.vocation));
			scoreTable.add(name).left().padLeft(30);

			// display hero's level
			level = new Label(String.valueOf(record.level), skin);
			level.setColor(Color.YELLOW);
			scoreTable.add(level).left().padLeft(125);
			
			// display hero's experience
			experience = new Label(String.valueOf(record.experience), skin);
			scoreTable.add(experience).padLeft(50).padRight(5).left();
		}
	}
	
	/**
	 * Called with the server's reply. Clearing loading first lets the refresh call below go
	 * through.
	 */
	public void refreshScores(ArrayList<HeroRecord> highScores) {
		loading = false;
		// A reply for an earlier selection is dropped and the current selection is requested.
		if (requestedCategory != selectedCategory) {
			refresh();
			return;
		}
		
		// scoreTable is emptied on each reply, so rows never build up across categories.
		scoreTable.clear();
		
		switch (selectedCategory) {
			case LEVEL:
			case LEVEL_KNIGHT:
			case LEVEL_MAGE:
			case LEVEL_RANGER:
			case LEVEL_SHAMAN:
				buildLevelTable(highScores, selectedCategory);
				
				// Swaps the wait label that refresh put in contentTable back out for the scroll
				// pane that wraps scoreTable. Both branches must do this, or the wait label stays
				// on screen.
				contentTable.clear();
				contentTable.add(scrollPane).expand().fill();
				break;
				
			default:
				buildClassTable(highScores, selectedCategory);
				
				contentTable.clear();
				contentTable.add(scrollPane).expand().fill();
				break;
		}
	}
	
	@Override
	protected void bindEvents(EventManager events, GameScreen screen, ClientGame context) {
	}
	
	@Override
	protected void onShow(Stage stage) {
	}
	
	@Override
	protected void buildUi(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets,
			ClientGame context) {
		
		categoryGroup = new ThumbButtonGroup<>();

		// The check keeps updateSelectedCategory limited to change events whose actor is a
		// CategoryButton; events from other actors are ignored.
		ChangeListener categoryListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!(actor instanceof CategoryButton)) return;
				
				updateSelectedCategory();
			}
		};
		
		HighScoresType defaultSelectedCategory;
		
		// The level button provides the initial selection, so the assignment inside the call
		// stores LEVEL for use below.
		CategoryButton levelCategory = new CategoryButton(skin, "level", defaultSelectedCategory = HighScoresType.LEVEL, context);
		levelCategory.setNormalAndBackgroundColors(ColorPalette.getNamedColor("faded"), ColorPalette.getNamedColor("faded"));
		levelCategory.setCheckedStateColors(Color.WHITE, Color.GOLDENROD, Color.GOLDENROD);
		levelCategory.setPressedColor(Color.YELLOW);
		categoryGroup.add(levelCategory);
		levelCategory.addListener(categoryListener);

		// The level button above looks up the same faded colour itself; the other four buttons
		// share this one.
		Color fadedColor = ColorPalette.getNamedColor("faded");

		CategoryButton meleeCategory = new CategoryButton(skin, "melee", HighScoresType.MELEE, context);
		meleeCategory.setNormalAndBackgroundColors(fadedColor, fadedColor);
		meleeCategory.setCheckedStateColors(Color.WHITE, ColorPalette.getEnumColor(CharacterClass.KNIGHT), ColorPalette.getEnumColor(CharacterClass.KNIGHT));
		meleeCategory.setPressedColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
		categoryGroup.add(meleeCategory);
		meleeCategory.addListener(categoryListener);

		CategoryButton rangedCategory = new CategoryButton(skin, "distance", HighScoresType.DISTANCE, context);
		rangedCategory.setNormalAndBackgroundColors(fadedColor, fadedColor);
		rangedCategory.setCheckedStateColors(Color.WHITE, ColorPalette.getEnumColor(CharacterClass.RANGER), ColorPalette.getEnumColor(CharacterClass.RANGER));
		rangedCategory.setPressedColor(ColorPalette.getEnumColor(CharacterClass.RANGER));
		categoryGroup.add(rangedCategory);
		rangedCategory.addListener(categoryListener);

		CategoryButton magicCategory = new CategoryButton(skin, "magic", HighScoresType.MAGIC, context);
		magicCategory.setNormalAndBackgroundColors(fadedColor, fadedColor);
		magicCategory.setCheckedStateColors(Color.WHITE, ColorPalette.getEnumColor(CharacterClass.MAGE), ColorPalette.getEnumColor(CharacterClass.MAGE));
		magicCategory.setPressedColor(ColorPalette.getEnumColor(CharacterClass.MAGE));
		categoryGroup.add(magicCategory);
		magicCategory.addListener(categoryListener);

		CategoryButton defenceCategory = new CategoryButton(skin, "defence", HighScoresType.DEFENCE, context);
		defenceCategory.setNormalAndBackgroundColors(fadedColor, fadedColor);
		// The defence button uses light gray, while buildClassTable colours defence titles yellow.
		defenceCategory.setCheckedStateColors(Color.WHITE, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
		defenceCategory.setPressedColor(Color.LIGHT_GRAY);
		categoryGroup.add(defenceCategory);
		defenceCategory.addListener(categoryListener);
		
		heroSelect = new SelectBox<>(skin);
		heroSelect.setItems(CharacterClass.NONE, CharacterClass.KNIGHT, CharacterClass.MAGE, CharacterClass.RANGER, CharacterClass.SHAMAN);
		// This runs before the listener is attached, so setting the default does not trigger
		// updateSelectedCategory.
		heroSelect.setSelected(CharacterClass.NONE);
		heroSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				updateSelectedCategory();
			}
		});
		
		selectedCategory = defaultSelectedCategory;
		
		categoryGroup.setSelectedButton(levelCategory);

		categoryBar = new Table(skin);
		categoryBar.pad(10);
		categoryBar.setBackground("translucent-pane-top-bottom-border");
		
		categoryBar.add(levelCategory).size(65);
		categoryBar.add(meleeCategory).size(65).padLeft(10);
		categoryBar.add(rangedCategory).size(65).padLeft(10);
		categoryBar.add(magicCategory).size(65).padLeft(10);
		categoryBar.add(defenceCategory).size(65).padLeft(10);
		
		categoryBar.row();
		
		// colspan(5) centres the class picker under all five category buttons.
		categoryBar.add(heroSelect).colspan(5).padTop(10);
		
		scoreTable = new Table();
		contentTable = new Table();
		
		Table tableContainer = new Table();
		tableContainer.pad(10);
		tableContainer.add(scoreTable).expand().fill();

		// The scroll pane is not added to the screen here; contentTable stays empty until refresh
		// shows the wait label and refreshScores puts the pane in.
		scrollPane = new ScrollPane(tableContainer, skin, "android");
		// Only horizontal scrolling is disabled, so long lists scroll vertically.
		scrollPane.setScrollingDisabled(true, false);

		add(categoryBar).expandX().fillX().row();
		add(contentTable).expand().fill();
		
		// Hover tooltips are added only on desktop; other platforms get just the buttons.
		if (context.getPlatformType() == Application.ApplicationType.Desktop) {
			levelCategory.addListener(new TextTooltip("Level", levelCategory.getCheckedColor(), skin, context));
			meleeCategory.addListener(new TextTooltip("Melee", meleeCategory.getCheckedColor(), skin, context));
			rangedCategory.addListener(new TextTooltip("Distance", rangedCategory.getCheckedColor(), skin, context));
			magicCategory.addListener(new TextTooltip("Magic", magicCategory.getCheckedColor(), skin, context));
			defenceCategory.addListener(new TextTooltip("Defence", defenceCategory.getCheckedColor(), skin, context));
		}
	}

	@Override
	public void refresh() {
		// While a request is pending, further calls are ignored until refreshScores clears the
		// flag; refreshScores then requests any selection made meanwhile.
		if (loading) return;
		
		loading = true;
		contentTable.clear();
		// The wait label replaces whatever contentTable held, including the scroll pane from an
		// earlier reply.
		contentTable.add(new Label(bundle.get("please_wait_dots"), getSkin()));
		
		// Recorded so that refreshScores can tell whether its reply still matches the current
		// selection.
		requestedCategory = selectedCategory;
		game.navigateTo(game.getService(GetHighScoresRequest.class)
			.setHighScoresType(selectedCategory));
	}

	@Override
	public void resize(int width, int height) {
		// Landscape layouts get borders on both the top and bottom of the bar. Portrait, and a
		// square size, get only the bottom border.
		if (width > height) {
			categoryBar.setBackground("translucent-pane-top-bottom-border");
		} else {
			categoryBar.setBackground("translucent-pane-bottom-border");
		}
	}
}
