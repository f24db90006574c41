/*
 * Builds a three-column scene2d table of character stats and refreshes its value labels from a
 * server stats response combined with components on the local player entity. The constructor lays
 * out one row per stat: the name is right-aligned in the first column, the value label sits in the
 * second, and an optional grey hint fills the third. Only the value labels are kept as fields,
 * because update rewrites them while names and hints stay fixed. update changes nothing unless the
 * player entity and all four of its looked-up components exist, so the labels keep their last
 * text, initially "0" or "0%".
 */
package ui.stats;

import BrabeRen.CombatComponent;

import app.config.GameConfig;
import app.grid.SpawnComponent;
import app.grid.StatsComponent2;
import app.grid.HealthComponent;
import packet.getplayerstats.GetPlayerStatsResponse;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * Panel displaying character statistics
 */
public class StatsPanel extends Table {

    /**
     * Read only in update, to reach the current player entity and the component mappers; the
     * constructor just stores it.
     */
    private final app.ClientGame game;

    // Stat value labels
    private final Label staminaLabel;
    private final Label spiritLabel;
    private final Label healthRegenLabel;
    private final Label manaRegenLabel;
    private final Label armourLabel;
    private final Label blockLabel;
    private final Label critLabel;
    private final Label accuracyLabel;
    private final Label potionBonusLabel;
    private final Label leechLabel;
    private final Label thornsLabel;
    private final Label moneyFindLabel;
    private final Label capacityLabel;
    private final Label eliteDamageLabel;

    /**
     * Create the stats panel
     *
     * @param game  Game world
     * @param skin  UI skin
     */
    public StatsPanel(app.ClientGame game, Skin skin) {
        // Handing the skin to Table stores it on the table; every label below is still given the
        // skin explicitly.
        super(skin);
        this.game = game;

        // Stamina
        Label staminaName = new Label("Stamina", skin);
        staminaName.setColor(Color.GREEN);
        // Right-aligning the first column lines all stat names up against their values.
        add(staminaName).align(Align.right);
        staminaLabel = new Label("0", skin);
        staminaLabel.setColor(Color.GREEN);
        add(staminaLabel).align(Align.left).padLeft(20);
        Label infoStr = new Label("1 stamina = 5 health", skin);
        infoStr.setColor(Color.LIGHT_GRAY);
        // expandX lets the hint column take all spare width, so the name and value columns stay as
        // narrow as their widest text.
        add(infoStr).expandX().padLeft(20).align(Align.left);
        // row() ends the current row, and padTop on the returned defaults puts a 10 pixel gap
        // above the cells of the next row.
        row().padTop(10);

        // Spirit
        Label spiritName = new Label("Spirit", skin);
        spiritName.setColor(Color.SKY);
        add(spiritName).align(Align.right);
        spiritLabel = new Label("0", skin);
        spiritLabel.setColor(Color.SKY);
        add(spiritLabel).align(Align.left).padLeft(20);
        Label infoSpi = new Label("1 spirit = 5 mana", skin);
        infoSpi.setColor(Color.LIGHT_GRAY);
        add(infoSpi).expandX().padLeft(20).align(Align.left);
        row().padTop(10);

        // Health Regen
        add(new Label("Health Regen", skin)).align(Align.right);
        healthRegenLabel = new Label("0", skin);
        add(healthRegenLabel).align(Align.left).padLeft(20);
        Label infoHealthRegen = new Label("50 stamina = +1 regen", skin);
        infoHealthRegen.setColor(Color.LIGHT_GRAY);
        add(infoHealthRegen).expandX().padLeft(20).align(Align.left);
        row().padTop(10);

        // Mana Regen
        add(new Label("Mana Regen", skin)).align(Align.right);
        manaRegenLabel = new Label("0", skin);
        add(manaRegenLabel).align(Align.left).padLeft(20);
        Label infoManaRegen = new Label("50 spirit = +1 regen", skin);
        infoManaRegen.setColor(Color.LIGHT_GRAY);
        add(infoManaRegen).expandX().padLeft(20).align(Align.left);
        row().padTop(10);

        // Armour
        add(new Label("Armour", skin)).align(Align.right);
        armourLabel = new Label("0", skin);
        // With no hint here, colspan(2) lets the value span columns two and three, so every row
        // still covers three columns.
        add(armourLabel).align(Align.left).padLeft(20).colspan(2);
        row().padTop(10);

        // Block
        add(new Label("Block", skin)).align(Align.right);
        // Percentage stats start as "0%" and keep that text until an update finds all the
        // components it needs.
        blockLabel = new Label("0%", skin);
        add(blockLabel).align(Align.left).padLeft(20).colspan(2);
        row().padTop(10);

        // Crit
        add(new Label("Crit", skin)).align(Align.right);
        critLabel = new Label("0%", skin);
        add(critLabel).align(Align.left).padLeft(20).colspan(2);
        row().padTop(10);

        // Accuracy
        add(new Label("Accuracy", skin)).align(Align.right);
        accuracyLabel = new Label("0%", skin);
        add(accuracyLabel).align(Align.left).padLeft(20);
        Label infoAccuracy = new Label("With distance weapons", skin);
        infoAccuracy.setColor(Color.LIGHT_GRAY);
        add(infoAccuracy).expandX().padLeft(20).align(Align.left);
        row().padTop(10);

        // Potion Bonus
        add(new Label("Potion Bonus", skin)).align(Align.right);
        potionBonusLabel = new Label("0%", skin);
        add(potionBonusLabel).align(Align.left).padLeft(20);
        Label infoPotion = new Label("Increased potion effectiveness", skin);
        infoPotion.setColor(Color.LIGHT_GRAY);
        add(infoPotion).expandX().padLeft(20).align(Align.left);
        row().padTop(10);

        // Leech
        Label leechName = new Label("Leech", skin);
        leechName.setColor(Color.GREEN);
        add(leechName).align(Align.right);
        leechLabel = new Label("0%", skin);
        leechLabel.setColor(Color.GREEN);
        add(leechLabel).align(Align.left).padLeft(20);
        Label infoLeech = new Label("Heal when dealing damage", skin);
        infoLeech.setColor(Color.LIGHT_GRAY);
        add(infoLeech).expandX().padLeft(20).align(Align.left);
        row().padTop(10);

        // Thorns
        add(new Label("Thorns", skin)).align(Align.right);
        thornsLabel = new Label("0%", skin);
        add(thornsLabel).align(Align.left).padLeft(20);
        Label infoThorns = new Label("Reflect damage back", skin);
        infoThorns.setColor(Color.LIGHT_GRAY);
        add(infoThorns).expandX().padLeft(20).align(Align.left);
        row().padTop(10);

        // Money Find
        Label moneyFindName = new Label("Money Find", skin);
        moneyFindName.setColor(Color.GOLD);
        add(moneyFindName).align(Align.right);
        moneyFindLabel = new Label("0%", skin);
        moneyFindLabel.setColor(Color.GOLD);
        add(moneyFindLabel).align(Align.left).padLeft(20);
        Label infoMoney = new Label("Loot more currency", skin);
        infoMoney.setColor(Color.LIGHT_GRAY);
        add(infoMoney).expandX().padLeft(20).align(Align.left);
        row().padTop(10);

        // Capacity
        Label capacityName = new Label("Capacity", skin);
        capacityName.setColor(Color.LIGHT_GRAY);
        add(capacityName).align(Align.right);
        capacityLabel = new Label("0", skin);
        capacityLabel.setColor(Color.LIGHT_GRAY);
        add(capacityLabel).align(Align.left).padLeft(20).colspan(2);
        row().padTop(10);

        // Elite Damage
        Label eliteDamageName = new Label("Elite Damage", skin);
        // The copy matters because Color.add changes its receiver, and adding straight to
        // Color.PINK would alter the shared constant. add clamps each channel to 1, so red (1 in
        // PINK) and green (1 in GREEN) both end at 1, and alpha ends at 1, while blue stays
        // PINK's.
        eliteDamageName.setColor(new Color(Color.PINK).add(Color.GREEN));
        add(eliteDamageName).align(Align.right);
        eliteDamageLabel = new Label("0%", skin);
        // A second fresh copy, so the name and value labels never share one mutable Color.
        eliteDamageLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
        add(eliteDamageLabel).align(Align.left).padLeft(20);
        Label infoEliteDamage = new Label("Additional damage vs elites", skin);
        infoEliteDamage.setColor(Color.LIGHT_GRAY);
        add(infoEliteDamage).expandX().padLeft(20).align(Align.left);
        // This opens an empty trailing row; its 20 pixel top padding only affects cells added to
        // the table later.
        row().padTop(20);
    }

    /**
     * Update stat labels from server response
     * Base values come from the client-side components of the player entity,
     * bonuses and derived stats from the server response
     *
     * @param stats Player stats response from server containing bonus values
     */
    public void update(GetPlayerStatsResponse stats) {
        // Client-side components of the player entity
        Entity player = game.getGameSession().getPlayerEntity();
        // With no player entity the method returns without touching any label.
        if (player != null) {
            // An Ashley ComponentMapper returns null when the entity lacks that component, which
            // the check below depends on.
            StatsComponent2 stats2 = game.getMappers().statsComponent2Mapper.get(player);
            HealthComponent stats4c = game.getMappers().timedEffectMapper.get(player);
            CombatComponent stats4s = game.getMappers().statusBarTableMapper.get(player);
            SpawnComponent player2 = game.getMappers().SpawnMapper.get(player);

            // All four components are required before any label is written, so a single missing
            // component leaves every label, including the server-only ones, unchanged.
            if (stats2 != null && stats4c != null && stats4s != null && player2 != null) {
                // Stamina - base value, plus server bonus if any
                if (stats.getStamina() > 0) {
                    // The base figure is read from the component's mana field, and the server
                    // bonus follows " + " only when it is positive: base 20 with bonus 3 shows "20
                    // + 3", while a bonus of 0 or below shows just "20".
                    staminaLabel.setText(stats2.mana + " + " + stats.getStamina());
                } else {
                    staminaLabel.setText(String.valueOf(stats2.mana));
                }

                // Spirit - base value, plus server bonus if any
                if (stats.getSpirit() > 0) {
                    // Same pattern, with the base read from the component's strength field: base
                    // 12 and bonus 0 shows "12".
                    spiritLabel.setText(stats2.strength + " + " + stats.getSpirit());
                } else {
                    spiritLabel.setText(String.valueOf(stats2.strength));
                }

                // Health Regen (server bonus)
                if (stats.getHpRegenBonus() > 0) {
                    // Multiplication binds before string concatenation, so bonusPoints 4 and bonus
                    // 2 give "20 + 2" rather than digits joined before multiplying.
                    healthRegenLabel.setText(player2.playerTier.bonusPoints * 5 + " + " + stats.getHpRegenBonus());
                } else {
                    healthRegenLabel.setText(player2.playerTier.bonusPoints * 5);
                }

                // Mana Regen (server bonus)
                if (stats.getManaRegenBonus() > 0) {
                    // The base here is the tier's startingStat times 5, for example startingStat 3
                    // with bonus 1 gives "15 + 1".
                    manaRegenLabel.setText(player2.playerTier.startingStat * 5 + " + " + stats.getManaRegenBonus());
                } else {
                    manaRegenLabel.setText(player2.playerTier.startingStat * 5);
                }

                // Armour (from server response)
                armourLabel.setText(String.valueOf(stats.getArmour()));

                // Block (from server response as a fraction, converted to percentage)
                blockLabel.setText(GameConfig.decimalFormat.format(stats.getBlock() * 100) + "%");

                // Crit (from server response + base 10%)
                critLabel.setText(GameConfig.decimalFormat.format(stats.getCrit() + 10f) + "%");

                // Accuracy (from server response + base 95%)
                accuracyLabel.setText(GameConfig.decimalFormat.format(stats.getAccuracy() + 95f) + "%");

                // Potion Bonus (from server response as a fraction, converted to percentage)
                potionBonusLabel.setText(GameConfig.decimalFormat.format(stats.potionEffectivenessBonus * 100) + "%");

                // Leech (from server response, already a percentage)
                leechLabel.setText(GameConfig.decimalFormat.format(stats.leech) + "%");

                // Thorns (from server response, already a percentage)
                thornsLabel.setText(GameConfig.decimalFormat.format(stats.reflect) + "%");

                // Money Find (from server response as a fraction, converted to percentage)
                moneyFindLabel.setText(GameConfig.decimalFormat.format(stats.currencyFind * 100) + "%");

                // Capacity (from client-side stats)
                capacityLabel.setText(GameConfig.decimalFormat.format(stats2.getCapacity()));

                // Elite Damage (from server response)
                eliteDamageLabel.setText(GameConfig.decimalFormat.format(stats.getEliteDamageBonusPercentage()) + "%");
            }
        }
    }
}
