/*
 * Shows the player's character sheet: vocation, level and experience, stamina, spirit, health,
 * mana, nourishment, capacity, at most one vocation skill, and defence, as text labels and
 * progress bars. constructTable builds the value widgets once. refresh shows a wait message and
 * sends an UpdatePlayerStatsCallback request. The runnable it hands over reads the player entity's
 * stats, vitals, render-meta and creature-data components, writes them into those widgets and
 * calls layout to rebuild the rows. constructTable has to run before refresh or layout, since both
 * use mainTable and scrollPane.
 */
package com.welnolia.mirage.client.screen.ingame.android.table.character;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.GameFormula;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.type.Vocation;
import com.welnolia.mirage.client.network.event.outgoing.callback.ingame.UpdatePlayerStatsCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.widget.ProgressBar;

public class StatsTable extends AbstractAndroidCharacterTable {
	/**
	 * Inner content table wrapped by scrollPane; refresh fills it with a wait label and layout
	 * replaces that with the stat rows.
	 */
	private Table mainTable;
	private ScrollPane scrollPane;
	
	/**
	 * Value widgets are created once in constructTable and reused by every layout call; afterwards
	 * only their text, fill and, for vocation and health, color change.
	 */
	private Label vocationLabel;
	private Label healthLabel;
	private ProgressBar healthBar;
	private Label manaLabel;
	private ProgressBar manaBar;
	private Label nourishmentLabel;
	private ProgressBar nourishmentBar;
	private Label staminaLabel;
	private Label spiritLabel;
	private Label capacityLabel;
	private Label levelLabel;
	private Label experienceLabel;
	private ProgressBar experienceBar;
	private Label meleeLabel;
	private ProgressBar meleeExperienceBar;
	private Label distanceLabel;
	private ProgressBar distanceExperienceBar;
	private Label defenceLabel;
	private ProgressBar defenceExperienceBar;
	private Label magicLabel;
	private ProgressBar magicExperienceBar;
	
	/**
	 * Shared between refresh and the runnable it creates; starting at false lets the first refresh
	 * send a request.
	 */
	private boolean loading;

	public StatsTable(AbstractGameScreen screen, Stage stage, Skin skin, GameController gameController) {
		super(screen, stage, skin, gameController);
		loading = false;
	}

	@Override
	protected void constructTable() {
		mainTable = new Table();
		
		// Placeholder texts stay until the first completed refresh overwrites them; the colors set
		// here match the title labels that layout creates, except the health pair, which refresh
		// recolors from the render-meta component.
		vocationLabel = new Label("?", skin);
		healthLabel = new Label("0 / 0", skin);
		healthLabel.setColor(Color.GREEN);
		healthBar = new ProgressBar(skin);
		healthBar.setBarColor(Color.GREEN);
		manaLabel = new Label("0 / 0", skin);
		manaLabel.setColor(Color.SKY);
		manaBar = new ProgressBar(skin);
		manaBar.setBarColor(Color.SKY);
		nourishmentLabel = new Label("0 / 30", skin);
		nourishmentBar = new ProgressBar(skin);
		staminaLabel = new Label("0", skin);
		staminaLabel.setColor(Color.GREEN);
		spiritLabel = new Label("0", skin);
		spiritLabel.setColor(Color.SKY);
		capacityLabel = new Label("0", skin);
		capacityLabel.setColor(Color.LIGHT_GRAY);
		levelLabel = new Label("0", skin);
		levelLabel.setColor(Color.YELLOW);
		experienceLabel = new Label("0 / 0 exp", skin);
		experienceLabel.setColor(Color.YELLOW);
		experienceBar = new ProgressBar(skin);
		experienceBar.setBarColor(Color.YELLOW);
		meleeLabel = new Label("0", skin);
		meleeLabel.setColor(Vocation.KNIGHT.color);
		meleeExperienceBar = new ProgressBar(skin);
		meleeExperienceBar.setBarColor(Vocation.KNIGHT.color);
		distanceLabel = new Label("0", skin);
		distanceLabel.setColor(Vocation.RANGER.color);
		distanceExperienceBar = new ProgressBar(skin);
		distanceExperienceBar.setBarColor(Vocation.RANGER.color);
		defenceLabel = new Label("0", skin);
		defenceExperienceBar = new ProgressBar(skin);
		defenceExperienceBar.setBarColor(Color.WHITE);
		magicLabel = new Label("0", skin);
		magicLabel.setColor(Vocation.MAGE.color);
		magicExperienceBar = new ProgressBar(skin);
		magicExperienceBar.setBarColor(Vocation.MAGE.color);
		
		// Horizontal scrolling is disabled and vertical scrolling left on, so the rows scroll only
		// up and down.
		scrollPane = new ScrollPane(mainTable, skin, "android");
		scrollPane.setScrollingDisabled(true, false);
	}
	
	public void setHealth(VitalsComponent vitalsComp) {
		healthLabel.setText(vitalsComp.currentHealth + " / " + vitalsComp.maxHealth);
		// The float casts force floating-point division, so whole-number fields such as 30 of 100
		// give 0.3 instead of truncating to 0.
		healthBar.setPercentFull((float)vitalsComp.currentHealth / (float)vitalsComp.maxHealth);
	}

	public void setMana(VitalsComponent vitalsComp) {
		manaLabel.setText(vitalsComp.currentMana + " / " + vitalsComp.maxMana);
		// Same float-division reasoning as setHealth, so 45 of 90 mana gives a bar fill of 0.5.
		manaBar.setPercentFull((float)vitalsComp.currentMana / (float)vitalsComp.maxMana);
	}

	public void setNourishment(VitalsComponent vitalsComp) {
		// The label shows the value in units of 60, rounded up, and the bar divides by 3600; for
		// example, 125 gives ceil(2.08) = 3, so the label reads "3 / 60" and the bar is about
		// 0.035 full, while 3600 gives "60 / 60" and a full bar.
		nourishmentLabel.setText((int)Math.ceil(vitalsComp.nourishment / 60f) + " / 60");
		nourishmentBar.setPercentFull(vitalsComp.nourishment / 3600f);
	}
	
	public void setExperience(StatsComponent statsComp) {
		// The target is the experience needed for the next level; if experienceForLevel(level + 1)
		// returned 1000 and experience were 250, the label would read "250 / 1000 exp" and the bar
		// would be 0.25 full. refresh writes the same text and fraction inline.
		experienceLabel.setText(statsComp.experience + " / " + GameFormula.experienceForLevel(statsComp.level + 1) + " exp");
		experienceBar.setPercentFull(statsComp.experience / (float)GameFormula.experienceForLevel(statsComp.level + 1));
	}
	
	private void layout(boolean horizontal) {
		// Both tables are cleared so that repeated calls replace the rows instead of appending a
		// second copy.
		clear();
		mainTable.clear();
		
		// Help and title labels are new on each call, while the value widgets are the shared
		// fields filled by refresh.
		Label staminaHelpLabel = new Label("1 stamina = 5 health", skin);
		staminaHelpLabel.setColor(Color.GREEN);
		Label spiritHelpLabel = new Label("1 spirit = 5 mana", skin);
		spiritHelpLabel.setColor(Color.SKY);
		
		// Each row has three columns: a right-aligned title, a left-aligned value, and a third
		// cell holding a bar or help text that takes the spare width.
		Table overviewTable = new Table();
		overviewTable.padRight(10f).padLeft(10f);
		overviewTable.add(new Label("Vocation", skin)).align(Align.right);
		overviewTable.add(vocationLabel).align(Align.left).padLeft(20f);
		overviewTable.add(experienceLabel).expandX().padLeft(10f).align(Align.right);
		overviewTable.row().padTop(10f);
		Label levelTitleLabel = new Label("Level", skin);
		levelTitleLabel.setColor(Color.YELLOW);
		overviewTable.add(levelTitleLabel).align(Align.right);
		overviewTable.add(levelLabel).align(Align.left).padLeft(20f);
		overviewTable.add(experienceBar).expandX().fillX().height(20f).padLeft(20f);
		overviewTable.row().padTop(10f);
		Label staminaTitleLabel = new Label("Stamina", skin);
		staminaTitleLabel.setColor(Color.GREEN);
		overviewTable.add(staminaTitleLabel).align(Align.right);
		overviewTable.add(staminaLabel).align(Align.left).padLeft(20f);
		overviewTable.add(staminaHelpLabel).expandX().padLeft(10f).align(Align.right);
		overviewTable.row().padTop(10f);
		Label healthTitleLabel = new Label("Health", skin);
		healthTitleLabel.setColor(Color.GREEN);
		overviewTable.add(healthTitleLabel).align(Align.right);
		overviewTable.add(healthLabel).align(Align.left).padLeft(20f);
		overviewTable.add(healthBar).expandX().fillX().height(20f).padLeft(20f);
		overviewTable.row().padTop(10f);
		Label spiritTitleLabel = new Label("Spirit", skin);
		spiritTitleLabel.setColor(Color.SKY);
		overviewTable.add(spiritTitleLabel).align(Align.right);
		overviewTable.add(spiritLabel).align(Align.left).padLeft(20f);
		overviewTable.add(spiritHelpLabel).expandX().padLeft(10f).align(Align.right);
		overviewTable.row().padTop(10f);
		Label manaTitleLabel = new Label("Mana", skin);
		manaTitleLabel.setColor(Color.SKY);
		overviewTable.add(manaTitleLabel).align(Align.right);
		overviewTable.add(manaLabel).align(Align.left).padLeft(20f);
		overviewTable.add(manaBar).expandX().fillX().height(20f).padLeft(20f);
		overviewTable.row().padTop(10f);
		Label nourishmentTitleLabel = new Label("Nourishment", skin);
		overviewTable.add(nourishmentTitleLabel).align(Align.right);
		overviewTable.add(nourishmentLabel).align(Align.left).padLeft(20f);
		overviewTable.add(nourishmentBar).expandX().fillX().height(20f).padLeft(20f);
		overviewTable.row().padTop(10f);
		Label capacityTitleLabel = new Label("Capacity", skin);
		capacityTitleLabel.setColor(Color.LIGHT_GRAY);
		overviewTable.add(capacityTitleLabel).align(Align.right);
		// Capacity has no bar, so its value spans the value and third columns to keep the grid
		// aligned.
		overviewTable.add(capacityLabel).align(Align.left).padLeft(20f).colspan(2);
		overviewTable.row().padTop(10f);
		
		// At most one skill row is added, chosen from the controller's vocation rather than the
		// creature-data component; a vocation other than these three gets no skill row.
		if (gameController.getVocation() == Vocation.KNIGHT) {
			Label meleeTitleLabel = new Label("Melee", skin);
			meleeTitleLabel.setColor(Vocation.KNIGHT.color);
			overviewTable.add(meleeTitleLabel).align(Align.right);
			overviewTable.add(meleeLabel).align(Align.left).padLeft(20f);
			overviewTable.add(meleeExperienceBar).expandX().fillX().height(20f).padLeft(20f);
			overviewTable.row().padTop(10f);
		} else if (gameController.getVocation() == Vocation.RANGER) {
			Label distanceTitleLabel = new Label("Distance", skin);
			distanceTitleLabel.setColor(Vocation.RANGER.color);
			overviewTable.add(distanceTitleLabel).align(Align.right);
			overviewTable.add(distanceLabel).align(Align.left).padLeft(20f);
			overviewTable.add(distanceExperienceBar).expandX().fillX().height(20f).padLeft(20f);
			overviewTable.row().padTop(10f);
		} else if (gameController.getVocation() == Vocation.MAGE) {
			Label magicTitleLabel = new Label("Magic", skin);
			magicTitleLabel.setColor(Vocation.MAGE.color);
			overviewTable.add(magicTitleLabel).align(Align.right);
			overviewTable.add(magicLabel).align(Align.left).padLeft(20f);
			overviewTable.add(magicExperienceBar).expandX().fillX().height(20f).padLeft(20f);
			overviewTable.row().padTop(10f);
		}
		
		// Defence is shown for every vocation, after any skill row.
		overviewTable.add(new Label("Defence", skin)).align(Align.right);
		overviewTable.add(defenceLabel).align(Align.left).padLeft(20f);
		overviewTable.add(defenceExperienceBar).expandX().fillX().height(20f).padLeft(20f);
		overviewTable.row().padTop(10f);
		
		mainTable.add(overviewTable).expand().fill();
		
		// The scroll pane, holding mainTable and its overview table, is what gets added to this
		// table.
		add(scrollPane).expand().fill();
	}
	
	@Override
	public void refresh() {
		// Guards against overlapping requests. While loading is true, further refresh calls do
		// nothing and send no request. The flag is cleared when the runnable runs, whether or not
		// the player entity and all four components were found.
		if (!loading) {
			loading = true;
			// The wait label replaces the sheet until the runnable calls layout.
			mainTable.clear();
			mainTable.add(new Label("Please wait...", skin));
			
			// This runs only when the callback runs it. If the player entity or any component is
			// missing at that point, nothing is updated, but loading is still cleared.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					loading = false;
					Entity playerEntity = gameController.getEngine().getPlayerEntity();
					if (playerEntity != null) {
						StatsComponent statsComp = gameController.getComponentRetriever().STATS.get(playerEntity);
						VitalsComponent vitalsComp = gameController.getComponentRetriever().VITALS.get(playerEntity);
						CreatureRenderMetaComponent creatureRenderMetaComp = gameController.getComponentRetriever().CREATURE_RENDER_META.get(playerEntity);
						CreatureDataComponent creatureDataComp = gameController.getComponentRetriever().CREATURE_DATA.get(playerEntity);
						
						if (statsComp != null && vitalsComp != null && creatureRenderMetaComp != null && creatureDataComp != null) {
							// The vocation text and color come from the player's creature-data
							// component.
							vocationLabel.setColor(creatureDataComp.vocation.color);
							vocationLabel.setText(creatureDataComp.vocation.name);
							// This replaces the initial green with the render-meta health color
							// for both the label and the bar.
							healthLabel.setColor(creatureRenderMetaComp.healthColor);
							healthBar.setBarColor(creatureRenderMetaComp.healthColor);
							setHealth(vitalsComp);
							setMana(vitalsComp);
							setNourishment(vitalsComp);
							staminaLabel.setText(String.valueOf(statsComp.stamina));
							spiritLabel.setText(String.valueOf(statsComp.spirit));
							capacityLabel.setText(String.valueOf(statsComp.getCapacity()));
							levelLabel.setText(String.valueOf(statsComp.level));
							// This duplicates setExperience: current experience against the
							// threshold for level + 1.
							experienceLabel.setText(statsComp.experience + " / " + GameFormula.experienceForLevel(statsComp.level + 1) + " exp");
							experienceBar.setPercentFull(statsComp.experience / (float)GameFormula.experienceForLevel(statsComp.level + 1));
							meleeLabel.setText(String.valueOf(statsComp.melee));
							distanceLabel.setText(String.valueOf(statsComp.distance));
							defenceLabel.setText(String.valueOf(statsComp.defence));
							magicLabel.setText(String.valueOf(statsComp.magic));
							// Each skill bar divides that skill's experience by hitsForLevel of
							// the next skill level; for example, if melee were 10, meleeExp 40 and
							// hitsForLevel(11) returned 200, the bar would be 0.2 full. All four
							// bars are updated even though layout shows at most one skill row plus
							// defence.
							meleeExperienceBar.setPercentFull(statsComp.meleeExp / (float)GameFormula.hitsForLevel(statsComp.melee + 1));
							distanceExperienceBar.setPercentFull(statsComp.distanceExp / (float)GameFormula.hitsForLevel(statsComp.distance + 1));
							defenceExperienceBar.setPercentFull(statsComp.defenceExp / (float)GameFormula.hitsForLevel(statsComp.defence + 1));
							magicExperienceBar.setPercentFull(statsComp.magicExp / (float)GameFormula.hitsForLevel(statsComp.magic + 1));
							// Layout runs only after every value is written, so the rebuilt rows
							// show current data; the argument is true when the table is wider than
							// tall.
							layout(getWidth() > getHeight());
							loading = false;
						}
					}
				}
			};
			
			// The runnable is handed to the callback, which decides when it runs; until then
			// loading stays true.
			UpdatePlayerStatsCallback callback = new UpdatePlayerStatsCallback(gameController, runnable);
			callback.send();
		}
	}

	/**
	 * No work happens here; the visible rows are built only by layout, which is called from
	 * refresh's runnable.
	 */
	@Override
	protected void afterAddingToStage(Stage stage) {
	}

	/**
	 * Size changes do not rebuild the rows here; layout runs again only after the next completed
	 * refresh.
	 */
	@Override
	public void resize(int width, int height) {
		
	}
}
