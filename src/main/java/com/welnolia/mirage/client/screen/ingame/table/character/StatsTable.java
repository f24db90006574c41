/*
 * Shows the player's character panel: vitals, level and experience, skills, derived combat stats
 * and elemental resists. constructTable creates the value labels, progress bars and resist icon
 * rows once and stores them in fields. refresh shows a wait message, sets loading and sends a
 * GetPlayerStatsCallback request. loaded reads the player entity's components and the callback's
 * equipment figures into those widgets, then calls layout to rebuild the rows around them. act
 * sends the same request again after every 10 seconds in which loading stays false, and loading
 * and timeSinceLastRefresh are the state these methods share.
 */
package com.welnolia.mirage.client.screen.ingame.table.character;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.GameFormula;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetPlayerStatsCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.type.ElementalType;
import com.welnolia.mirage.client.type.Vocation;

public class StatsTable extends AbstractAndroidCharacterTable {
	/**
	 * Content table inside scrollPane; refresh swaps its children for a wait label and layout
	 * refills it, so the scroll pane itself stays attached.
	 */
	private Table mainTable;
	private Label levelLabel, healthLabel, manaLabel, experienceLabel, staminaLabel, spiritLabel, capacityLabel;
	private Label accuracyLabel, critLabel, blockLabel, vocationLabel, nourishmentLabel;
	/**
	 * Icon-and-name rows for each resist, built once in constructTable and re-added to a fresh
	 * resists table every time layout runs.
	 */
	private Table energyLabelTable, fireLabelTable, iceLabelTable, deathLabelTable; 
	private Table holyLabelTable, manaResistLabelTable;
	private Label energyPercentageLabel, experiencePercentageLabel, firePercentageLabel; 
	private Label icePercentageLabel, deathPercentageLabel, holyPercentageLabel, meleePercentageLabel, distancePercentageLabel, defencePercentageLabel;
	private Label magicPercentageLabel, manaResistPercentageLabel, eliteDamageLabel, eliteResistanceLabel;
	private Label meleeLabel, distanceLabel, defenceLabel, magicLabel;
	private Label armourLabel;
	private Table physicalLabelTable, poisonLabelTable;
	private Label physicalPercentageLabel, poisonPercentageLabel; 
	private ScrollPane scrollPane;
	/**
	 * Bars are updated in place by loaded and the set methods; layout only re-parents them, so
	 * their last fill survives a relayout.
	 */
	private ProgressBar healthBar, manaBar, experienceBar, nourishmentBar, meleeExperienceBar, distanceExperienceBar;
	private ProgressBar defenceExperienceBar, magicExperienceBar;
	/**
	 * True from refresh sending a request until loaded runs; refresh and act both check it so a
	 * second request is not sent while one is pending.
	 */
	private boolean loading = false;
	/**
	 * Seconds counted by act toward the automatic 10-second re-request; refresh, act while
	 * loading, and each automatic send reset it to 0.
	 */
	private float timeSinceLastRefresh = 0;
	
	public StatsTable(IngameScreen screen, Stage stage, Skin skin, GameController gameController) {
		super(screen, stage, skin, gameController);
	}
	
	@Override
	protected void constructTable() {
		mainTable = new Table();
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
		
		armourLabel = new Label("0", skin);
		blockLabel = new Label("0%", skin);
		accuracyLabel = new Label("0%", skin);
		critLabel = new Label("0%", skin);
		capacityLabel = new Label("0", skin);
		capacityLabel.setColor(Color.LIGHT_GRAY);
		
		levelLabel = new Label("0", skin);
		levelLabel.setColor(Color.GOLDENROD);
		experienceLabel = new Label("0 / 0 exp", skin);
		experienceLabel.setColor(Color.GOLDENROD);
		experienceBar = new ProgressBar(skin);
		experienceBar.setBarColor(Color.GOLDENROD);
		
		experiencePercentageLabel = new Label("0%", skin);
		experiencePercentageLabel.setColor(Color.GOLDENROD);
		
		// Melee, distance and magic widgets take the colour of the vocation whose skill they show,
		// so a row matches that vocation's label elsewhere.
		meleeLabel = new Label("0", skin);
		meleeLabel.setColor(Vocation.KNIGHT.color);
		
		meleeExperienceBar = new ProgressBar(skin);
		meleeExperienceBar.setBarColor(Vocation.KNIGHT.color);
		
		meleePercentageLabel = new Label("0%", skin);
		meleePercentageLabel.setColor(Vocation.KNIGHT.color);
		
		distanceLabel = new Label("0", skin);
		distanceLabel.setColor(Vocation.RANGER.color);
		
		distanceExperienceBar = new ProgressBar(skin);
		distanceExperienceBar.setBarColor(Vocation.RANGER.color);
		
		distancePercentageLabel = new Label("0%", skin);
		distancePercentageLabel.setColor(Vocation.RANGER.color);
		
		defenceLabel = new Label("0", skin);
		
		defenceExperienceBar = new ProgressBar(skin);
		defenceExperienceBar.setBarColor(Color.WHITE);
		
		defencePercentageLabel = new Label("0%", skin);
		
		magicLabel = new Label("0", skin);
		magicLabel.setColor(Vocation.MAGE.color);
		
		magicExperienceBar = new ProgressBar(skin);
		magicExperienceBar.setBarColor(Vocation.MAGE.color);
		
		magicPercentageLabel = new Label("0%", skin);
		magicPercentageLabel.setColor(Vocation.MAGE.color);
		
		eliteDamageLabel = new Label("0%", skin);
		eliteResistanceLabel = new Label("0%", skin);
		
		// Each resist row is a 16-pixel element icon padded 5 pixels from a name that fills the
		// remaining width; its percentage label stays empty until loaded fills it.
		Image physical = new Image(gameController.getAssetController().getElementIcon(ElementalType.PHYSICAL));
		Label physicalLabel = new Label("Physical", skin);
		physicalLabelTable = new Table();
		physicalLabelTable.add(physical).size(16).padRight(5);
		physicalLabelTable.add(physicalLabel).expandX().fillX();
		physicalPercentageLabel = new Label("", skin);
		
		Image fire = new Image(gameController.getAssetController().getElementIcon(ElementalType.FIRE));
		Label fireLabel = new Label("Fire", skin);
		fireLabelTable = new Table();
		fireLabelTable.add(fire).size(16).padRight(5);
		fireLabelTable.add(fireLabel).expandX().fillX();
		firePercentageLabel = new Label("", skin);
		
		Image energy = new Image(gameController.getAssetController().getElementIcon(ElementalType.ENERGY));
		Label energyLabel = new Label("Energy", skin);
		energyLabelTable = new Table();
		energyLabelTable.add(energy).size(16).padRight(5);
		energyLabelTable.add(energyLabel).expandX().fillX();
		energyPercentageLabel = new Label("", skin);
		
		Image poison = new Image(gameController.getAssetController().getElementIcon(ElementalType.POISON));
		Label poisonLabel = new Label("Poison", skin);
		poisonLabelTable = new Table();
		poisonLabelTable.add(poison).size(16).padRight(5);
		poisonLabelTable.add(poisonLabel).expandX().fillX();
		poisonPercentageLabel = new Label("", skin);
		
		Image ice = new Image(gameController.getAssetController().getElementIcon(ElementalType.ICE));
		Label iceLabel = new Label("Ice", skin);
		iceLabelTable = new Table();
		iceLabelTable.add(ice).size(16).padRight(5);
		iceLabelTable.add(iceLabel).expandX().fillX();
		icePercentageLabel = new Label("", skin);
		
		Image death = new Image(gameController.getAssetController().getElementIcon(ElementalType.DEATH));
		Label deathLabel = new Label("Death", skin);
		deathLabelTable = new Table();
		deathLabelTable.add(death).size(16).padRight(5);
		deathLabelTable.add(deathLabel).expandX().fillX();
		deathPercentageLabel = new Label("", skin);
		
		Image holy = new Image(gameController.getAssetController().getElementIcon(ElementalType.HOLY));
		Label holyLabel = new Label("Holy", skin);
		holyLabelTable = new Table();
		holyLabelTable.add(holy).size(16).padRight(5);
		holyLabelTable.add(holyLabel).expandX().fillX();
		holyPercentageLabel = new Label("", skin);
		
		Image manaResist = new Image(gameController.getAssetController().getElementIcon(ElementalType.MANA));
		Label manaResistLabel = new Label("Mana", skin);
		manaResistLabelTable = new Table();
		manaResistLabelTable.add(manaResist).size(16).padRight(5);
		manaResistLabelTable.add(manaResistLabel).expandX().fillX();
		manaResistPercentageLabel = new Label("", skin);
		
		// The "android" scroll pane style wraps mainTable; horizontal scrolling is disabled and
		// vertical scrolling left on, so long content scrolls down but never sideways.
		scrollPane = new ScrollPane(mainTable, skin, "android");
		scrollPane.setScrollingDisabled(true, false);
	}
	
	public void loaded(GetPlayerStatsCallback callback) {
		// Cleared first so that the early returns below still let act resume its timer and refresh
		// send a new request.
		loading = false;
		Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
		// On this return and the one below layout is never reached, so any "Please wait..." label
		// placed by refresh stays on screen until a later response finds the data.
		if (playerEntity == null) {
			return;
		}
		
		StatsComponent statsComp = gameController.getComponentRetriever().STATS.get(playerEntity);
		VitalsComponent vitalsComp = gameController.getComponentRetriever().VITALS.get(playerEntity);
		CreatureRenderMetaComponent creatureRenderMetaComp = gameController.getComponentRetriever().CREATURE_RENDER_META.get(playerEntity);
		CreatureDataComponent creatureDataComp = gameController.getComponentRetriever().CREATURE_DATA.get(playerEntity);
		// All four components are read below; if any is missing nothing is updated.
		if (statsComp == null || vitalsComp == null || creatureRenderMetaComp == null || creatureDataComp == null) {
			return;
		}
		
		vocationLabel.setColor(creatureDataComp.vocation.color);
		vocationLabel.setText(creatureDataComp.vocation.name);
		setHealth(vitalsComp, creatureRenderMetaComp.healthColor);
		setMana(vitalsComp);
		setNourishment(vitalsComp);
		// Only a positive equipment bonus is appended: stamina 12 with equipmentStamina 3 shows
		// "12 + 3", while 0 or a negative bonus shows just "12". Spirit below follows the same
		// rule.
		if (callback.equipmentStamina > 0) {
			staminaLabel.setText(String.valueOf(statsComp.stamina) + " + " + callback.equipmentStamina);
		} else {
			staminaLabel.setText(String.valueOf(statsComp.stamina));
		}
		
		if (callback.equipmentSpirit > 0) {
			spiritLabel.setText(String.valueOf(statsComp.spirit) + " + " + callback.equipmentSpirit);
		} else {
			spiritLabel.setText(String.valueOf(statsComp.spirit));
		}
		
		capacityLabel.setText(String.valueOf(statsComp.getCapacity()));
		
		levelLabel.setText(String.valueOf(statsComp.level));
		// Progress is measured against experienceForLevel(level + 1): experience 450 with 1000
		// needed shows "450 / 1000 exp", a bar at 0.45 and "45%", the int cast dropping any
		// fraction.
		experienceLabel.setText(statsComp.experience + " / " + GameFormula.experienceForLevel(statsComp.level + 1) + " exp");
		experienceBar.setPercentFull(statsComp.experience / (float) GameFormula.experienceForLevel(statsComp.level + 1));
		experiencePercentageLabel.setText((int) ((statsComp.experience / (float) GameFormula.experienceForLevel(statsComp.level + 1)) * 100) + "%");
		// Skill labels go through setEquipmentStatLabelText, which, unlike stamina and spirit,
		// also shows a negative equipment modifier.
		setEquipmentStatLabelText(meleeLabel, statsComp.melee, callback.equipmentMelee);
		setEquipmentStatLabelText(distanceLabel, statsComp.distance, callback.equipmentDistance);
		setEquipmentStatLabelText(defenceLabel, statsComp.defence, callback.equipmentDefence);
		setEquipmentStatLabelText(magicLabel, statsComp.magic, callback.equipmentMagic);
		armourLabel.setText(String.valueOf(callback.equipmentArmour));
		// equipmentBlock is treated as a fraction and rounded up: 0.125 becomes ceil(12.5) = 13,
		// shown as "13%".
		blockLabel.setText((int) Math.ceil(callback.equipmentBlock * 100) + "%");
		// Accuracy adds the callback value to a base of 95 and crit adds it to a base of 10, both
		// rounded up: accuracy 2.3 shows ceil(97.3) = "98%", crit 1.5 shows "12%".
		accuracyLabel.setText((int) Math.ceil(95 + callback.accuracy) + "%");
		critLabel.setText((int) Math.ceil(10 + callback.crit) + "%");
		
		// Each skill bar divides the stored skill experience by the hits the vocation needs for
		// the next skill level, defence using hitsForDefenseLevel and the rest hitsForAttackLevel.
		// The percentage is floored, so 30 of 40 shows "75%" and 0.999 shows "99%" rather than
		// 100. All four are computed even though layout shows only one attack skill.
		meleeExperienceBar.setPercentFull(statsComp.meleeExp / (float) GameFormula.hitsForAttackLevel(statsComp.melee + 1, creatureDataComp.vocation));
		meleePercentageLabel.setText((int) Math.floor((statsComp.meleeExp / (float) GameFormula.hitsForAttackLevel(statsComp.melee + 1, creatureDataComp.vocation)) * 100) + "%");
		distanceExperienceBar.setPercentFull(statsComp.distanceExp / (float) GameFormula.hitsForAttackLevel(statsComp.distance + 1, creatureDataComp.vocation));
		distancePercentageLabel.setText((int) Math.floor((statsComp.distanceExp / (float) GameFormula.hitsForAttackLevel(statsComp.distance + 1, creatureDataComp.vocation)) * 100) + "%");
		defenceExperienceBar.setPercentFull(statsComp.defenceExp / (float) GameFormula.hitsForDefenseLevel(statsComp.defence + 1, creatureDataComp.vocation));
		defencePercentageLabel.setText((int) Math.floor((statsComp.defenceExp / (float) GameFormula.hitsForDefenseLevel(statsComp.defence + 1, creatureDataComp.vocation)) * 100) + "%");
		magicExperienceBar.setPercentFull(statsComp.magicExp / (float) GameFormula.hitsForAttackLevel(statsComp.magic + 1, creatureDataComp.vocation));
		magicPercentageLabel.setText((int) Math.floor((statsComp.magicExp / (float) GameFormula.hitsForAttackLevel(statsComp.magic + 1, creatureDataComp.vocation)) * 100) + "%");
		
		// The int cast truncates toward zero, so 12.7 shows "12%" and -3.5 shows "-3%"; the text
		// turns green only for a value above zero, otherwise white. The two elite labels below use
		// the same rule.
		physicalPercentageLabel.setText((int) callback.physicalResist + "%");
		physicalPercentageLabel.setColor(callback.physicalResist > 0 ? Color.GREEN : Color.WHITE);
		firePercentageLabel.setText((int) callback.fireResist + "%");
		firePercentageLabel.setColor(callback.fireResist > 0 ? Color.GREEN : Color.WHITE);
		energyPercentageLabel.setText((int) callback.energyResist + "%");
		energyPercentageLabel.setColor(callback.energyResist > 0 ? Color.GREEN : Color.WHITE);
		poisonPercentageLabel.setText((int) callback.poisonResist + "%");
		poisonPercentageLabel.setColor(callback.poisonResist > 0 ? Color.GREEN : Color.WHITE);
		icePercentageLabel.setText((int) callback.iceResist + "%");
		icePercentageLabel.setColor(callback.iceResist > 0 ? Color.GREEN : Color.WHITE);
		deathPercentageLabel.setText((int) callback.deathResist + "%");
		deathPercentageLabel.setColor(callback.deathResist > 0 ? Color.GREEN : Color.WHITE);
		holyPercentageLabel.setText((int) callback.holyResist + "%");
		holyPercentageLabel.setColor(callback.holyResist > 0 ? Color.GREEN : Color.WHITE);
		manaResistPercentageLabel.setText((int) callback.manaResist + "%");
		manaResistPercentageLabel.setColor(callback.manaResist > 0 ? Color.GREEN : Color.WHITE);
		eliteDamageLabel.setText((int) callback.eliteDamageBonusPercent + "%");
		eliteDamageLabel.setColor(callback.eliteDamageBonusPercent > 0 ? Color.GREEN : Color.WHITE);
		eliteResistanceLabel.setText((int) callback.eliteResistPercent + "%");
		eliteResistanceLabel.setColor(callback.eliteResistPercent > 0 ? Color.GREEN : Color.WHITE);
		
		// Rebuilds the rows around the freshly filled widgets, which also replaces the wait label
		// refresh put into mainTable.
		layout(getWidth() > getHeight());
		// Cleared again after the rebuild, so act starts timing the next automatic request from
		// here.
		loading = false;
	}
	
	/**
	 * Writes the base stat and the signed equipment modifier: stat 20 with modifier 5 gives "20 +
	 * 5", with -3 gives "20 - 3", with 0 gives "20".
	 */
	private void setEquipmentStatLabelText(Label label, int stat, int modifier) {
		if (modifier > 0) {
			label.setText(String.valueOf(stat) + " + " + modifier);
		} else if (modifier < 0) {
			label.setText(String.valueOf(stat) + " - " + Math.abs(modifier));
		} else {
			label.setText(String.valueOf(stat));
		}		
	}
	
	private void layout(boolean horizontal) {
		// Clears this table, which held scrollPane, and mainTable so that repeated calls do not
		// stack duplicate rows.
		clear();
		mainTable.clear();
		
		// Title and help labels are created anew on every call, while the value widgets are the
		// long-lived fields filled by loaded.
		Label staminaHelpLabel = new Label("1 stamina = 5 health", skin);
		staminaHelpLabel.setColor(Color.GREEN);
		Label spiritHelpLabel = new Label("1 spirit = 5 mana", skin);
		spiritHelpLabel.setColor(Color.SKY);
			
		// Three columns: a right-aligned title, a left-aligned value, and a third cell holding a
		// bar, extra text or nothing. Section headings span all three.
		Table overviewTable = new Table();
		overviewTable.padRight(10).padLeft(10);
		Label mainTitleLabel = new Label("Vitals", skin);
		mainTitleLabel.setColor(Color.YELLOW);
		overviewTable.add(mainTitleLabel).colspan(3);
		overviewTable.row().padTop(20);
		overviewTable.add(new Label("Vocation", skin)).align(Align.right);
		overviewTable.add(vocationLabel).align(Align.left).padLeft(20);
		overviewTable.add(experienceLabel).expandX().padLeft(10).align(Align.right);
		overviewTable.row().padTop(10);
		Table experienceBarTable = new Table();
		experienceBarTable.add(experienceBar).expandX().fillX().height(20);
		experienceBarTable.add(experiencePercentageLabel).width(50).padLeft(10);
		Label levelTitleLabel = new Label("Level", skin);
		levelTitleLabel.setColor(Color.GOLDENROD);
		overviewTable.add(levelTitleLabel).align(Align.right);
		overviewTable.add(levelLabel).align(Align.left).padLeft(20);
		overviewTable.add(experienceBarTable).expandX().fillX().padLeft(20);
		overviewTable.row().padTop(10);
		Label healthTitleLabel = new Label("Health", skin);
		healthTitleLabel.setColor(Color.GREEN);
		overviewTable.add(healthTitleLabel).align(Align.right);
		overviewTable.add(healthLabel).align(Align.left).padLeft(20);
		overviewTable.add(healthBar).expandX().fillX().height(20).padLeft(20);
		overviewTable.row().padTop(10);
		Label manaTitleLabel = new Label("Mana", skin);
		manaTitleLabel.setColor(Color.SKY);
		overviewTable.add(manaTitleLabel).align(Align.right);
		overviewTable.add(manaLabel).align(Align.left).padLeft(20);
		overviewTable.add(manaBar).expandX().fillX().height(20).padLeft(20);
		overviewTable.row().padTop(10);		
		Label nourishmentTitleLabel = new Label("Nourishment", skin);
		overviewTable.add(nourishmentTitleLabel).align(Align.right);
		overviewTable.add(nourishmentLabel).align(Align.left).padLeft(20);
		overviewTable.add(nourishmentBar).expandX().fillX().height(20).padLeft(20);
		overviewTable.row().padTop(20);
		Label statsTitleLabel = new Label("Skills", skin);
		statsTitleLabel.setColor(Color.YELLOW);
		overviewTable.add(statsTitleLabel).colspan(3);
		overviewTable.row().padTop(20);
		
		// Only one attack skill row is shown, chosen by gameController.getVocation() rather than
		// the entity's vocation component; a vocation other than these three gets no attack row.
		// Defence is always shown.
		if (gameController.getVocation() == Vocation.KNIGHT) {
			Table meleeBarTable = new Table();
			meleeBarTable.add(meleeExperienceBar).expandX().fillX().height(20);
			meleeBarTable.add(meleePercentageLabel).width(50).padLeft(10);
			Label meleeTitleLabel = new Label("Melee", skin);
			meleeTitleLabel.setColor(Vocation.KNIGHT.color);
			overviewTable.add(meleeTitleLabel).align(Align.right);
			overviewTable.add(meleeLabel).align(Align.left).padLeft(20);
			overviewTable.add(meleeBarTable).expandX().fillX().padLeft(20);
			overviewTable.row().padTop(10);
		} else if (gameController.getVocation() == Vocation.RANGER) {
			Table distanceBarTable = new Table();
			distanceBarTable.add(distanceExperienceBar).expandX().fillX().height(20);
			distanceBarTable.add(distancePercentageLabel).width(50).padLeft(10);
			Label distanceTitleLabel = new Label("Distance", skin);
			distanceTitleLabel.setColor(Vocation.RANGER.color);
			overviewTable.add(distanceTitleLabel).align(Align.right);
			overviewTable.add(distanceLabel).align(Align.left).padLeft(20);
			overviewTable.add(distanceBarTable).expandX().fillX().padLeft(20);
			overviewTable.row().padTop(10);
		} else if (gameController.getVocation() == Vocation.MAGE) {
			Table magicBarTable = new Table();
			magicBarTable.add(magicExperienceBar).expandX().fillX().height(20);
			magicBarTable.add(magicPercentageLabel).width(50).padLeft(10);
			Label magicTitleLabel = new Label("Magic", skin);
			magicTitleLabel.setColor(Vocation.MAGE.color);
			overviewTable.add(magicTitleLabel).align(Align.right);
			overviewTable.add(magicLabel).align(Align.left).padLeft(20);
			overviewTable.add(magicBarTable).expandX().fillX().padLeft(20);
			overviewTable.row().padTop(10);
		}
		Table defenceBarTable = new Table();
		defenceBarTable.add(defenceExperienceBar).expandX().fillX().height(20);
		defenceBarTable.add(defencePercentageLabel).width(50).padLeft(10);
		
		overviewTable.add(new Label("Defence", skin)).align(Align.right);
		overviewTable.add(defenceLabel).align(Align.left).padLeft(20);
		overviewTable.add(defenceBarTable).expandX().fillX().padLeft(20);
		overviewTable.row().padTop(10);
		Label staminaTitleLabel = new Label("Stamina", skin);
		staminaTitleLabel.setColor(Color.GREEN);
		overviewTable.add(staminaTitleLabel).align(Align.right);
		overviewTable.add(staminaLabel).align(Align.left).padLeft(20);
		overviewTable.add(staminaHelpLabel).expandX().padLeft(10).align(Align.right);
		overviewTable.row().padTop(10);
		Label spiritTitleLabel = new Label("Spirit", skin);
		spiritTitleLabel.setColor(Color.SKY);
		overviewTable.add(spiritTitleLabel).align(Align.right);
		overviewTable.add(spiritLabel).align(Align.left).padLeft(20);
		overviewTable.add(spiritHelpLabel).expandX().padLeft(10).align(Align.right);
		overviewTable.row().padTop(10); 
		Label armourTitleLabel = new Label("Armour", skin);
		overviewTable.add(armourTitleLabel).align(Align.right);
		// Rows with no bar let the value span the last two columns so the grid stays three wide.
		overviewTable.add(armourLabel).align(Align.left).padLeft(20).colspan(2);
		overviewTable.row().padTop(10); 
		Label blockTitleLabel = new Label("Block", skin);
		overviewTable.add(blockTitleLabel).align(Align.right);
		overviewTable.add(blockLabel).align(Align.left).padLeft(20).colspan(2);
		overviewTable.row().padTop(10); 		
		Label critTitleLabel = new Label("Crit", skin);
		overviewTable.add(critTitleLabel).align(Align.right);
		overviewTable.add(critLabel).align(Align.left).padLeft(20).colspan(2);
		overviewTable.row().padTop(10);

		// Accuracy appears only for the ranger vocation, although loaded fills accuracyLabel for
		// every vocation.
		if (gameController.getVocation() == Vocation.RANGER) {
			Label accuracyTitleLabel = new Label("Accuracy", skin);
			overviewTable.add(accuracyTitleLabel).align(Align.right);
			overviewTable.add(accuracyLabel).align(Align.left).padLeft(20).colspan(2);
			overviewTable.row().padTop(10);
		}
		
		Label eliteDamageTitleLabel = new Label("Elite Bonus", skin);
		eliteDamageTitleLabel.setColor(Color.GOLD);
		overviewTable.add(eliteDamageTitleLabel).align(Align.right);
		overviewTable.add(eliteDamageLabel).align(Align.left).padLeft(20).colspan(2);
		overviewTable.row().padTop(10);
		Label capacityTitleLabel = new Label("Capacity", skin);
		capacityTitleLabel.setColor(Color.LIGHT_GRAY);
		overviewTable.add(capacityTitleLabel).align(Align.right);
		overviewTable.add(capacityLabel).align(Align.left).padLeft(20).colspan(2);
		overviewTable.row().padTop(20);
		
		
		Label resistsTitleLabel = new Label("Resists", skin);
		resistsTitleLabel.setColor(Color.YELLOW);
		
		// A nested two-column table, icon row and percentage, placed in one cell spanning the
		// overview's three columns so its widths don't disturb the rows above.
		Table resistsTable = new Table();
		resistsTable.add(resistsTitleLabel).colspan(2);
		resistsTable.row().padTop(20);
		resistsTable.add(physicalLabelTable).align(Align.right);
		resistsTable.add(physicalPercentageLabel).align(Align.left).padLeft(20);
		resistsTable.row().padTop(10);
		resistsTable.add(fireLabelTable).align(Align.right);
		resistsTable.add(firePercentageLabel).align(Align.left).padLeft(20);
		resistsTable.row().padTop(10);
		resistsTable.add(energyLabelTable).align(Align.right);
		resistsTable.add(energyPercentageLabel).align(Align.left).padLeft(20);
		resistsTable.row().padTop(10);
		resistsTable.add(poisonLabelTable).align(Align.right);
		resistsTable.add(poisonPercentageLabel).align(Align.left).padLeft(20);
		resistsTable.row().padTop(10);
		resistsTable.add(iceLabelTable).align(Align.right);
		resistsTable.add(icePercentageLabel).align(Align.left).padLeft(20);
		resistsTable.row().padTop(10);
		resistsTable.add(deathLabelTable).align(Align.right);
		resistsTable.add(deathPercentageLabel).align(Align.left).padLeft(20);
		resistsTable.row().padTop(10);
		resistsTable.add(holyLabelTable).align(Align.right);
		resistsTable.add(holyPercentageLabel).align(Align.left).padLeft(20);
		resistsTable.row().padTop(10);
		resistsTable.add(manaResistLabelTable).align(Align.right);
		resistsTable.add(manaResistPercentageLabel).align(Align.left).padLeft(20);
		resistsTable.row().padTop(10);
		Label eliteResistTitleLabel = new Label("Elite", skin);
		eliteResistTitleLabel.setColor(Color.GOLD);
		resistsTable.add(eliteResistTitleLabel).align(Align.right);
		resistsTable.add(eliteResistanceLabel).align(Align.left).padLeft(20);
		
		overviewTable.add(resistsTable).colspan(3);

		mainTable.add(overviewTable).expand().fill();
		
		// Re-adds the scroll pane that clear() removed from this table at the start of layout.
		add(scrollPane).expand().fill();
	}

	@Override
	public void resize(int width, int height) {
		if (!loading) {
		}
	}
	
	@Override
	protected void afterAddingToStage(Stage stage) {}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Re-request the player's stats every 10 seconds while no request is pending
		if (loading) {
			// Holding the timer at 0 while a response is awaited means the 10 seconds count from
			// when loaded clears the flag, not from the send.
			timeSinceLastRefresh = 0;
		} else {
			timeSinceLastRefresh = timeSinceLastRefresh + delta;
			// At 60 frames per second a delta of about 0.0167 reaches 10 after roughly 600 frames;
			// the send leaves loading false, so these automatic requests are not blocked by a
			// pending one and never show the wait label.
			if (timeSinceLastRefresh >= 10) {
				gameController.getConnection().getCallback(GetPlayerStatsCallback.class).send();
				timeSinceLastRefresh = 0;
			}
		}
	}
	
	/**
	 * Public so vitals can be updated on their own; the given colour replaces the green set in
	 * constructTable on both label and bar. For example 150 of 200 health fills the bar to 0.75.
	 */
	public void setHealth(VitalsComponent vitalsComp, Color color) {
		healthLabel.setText(vitalsComp.currentHealth + " / " + vitalsComp.maxHealth);
		healthLabel.setColor(color);
		healthBar.setPercentFull(vitalsComp.currentHealth / (float) vitalsComp.maxHealth);
		healthBar.setBarColor(color);
	}
	
	/**
	 * Bar fill is current over maximum mana: 30 of 120 gives 0.25.
	 */
	public void setMana(VitalsComponent vitalsComp) {
		manaLabel.setText(vitalsComp.currentMana + " / " + vitalsComp.maxMana);
		manaBar.setPercentFull(vitalsComp.currentMana / (float) vitalsComp.maxMana);
	}
	
	/**
	 * The stored value is divided by 60 and rounded up for the label and divided by 3600 for the
	 * bar, so 1830 shows "31 / 60" with the bar at about 0.51, and any value above 0 shows at
	 * least "1 / 60".
	 */
	public void setNourishment(VitalsComponent vitalsComp) {
		nourishmentLabel.setText((int) Math.ceil(vitalsComp.nourishment / 60f) + " / 60");
		nourishmentBar.setPercentFull(vitalsComp.nourishment / 3600f);
	}
	
	/**
	 * Updates only the experience text and bar with the same next-level formula as loaded;
	 * experiencePercentageLabel and levelLabel keep their earlier values.
	 */
	public void setExperience(StatsComponent statsComp) {
		experienceLabel.setText(statsComp.experience + " / " + GameFormula.experienceForLevel(statsComp.level + 1) + " exp");
		experienceBar.setPercentFull(statsComp.experience / (float) GameFormula.experienceForLevel(statsComp.level + 1));
	}

	@Override
	public void refresh() {
		timeSinceLastRefresh = 0;
		if (!loading) {			
			loading = true;
			// Only mainTable is cleared, so the scroll pane stays in place and shows the wait
			// label until loaded rebuilds the layout.
			mainTable.clear();
			mainTable.add(new Label("Please wait...", skin));
			this.gameController.getConnection().getCallback(GetPlayerStatsCallback.class).send();
		}
	}
}
