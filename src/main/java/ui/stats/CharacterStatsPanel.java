/*
 * Builds a scene2d table that shows the player's vocation, level and experience, four skill levels
 * with progress bars, and health, mana and nourishment bars. Values reach it two ways: listeners
 * registered on the session's EventManager push health, mana and nourishment changes as events
 * arrive, and callers invoke updateSkills with a GetPlayerStatsResponse to refresh everything else
 * from the player entity's components. Both paths write to the same label and bar fields, so
 * whichever runs last decides what is shown. The constructor registers the listeners first and
 * then creates and lays out every widget.
 */
package ui.stats;

import BrabeRen.CombatComponent;

import app.grid.SpawnComponent;
import app.grid.StatsComponent2;
import app.grid.HealthComponent;

import app.ClientGame;
import app.game.GameFormulas;

import app.config.GameConfig;

import app.item.type.AttackCategory;
import app.item.type.CharacterClass;

import client.visuals.ColorPalette;

import GaldaVio.EventListener;
import game.util.EventManager;

import packet.getplayerstats.GetPlayerStatsResponse;

import events.HealthEvent;
import events.ManaEvent;
import events.NourishmentEvent;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

/**
 * Lays out one row per statistic in three columns: a right-aligned caption, a left-aligned value
 * label padded 20 from it, and a cell that expands across the rest of the width.
 */
public class CharacterStatsPanel extends Table {
    /**
     * Source of the event manager, the player entity and the component mappers; the panel only
     * reads from it.
     */
    private final ClientGame session;

    private final Label vocationLabel;
    private final Label expLabel;
    private final MirageProgressBar expBar;
    private final Label expPercentLabel;
    private final Label levelLabel;
    private final Label meleeLabel;
    private final MirageProgressBar meleeBar;
    private final Label meleePercentLabel;
    private final Label distanceLabel;
    private final MirageProgressBar distanceBar;
    private final Label distancePercentLabel;
    private final Label magicLabel;
    private final MirageProgressBar magicBar;
    private final Label magicPercentLabel;
    private final Label defenceLabel;
    private final MirageProgressBar defenceBar;
    private final Label defencePercentLabel;
    private final Label healthLabel;
    private final MirageProgressBar healthBar;
    private final Label manaLabel;
    private final MirageProgressBar manaBar;
    private final Label nourishmentLabel;
    private final MirageProgressBar nourishmentBar;

    /**
     * Every widget starts with placeholder text such as "0" or "0%" until the first event or
     * updateSkills call replaces it.
     */
    public CharacterStatsPanel(ClientGame session, Skin skin) {
        this.session = session;

        registerListeners();

        vocationLabel = new Label("?", skin);
        expLabel = new Label("0 / 0 exp", skin);
        expLabel.setColor(Color.GOLDENROD);

        // A copy is taken before lowering alpha because libGDX Color objects are mutable, and
        // changing the alpha of a shared instance would change it for every other user of that
        // instance.
        Color g = new Color(expLabel.getColor());
        g.a = 0.75f;
        expBar = new MirageProgressBar(skin);
        expBar.setBarColor(g);
        expBar.setColor(Color.LIGHT_GRAY);
        expPercentLabel = new Label("0%", skin);
        expPercentLabel.setColor(expLabel.getColor());

        levelLabel = new Label("0", skin);
        levelLabel.setColor(expLabel.getColor());

        meleeLabel = new Label("0", skin);
        meleeLabel.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));

        // The skill rows use the same pattern: the caption, value and percent labels take the
        // class colour at full opacity, and the bar gets a copy of it at 0.75 alpha.
        g = new Color(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
        g.a = 0.75f;
        meleeBar = new MirageProgressBar(skin);
        meleeBar.setBarColor(g);
        meleeBar.setColor(Color.LIGHT_GRAY);
        meleePercentLabel = new Label("0%", skin);
        meleePercentLabel.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));

        distanceLabel = new Label("0", skin);
        distanceLabel.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));

        g = new Color(ColorPalette.getEnumColor(CharacterClass.RANGER));
        g.a = 0.75f;
        distanceBar = new MirageProgressBar(skin);
        distanceBar.setBarColor(g);
        distanceBar.setColor(Color.LIGHT_GRAY);
        distancePercentLabel = new Label("0%", skin);
        distancePercentLabel.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));

        magicLabel = new Label("0", skin);
        magicLabel.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));

        g = new Color(ColorPalette.getEnumColor(CharacterClass.MAGE));
        g.a = 0.75f;
        magicBar = new MirageProgressBar(skin);
        magicBar.setBarColor(g);
        magicBar.setColor(Color.LIGHT_GRAY);
        magicPercentLabel = new Label("0%", skin);
        magicPercentLabel.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));

        defenceLabel = new Label("0", skin);
        // Defence and nourishment have no class colour, so their bars use a 0.75-alpha copy of
        // white, and their labels keep the skin's default colour.
        g = new Color(Color.WHITE);
        g.a = 0.75f;
        defenceBar = new MirageProgressBar(skin);
        defenceBar.setBarColor(g);
        defenceBar.setColor(Color.LIGHT_GRAY);
        defencePercentLabel = new Label("0%", skin);

        healthLabel = new Label("0 / 0", skin);
        healthLabel.setColor(Color.GREEN);

        // The bar starts fully opaque green; updateHealth and the HealthEvent handler replace it
        // with a 0.75-alpha copy of whatever colour they receive.
        healthBar = new MirageProgressBar(skin);
        healthBar.setBarColor(Color.GREEN);
        healthBar.setColor(Color.LIGHT_GRAY);

        manaLabel = new Label("0 / 0", skin);
        manaLabel.setColor(Color.SKY);

        g = new Color(manaLabel.getColor());
        g.a = 0.75f;
        manaBar = new MirageProgressBar(skin);
        manaBar.setBarColor(g);
        manaBar.setColor(Color.LIGHT_GRAY);

        nourishmentLabel = new Label("0 / 30", skin);
        g = new Color(Color.WHITE);
        g.a = 0.75f;
        nourishmentBar = new MirageProgressBar(skin);
        nourishmentBar.setColor(Color.LIGHT_GRAY);
        nourishmentBar.setBarColor(g);

        // The first row has only three cells, and row().padTop(10) starts each following row 10
        // units below the one before.
        add(new Label("Vocation", skin)).align(Align.right);
        add(vocationLabel).align(Align.left).padLeft(20);
        add(expLabel).expandX().padLeft(10).align(Align.right);
        row().padTop(10);

        // For a progress row, the third cell is a nested table holding the bar, which stretches,
        // and a fixed 60-wide percent label. This keeps the percent text from moving the bar's
        // left edge.
        Table subTable = new Table();
        subTable.add(expBar).expandX().fillX().height(20);
        subTable.add(expPercentLabel).width(60).padLeft(10);

        Label label = new Label("Level", skin);
        label.setColor(expLabel.getColor());
        add(label).align(Align.right);
        add(levelLabel).align(Align.left).padLeft(20);
        add(subTable).expandX().fillX().padLeft(20);
        row().padTop(10);

        subTable = new Table();
        subTable.add(meleeBar).expandX().fillX().height(20);
        subTable.add(meleePercentLabel).width(60).padLeft(10);

        label = new Label("Melee", skin);
        label.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
        add(label).align(Align.right);
        add(meleeLabel).align(Align.left).padLeft(20);
        add(subTable).expandX().fillX().padLeft(20);
        row().padTop(10);

        subTable = new Table();
        subTable.add(distanceBar).expandX().fillX().height(20);
        subTable.add(distancePercentLabel).width(60).padLeft(10);

        label = new Label("Distance", skin);
        label.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));
        add(label).align(Align.right);
        add(distanceLabel).align(Align.left).padLeft(20);
        add(subTable).expandX().fillX().padLeft(20);
        row().padTop(10);

        subTable = new Table();
        subTable.add(magicBar).expandX().fillX().height(20);
        subTable.add(magicPercentLabel).width(60).padLeft(10);

        label = new Label("Magic", skin);
        label.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));
        add(label).align(Align.right);
        add(magicLabel).align(Align.left).padLeft(20);
        add(subTable).expandX().fillX().padLeft(20);
        row().padTop(10);

        subTable = new Table();
        subTable.add(defenceBar).expandX().fillX().height(20);
        subTable.add(defencePercentLabel).width(60).padLeft(10);

        label = new Label("Defence", skin);
        add(label).align(Align.right);
        add(defenceLabel).align(Align.left).padLeft(20);
        add(subTable).expandX().fillX().padLeft(20);
        row().padTop(10);

        // The health, mana and nourishment rows put the bar directly in the third cell with no
        // percent label.
        label = new Label("Health", skin);
        label.setColor(Color.GREEN);
        add(label).align(Align.right);
        add(healthLabel).align(Align.left).padLeft(20);
        add(healthBar).expandX().fillX().height(20).padLeft(20);
        row().padTop(10);

        label = new Label("Mana", skin);
        label.setColor(Color.SKY);
        add(label).align(Align.right);
        add(manaLabel).align(Align.left).padLeft(20);
        add(manaBar).expandX().fillX().height(20).padLeft(20);
        row().padTop(10);

        label = new Label("Nourishment", skin);
        add(label).align(Align.right);
        add(nourishmentLabel).align(Align.left).padLeft(20);
        add(nourishmentBar).expandX().fillX().height(20).padLeft(20);
    }

    /**
     * Shows sourceId over targetId, with the label in the given colour and the bar in a
     * translucent copy of it.
     */
    private void updateHealth(HealthComponent timedEffectComponent, Color color) {
        healthLabel.setText(timedEffectComponent.sourceId + " / " + timedEffectComponent.targetId);
        healthLabel.setColor(color);
        // The cast turns the division into float division. For example, 45 over 60 gives a bar at
        // 0.75 rather than the integer result 0, and a targetId of zero gives infinity or NaN
        // instead of throwing.
        healthBar.setPercent((float) timedEffectComponent.sourceId / timedEffectComponent.targetId);
        Color c = new Color(color);
        c.a = 0.75f;
        healthBar.setBarColor(c);
    }

    /**
     * Reads durationTicks and intervalTicks from the component as the two sides of the mana text
     * and ratio, for example 30 and 120 give "30 / 120" and a bar at 0.25. It does not change any
     * colour.
     */
    private void updateMana(HealthComponent timedEffectComponent) {
        manaLabel.setText(timedEffectComponent.durationTicks + " / " + timedEffectComponent.intervalTicks);
        manaBar.setPercent((float) timedEffectComponent.durationTicks / timedEffectComponent.intervalTicks);
    }

    /**
     * Runs from the constructor, so the panel receives events for as long as the EventManager
     * keeps these listeners.
     */
    private void registerListeners() {
        EventManager eventManager = session.getEventManager();
        // A named reference to the panel that the anonymous listener classes below use to reach
        // its private fields and methods.
        CharacterStatsPanel characterStatsPanel = this;
        // Does the same bar updates as updateHealth, using the event's colour at 0.75 alpha, but
        // leaves the health label's colour unchanged.
        eventManager.register(HealthEvent.class, new EventListener<HealthEvent>() {
            @Override
            public void handle(HealthEvent e) {
                Color color = new Color(e.getColor());
                color.a = 0.75f;
                characterStatsPanel.healthBar.setBarColor(color);
                characterStatsPanel.healthBar.setPercent((float) e.getEffect().sourceId / e.getEffect().targetId);
                characterStatsPanel.healthLabel.setText(e.getEffect().sourceId + " / " + e.getEffect().targetId);
            }
        });
        // Forwards the event's component to updateNourishment, which other code can also call
        // directly.
        eventManager.register(NourishmentEvent.class, new EventListener<NourishmentEvent>() {
            @Override
            public void handle(NourishmentEvent e) {
                characterStatsPanel.updateNourishment(e.getEffect());
            }
        });
        eventManager.register(ManaEvent.class, new EventListener<ManaEvent>() {
            @Override
            public void handle(ManaEvent e) {
                characterStatsPanel.updateMana(e.getEffect());
            }
        });
    }

    /**
     * Writes the base level and then the signed bonus, or only the base when the bonus is zero.
     * For example, 12 and 3 give "12 + 3", and 12 and 0 give "12".
     */
    private void setBonusText(Label label, int baseLevel, int bonus) {
        if (bonus > 0) {
            label.setText(baseLevel + " + " + bonus);
        } else if (bonus < 0) {
            // Math.abs keeps the sign from being printed twice, so a base of 12 and a bonus of -3
            // give "12 - 3" rather than "12 - -3".
            label.setText(baseLevel + " - " + Math.abs(bonus));
        } else {
            label.setText(String.valueOf(baseLevel));
        }
    }

    public void updateNourishment(HealthComponent effectComponent) {
        // Shown in units of 60 ticks, at most 60; the bar is full at 3636 ticks.
        int roundedDurationTicks = (int) Math.min(60, Math.ceil((float) effectComponent.strength / 60f));
        String duration = roundedDurationTicks + " / 60";
        // With strength 125 the bar sits at about 0.034. No clamp is applied here, so a strength
        // above 3636 gives a ratio above 1.
        float progress = effectComponent.strength / 3636.0f;
        nourishmentLabel.setText(duration);
        nourishmentBar.setPercent(progress);
    }

    /**
     * Returns without changing anything if the player entity or any of its four needed components
     * is missing, so the labels keep their previous values until a later call finds them all.
     */
    public void updateSkills(GetPlayerStatsResponse playerStats) {
        Entity entity = session.getGameSession().getPlayerEntity();
        if (entity == null) {
            return;
        }
        StatsComponent2 statsComponent = session.getMappers().statsComponent2Mapper.get(entity);
        HealthComponent effect = session.getMappers().timedEffectMapper.get(entity);
        CombatComponent statusBarComponent = session.getMappers().statusBarTableMapper.get(entity);
        SpawnComponent playerComponent = session.getMappers().SpawnMapper.get(entity);

        if (statsComponent == null || effect == null || statusBarComponent == null || playerComponent == null) {
            return;
        }
        // Health, mana and experience are refreshed here as well as through events, so one call
        // brings the whole panel up to date from the entity's components.
        updateHealth(effect, statusBarComponent.getProgressColor());
        updateMana(effect);
        updateExperience(statsComponent);
        vocationLabel.setColor(ColorPalette.getEnumColor(playerComponent.playerTier));
        vocationLabel.setText(playerComponent.playerTier.displayName);
        levelLabel.setText(String.valueOf(statsComponent.level));
        // Each skill's base level comes from the entity's StatsComponent2, while the bonus shown
        // after it comes from the server response.
        setBonusText(meleeLabel, statsComponent.melee, playerStats.getMelee());
        setBonusText(distanceLabel, statsComponent.distance, playerStats.getDistance());
        setBonusText(defenceLabel, statsComponent.defence, playerStats.getDefence());
        setBonusText(magicLabel, statsComponent.magic, playerStats.getMagic());
        // Progress toward the next skill level is the component's matching bonus field divided by
        // xpForSkillLevel at the next level for the player's tier and attack category. For
        // example, 50 over 200 gives a bar at 0.25 and a label built from 25.0.
        meleeBar.setPercent((float) statsComponent.meleeBonus / GameFormulas.xpForSkillLevel(statsComponent.melee + 1, playerComponent.playerTier, AttackCategory.MELEE));
        // Uses the same ratio as the bar, multiplied by 100 and passed through
        // GameConfig.decimalFormat. If the formula changes, the bar and the label lines for each
        // skill have to change together.
        meleePercentLabel.setText(GameConfig.decimalFormat.format((float) statsComponent.meleeBonus / GameFormulas.xpForSkillLevel(statsComponent.melee + 1, playerComponent.playerTier, AttackCategory.MELEE) * 100.0f) + "%");
        distanceBar.setPercent((float) statsComponent.distanceBonus / GameFormulas.xpForSkillLevel(statsComponent.distance + 1, playerComponent.playerTier, AttackCategory.DISTANCE));
        distancePercentLabel.setText(GameConfig.decimalFormat.format((float) statsComponent.distanceBonus / GameFormulas.xpForSkillLevel(statsComponent.distance + 1, playerComponent.playerTier, AttackCategory.DISTANCE) * 100.0f) + "%");
        defenceBar.setPercent((float) statsComponent.defenceBonus / GameFormulas.xpForSkillLevel(statsComponent.defence + 1, playerComponent.playerTier, AttackCategory.DEFENCE));
        defencePercentLabel.setText(GameConfig.decimalFormat.format((float) statsComponent.defenceBonus / GameFormulas.xpForSkillLevel(statsComponent.defence + 1, playerComponent.playerTier, AttackCategory.DEFENCE) * 100.0f) + "%");
        magicBar.setPercent((float) statsComponent.magicBonus / GameFormulas.xpForSkillLevel(statsComponent.magic + 1, playerComponent.playerTier, AttackCategory.MAGIC));
        magicPercentLabel.setText(GameConfig.decimalFormat.format((float) statsComponent.magicBonus / GameFormulas.xpForSkillLevel(statsComponent.magic + 1, playerComponent.playerTier, AttackCategory.MAGIC) * 100.0f) + "%");
    }

    /**
     * Shows experience against the total for the next level, written with
     * GameConfig.integerFormat. The bar and percent label use the same ratio.
     */
    public void updateExperience(StatsComponent2 statsComponent) {
        expLabel.setText(GameConfig.integerFormat.format(statsComponent.experience) + "  /  " + GameConfig.integerFormat.format(GameFormulas.expForLevel(statsComponent.level + 1)) + " exp");
        // For example, experience 1500 and expForLevel of 2000 put the bar at 0.75 and the percent
        // label at 75 formatted by decimalFormat with "%" appended.
        expBar.setPercent((float) statsComponent.experience / GameFormulas.expForLevel(statsComponent.level + 1));
        expPercentLabel.setText(GameConfig.decimalFormat.format((float) statsComponent.experience / GameFormulas.expForLevel(statsComponent.level + 1) * 100.0f) + "%");
    }
}
