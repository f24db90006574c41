/*
 * Builds and refreshes a scene2d table showing the player's vocation, level and experience, four
 * skill levels with progress toward each next level, and health, mana and nourishment bars. The
 * constructor first registers health and mana handlers with the game's UI event service. It then
 * creates every widget with its colours and lays them out in rows of three columns. A full refresh
 * comes through load, which reads the player entity's components together with a stats response.
 * Between loads, health and mana change through the event handlers, while callers set nourishment
 * and experience directly.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.stats;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.poolable.NameplateComponent;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerHealthChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.shared.GameFormula;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsResponse;
import uk.co.solrotix.mirage.shared.statics.SkillType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class VitalsTable extends Table {

    /**
     * Gives access to the UI event service, the ingame engine and the component retriever that
     * this table reads from.
     */
    private final MirageGame mirageGame;

    /**
     * Formats ratios already scaled to 0–100 with at most two decimals and no trailing zeros, so
     * 25.0 prints as "25" and 45.678 as "45.68".
     */
    private final DecimalFormat percentageFormat;

    private final Label vocationLabel;

    private final Label experienceLabel;
    /**
     * The bar holds the fraction of experience toward the next level, and the label beside it
     * shows the same fraction as a percentage.
     */
    private final ProgressBar experienceBar;
    private final Label experiencePercentageLabel;

    private final Label levelLabel;

    /**
     * Each skill has a level label (which may carry an equipment modifier), a progress bar toward
     * the next skill level and a percentage label; distance, magic and defence follow the same
     * pattern.
     */
    private final Label meleeLabel;
    private final ProgressBar meleeExperienceBar;
    private final Label meleePercentageLabel;

    private final Label distanceLabel;
    private final ProgressBar distanceExperienceBar;
    private final Label distancePercentageLabel;

    private final Label magicLabel;
    private final ProgressBar magicExperienceBar;
    private final Label magicPercentageLabel;

    private final Label defenceLabel;
    private final ProgressBar defenceExperienceBar;
    private final Label defencePercentageLabel;

    private final Label healthLabel;
    private final ProgressBar healthBar;
    private final Label manaLabel;
    private final ProgressBar manaBar;

    /**
     * Only setNourishment updates these two widgets; load leaves them untouched.
     */
    private final Label nourishmentLabel;
    private final ProgressBar nourishmentBar;

    public VitalsTable(MirageGame mirageGame, Skin skin) {
        this.mirageGame = mirageGame;

        this.percentageFormat = new DecimalFormat("##.##");

        // The handlers are registered before any widget field is assigned; they read the bars and
        // labels only when an event is delivered, not at registration.
        this.registerUiEventHandlers();

        this.vocationLabel = new Label("?", skin);

        this.experienceLabel = new Label("0 / 0 exp", skin);
        this.experienceLabel.setColor(Color.GOLDENROD);

        // A copy is taken before lowering alpha, because Color.GOLDENROD is a shared static
        // instance and changing its alpha in place would fade every other use of that constant.
        Color experienceColour = new Color(Color.GOLDENROD);
        experienceColour.a = 0.75f;
        this.experienceBar = new ProgressBar(skin);
        this.experienceBar.setBarColor(experienceColour);
        this.experienceBar.setColor(Color.LIGHT_GRAY);

        this.experiencePercentageLabel = new Label("0%", skin);
        this.experiencePercentageLabel.setColor(Color.GOLDENROD);

        this.levelLabel = new Label("0", skin);
        this.levelLabel.setColor(Color.GOLDENROD);

        this.meleeLabel = new Label("0", skin);
        this.meleeLabel.setColor(Vocation.KNIGHT.color);

        // Same copy-then-fade pattern, so Vocation.KNIGHT.color keeps its own alpha for the labels
        // that use it directly.
        Color meleeColour = new Color(Vocation.KNIGHT.color);
        meleeColour.a = 0.75f;
        this.meleeExperienceBar = new ProgressBar(skin);
        this.meleeExperienceBar.setBarColor(meleeColour);
        this.meleeExperienceBar.setColor(Color.LIGHT_GRAY);

        this.meleePercentageLabel = new Label("0%", skin);
        this.meleePercentageLabel.setColor(Vocation.KNIGHT.color);

        this.distanceLabel = new Label("0", skin);
        this.distanceLabel.setColor(Vocation.RANGER.color);

        Color distanceColour = new Color(Vocation.RANGER.color);
        distanceColour.a = 0.75f;
        this.distanceExperienceBar = new ProgressBar(skin);
        this.distanceExperienceBar.setBarColor(distanceColour);
        this.distanceExperienceBar.setColor(Color.LIGHT_GRAY);
        this.distancePercentageLabel = new Label("0%", skin);
        this.distancePercentageLabel.setColor(Vocation.RANGER.color);

        this.magicLabel = new Label("0", skin);
        this.magicLabel.setColor(Vocation.MAGE.color);

        Color magicColour = new Color(Vocation.MAGE.color);
        magicColour.a = 0.75f;
        this.magicExperienceBar = new ProgressBar(skin);
        this.magicExperienceBar.setBarColor(magicColour);
        this.magicExperienceBar.setColor(Color.LIGHT_GRAY);

        this.magicPercentageLabel = new Label("0%", skin);
        this.magicPercentageLabel.setColor(Vocation.MAGE.color);

        this.defenceLabel = new Label("0", skin);

        Color defenceColour = new Color(Color.WHITE);
        defenceColour.a = 0.75f;
        this.defenceExperienceBar = new ProgressBar(skin);
        this.defenceExperienceBar.setBarColor(defenceColour);
        this.defenceExperienceBar.setColor(Color.LIGHT_GRAY);

        this.defencePercentageLabel = new Label("0%", skin);

        this.healthLabel = new Label("0 / 0", skin);
        this.healthLabel.setColor(Color.GREEN);
        this.healthBar = new ProgressBar(skin);
        // Starts as full-opacity green; setHealth and the health event later replace it with a
        // faded copy of the nameplate or event colour.
        this.healthBar.setBarColor(Color.GREEN);
        this.healthBar.setColor(Color.LIGHT_GRAY);

        this.manaLabel = new Label("0 / 0", skin);
        this.manaLabel.setColor(Color.SKY);

        Color manaColor = new Color(Color.SKY);
        manaColor.a = 0.75f;
        this.manaBar = new ProgressBar(skin);
        this.manaBar.setBarColor(manaColor);
        this.manaBar.setColor(Color.LIGHT_GRAY);

        // Placeholder text until setNourishment supplies the real label.
        this.nourishmentLabel = new Label("0 / 30", skin);

        Color nourishmentColour = new Color(Color.WHITE);
        nourishmentColour.a = 0.75f;
        this.nourishmentBar = new ProgressBar(skin);
        this.nourishmentBar.setColor(Color.LIGHT_GRAY);
        this.nourishmentBar.setBarColor(nourishmentColour);

        // Each row has three cells: a right-aligned caption, a left-aligned value padded 20 from
        // it, and a third cell that expands across the rest; row().padTop(10f) starts the next row
        // with a 10 gap.
        this.add(new Label("Vocation", skin)).align(Align.right);
        this.add(this.vocationLabel).align(Align.left).padLeft(20f);
        this.add(this.experienceLabel).expandX().padLeft(10f).align(Align.right);
        this.row().padTop(10f);

        // The bar and its percentage share the outer third cell through a nested table: the bar
        // stretches while the label keeps a fixed 60 width, so percentages of different lengths
        // don't move the bar edge.
        Table experienceBarTable = new Table();
        experienceBarTable.add(this.experienceBar).expandX().fillX().height(20f);
        experienceBarTable.add(this.experiencePercentageLabel).width(60f).padLeft(10f);

        Label levelLabelLabel = new Label("Level", skin);
        levelLabelLabel.setColor(Color.GOLDENROD);

        this.add(levelLabelLabel).align(Align.right);
        this.add(this.levelLabel).align(Align.left).padLeft(20f);
        this.add(experienceBarTable).expandX().fillX().padLeft(20f);
        this.row().padTop(10f);

        Table meleeBarTable = new Table();
        meleeBarTable.add(this.meleeExperienceBar).expandX().fillX().height(20f);
        meleeBarTable.add(this.meleePercentageLabel).width(60f).padLeft(10f);

        Label meleeLabelLabel = new Label("Melee", skin);
        meleeLabelLabel.setColor(Vocation.KNIGHT.color);

        this.add(meleeLabelLabel).align(Align.right);
        this.add(this.meleeLabel).align(Align.left).padLeft(20f);
        this.add(meleeBarTable).expandX().fillX().padLeft(20f);
        this.row().padTop(10f);

        Table distanceBarTable = new Table();
        distanceBarTable.add(this.distanceExperienceBar).expandX().fillX().height(20f);
        distanceBarTable.add(this.distancePercentageLabel).width(60f).padLeft(10f);

        Label distanceLabelLabel = new Label("Distance", skin);
        distanceLabelLabel.setColor(Vocation.RANGER.color);

        this.add(distanceLabelLabel).align(Align.right);
        this.add(this.distanceLabel).align(Align.left).padLeft(20f);
        this.add(distanceBarTable).expandX().fillX().padLeft(20f);
        this.row().padTop(10f);

        Table magicBarTable = new Table();
        magicBarTable.add(this.magicExperienceBar).expandX().fillX().height(20f);
        magicBarTable.add(this.magicPercentageLabel).width(60f).padLeft(10f);

        Label magicLabelLabel = new Label("Magic", skin);
        magicLabelLabel.setColor(Vocation.MAGE.color);

        this.add(magicLabelLabel).align(Align.right);
        this.add(this.magicLabel).align(Align.left).padLeft(20f);
        this.add(magicBarTable).expandX().fillX().padLeft(20f);
        this.row().padTop(10f);

        Table defenceBarTable = new Table();
        defenceBarTable.add(this.defenceExperienceBar).expandX().fillX().height(20f);
        defenceBarTable.add(this.defencePercentageLabel).width(60f).padLeft(10f);

        this.add(new Label("Defence", skin)).align(Align.right);
        this.add(this.defenceLabel).align(Align.left).padLeft(20f);
        this.add(defenceBarTable).expandX().fillX().padLeft(20f);
        this.row().padTop(10f);

        Label healthLabelLabel = new Label("Health", skin);
        healthLabelLabel.setColor(Color.GREEN);

        this.add(healthLabelLabel).align(Align.right);
        this.add(this.healthLabel).align(Align.left).padLeft(20f);
        // Health, mana and nourishment bars sit directly in the third cell, with no percentage
        // label beside them.
        this.add(this.healthBar).expandX().fillX().height(20f).padLeft(20f);
        this.row().padTop(10f);

        Label manaLabelLabel = new Label("Mana", skin);
        manaLabelLabel.setColor(Color.SKY);

        this.add(manaLabelLabel).align(Align.right);
        this.add(this.manaLabel).align(Align.left).padLeft(20f);
        this.add(this.manaBar).expandX().fillX().height(20f).padLeft(20f);
        this.row().padTop(10f);

        this.add(new Label("Nourishment", skin)).align(Align.right);
        this.add(this.nourishmentLabel).align(Align.left).padLeft(20f);
        this.add(this.nourishmentBar).expandX().fillX().height(20f).padLeft(20f);
    }

    /**
     * Subscribes to player health and mana changes so those bars update between full loads; the
     * cast gives each lambda its handler type.
     */
    private void registerUiEventHandlers() {
        UIEventService uiEventService = this.mirageGame.getUiEventService();

        // Unlike setHealth, this handler recolours only the bar and not healthLabel, and the
        // colour comes from the event rather than the nameplate.
        uiEventService.registerHandler(PlayerHealthChangedUIEvent.class, (UIEventHandler<PlayerHealthChangedUIEvent>) event -> {
            Color colour = new Color(event.getColour());
            colour.a = 0.75f;
            this.healthBar.setBarColor(colour);
            // The float cast keeps the ratio fractional: 45 of 60 gives 0.75, where integer
            // division would give 0; a maxHealth of 0 yields NaN or Infinity rather than an
            // exception.
            this.healthBar.setPercentFull(event.getVitalsComponent().currentHealth / (float)event.getVitalsComponent().maxHealth);

            this.healthLabel.setText(event.getVitalsComponent().currentHealth + " / " + event.getVitalsComponent().maxHealth);
        });

        uiEventService.registerHandler(PlayerManaChangedUIEvent.class, (UIEventHandler<PlayerManaChangedUIEvent>) event -> {
            this.setMana(event.getVitalsComponent());
        });
    }

    /**
     * Refreshes every row except nourishment from the local player entity, with equipment
     * modifiers taken from the stats response. If there is no player entity, or any one of the
     * stats, vitals, nameplate or creature-data components comes back null, nothing is changed.
     */
    public void load(GetPlayerStatsResponse response) {        Entity player = this.mirageGame.getIngameEngine().getPlayerEntity();
        if ( player != null ) {
            StatsComponent stats = this.mirageGame.getComponentRetriever().STATS.get(player);
            VitalsComponent vitals = this.mirageGame.getComponentRetriever().VITALS.get(player);
            NameplateComponent nameplate = this.mirageGame.getComponentRetriever().NAMEPLATE.get(player);
            CreatureDataComponent creatureData = this.mirageGame.getComponentRetriever().CREATURE_DATA.get(player);

            if ( stats != null && vitals != null && nameplate != null && creatureData != null ) {
                this.setHealth(vitals, nameplate.getHealthColour());
                this.setMana(vitals);

                this.setExperience(stats);
                // The vocation label takes both its text and its colour from the creature's
                // vocation.
                this.vocationLabel.setColor(creatureData.vocation.color);
                this.vocationLabel.setText(creatureData.vocation.name);
                this.levelLabel.setText(String.valueOf(stats.level));

                // Base skill values come from StatsComponent and the response values are shown as
                // modifiers beside them.
                this.setEquipmentStatLabelText(this.meleeLabel, stats.melee, response.getMelee());
                this.setEquipmentStatLabelText(this.distanceLabel, stats.distance, response.getDistance());
                this.setEquipmentStatLabelText(this.defenceLabel, stats.defence, response.getDefence());
                this.setEquipmentStatLabelText(this.magicLabel, stats.magic, response.getMagic());

                // Progress is the skill's accumulated exp divided by the hits GameFormula requires
                // for the next skill level for this vocation and skill type; for example meleeExp
                // 30 against 120 hits gives 0.25 on the bar and "25%" on the label. The formula is
                // evaluated twice per skill, once for the bar and once for the label.
                this.meleeExperienceBar.setPercentFull((float)stats.meleeExp / GameFormula.hitsForSkillLevel(stats.melee + 1, creatureData.vocation, SkillType.MELEE));
                this.meleePercentageLabel.setText(this.percentageFormat.format(((float)stats.meleeExp / GameFormula.hitsForSkillLevel(stats.melee + 1, creatureData.vocation, SkillType.MELEE) * 100f)) + "%");

                this.distanceExperienceBar.setPercentFull((float)stats.distanceExp / GameFormula.hitsForSkillLevel(stats.distance + 1, creatureData.vocation, SkillType.DISTANCE));
                this.distancePercentageLabel.setText(this.percentageFormat.format(((float)stats.distanceExp / GameFormula.hitsForSkillLevel(stats.distance + 1, creatureData.vocation, SkillType.DISTANCE) * 100f)) + "%");

                this.defenceExperienceBar.setPercentFull((float)stats.defenceExp / GameFormula.hitsForSkillLevel(stats.defence + 1, creatureData.vocation, SkillType.DEFENCE));
                this.defencePercentageLabel.setText(this.percentageFormat.format(((float)stats.defenceExp / GameFormula.hitsForSkillLevel(stats.defence + 1, creatureData.vocation, SkillType.DEFENCE) * 100f)) + "%");

                this.magicExperienceBar.setPercentFull((float)stats.magicExp / GameFormula.hitsForSkillLevel(stats.magic + 1, creatureData.vocation, SkillType.MAGIC));
                this.magicPercentageLabel.setText(this.percentageFormat.format(((float)stats.magicExp / GameFormula.hitsForSkillLevel(stats.magic + 1, creatureData.vocation, SkillType.MAGIC) * 100f)) + "%");
            }
        }
    }

    /**
     * Writes the sign as a word, hence Math.abs: base 10 with modifier 2 gives "10 + 2", with -3
     * gives "10 - 3", and with 0 gives just "10".
     */
    private void setEquipmentStatLabelText(Label label, int base, int modifier) {
        if ( modifier > 0 ) {
            label.setText(base + " + " + modifier);
        } else if ( modifier < 0 ) {
            label.setText(base + " - " + Math.abs(modifier));
        } else {
            label.setText(String.valueOf(base));
        }
    }

    /**
     * Sets the text, the text colour, the fill fraction and the bar colour together; the bar gets
     * a 0.75-alpha copy, so the colour object passed in is not modified.
     */
    private void setHealth(VitalsComponent vitals, Color color) {
        this.healthLabel.setText(vitals.currentHealth + " / " + vitals.maxHealth);
        this.healthLabel.setColor(color);
        this.healthBar.setPercentFull(vitals.currentHealth / (float)vitals.maxHealth);

        Color colour = new Color(color);
        colour.a = 0.75f;
        this.healthBar.setBarColor(colour);
    }

    /**
     * Shared by load and the mana event handler; unlike health, the mana colours stay as the
     * constructor set them.
     */
    private void setMana(VitalsComponent vitals) {
        this.manaLabel.setText(vitals.currentMana + " / " + vitals.maxMana);

        this.manaBar.setPercentFull(vitals.currentMana / (float)vitals.maxMana);
    }

    /**
     * The caller supplies both the display text and the fill fraction, and nothing here checks
     * that they agree.
     */
    public void setNourishment(String labelText, float percentage) {
        this.nourishmentLabel.setText(labelText);
        this.nourishmentBar.setPercentFull(percentage);
    }

    /**
     * The ratio is total experience over GameFormula.experienceForLevel at level + 1; for example,
     * if that returns 400 and experience is 100, the label reads "100 / 400 exp", the bar is at
     * 0.25 and the percentage reads "25%".
     */
    public void setExperience(StatsComponent stats) {
        this.experienceLabel.setText(stats.experience + " / " + GameFormula.experienceForLevel(stats.level + 1) + " exp");
        this.experienceBar.setPercentFull(stats.experience / (float)GameFormula.experienceForLevel(stats.level + 1));
        this.experiencePercentageLabel.setText(this.percentageFormat.format((stats.experience / (float)GameFormula.experienceForLevel(stats.level + 1)) * 100f) + "%");
    }
}
