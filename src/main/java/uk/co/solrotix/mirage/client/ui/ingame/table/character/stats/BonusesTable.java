/*
 * Builds a three-column scene2d table of character bonus rows (title, value, grey hint) and fills
 * the values from a player stats response combined with components of the local player entity. The
 * constructor lays out every row with placeholder text, and load later overwrites only the value
 * labels, so the layout is built once and reused for each refresh. Percentages and capacity all
 * pass through one shared DecimalFormat. load does nothing when the player entity or any of the
 * four components it looks up is absent, so the labels keep whatever they showed before.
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
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsResponse;

public class BonusesTable extends Table {
    private final MirageGame mirageGame;
    /**
     * The "##.##" pattern prints at most two fraction digits, rounding half-even, and drops
     * trailing zeros, so 12.5 prints "12.5" and 3.14159 prints "3.14". The two hashes do not cap
     * the integer part (1234.5 prints "1234.5"), and because no integer digit is required, 0.5
     * prints ".5".
     */
    private final DecimalFormat percentageFormat;

    private final Label staminaLabel;
    private final Label spiritLabel;
    private final Label hpRegenLabel;
    private final Label manaRegenLabel;

    private final Label armourLabel;
    private final Label blockLabel;
    private final Label critLabel;
    private final Label accuracyLabel;

    private final Label potionBonusLabel;
    private final Label leechLabel;
    private final Label thornsLabel;
    private final Label currencyFindLabel;
    private final Label capacityLabel;

    public BonusesTable(final MirageGame mirageGame, Skin skin) {
        super(skin);

        this.mirageGame = mirageGame;

        this.percentageFormat = new DecimalFormat("##.##");

        // Each row follows the same shape: a right-aligned title, a left-aligned value padded 20
        // from it, and a grey hint that takes the spare width through expandX. Some titles and
        // values share a colour so they read as one stat.
        Label label = new Label("Stamina", skin);
        label.setColor(Color.GREEN);

        this.add(label).align(Align.right);
        this.staminaLabel = new Label("0", skin);
        this.staminaLabel.setColor(Color.GREEN);
        this.add(this.staminaLabel).align(Align.left).padLeft(20f);
        label = new Label("1 stamina = 5 health", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        // row() ends the current row, and its padTop(10) spaces the next row's cells below this
        // one.
        this.row().padTop(10f);

        label = new Label("Spirit", skin);
        label.setColor(Color.SKY);
        this.add(label).align(Align.right);
        this.spiritLabel = new Label("0", skin);
        this.spiritLabel.setColor(Color.SKY);
        this.add(this.spiritLabel).align(Align.left).padLeft(20f);
        label = new Label("1 spirit = 5 mana", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        this.row().padTop(10f);

        this.add(new Label("Health Regen", skin)).align(Align.right);
        this.hpRegenLabel = new Label("0", skin);
        this.add(this.hpRegenLabel).align(Align.left).padLeft(20f);
        label = new Label("50 stamina = +1 regen", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        this.row().padTop(10f);

        this.add(new Label("Mana Regen", skin)).align(Align.right);
        this.manaRegenLabel = new Label("0", skin);
        this.add(this.manaRegenLabel).align(Align.left).padLeft(20f);
        label = new Label("50 spirit = +1 regen", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        this.row().padTop(10f);

        this.add(new Label("Armour", skin)).align(Align.right);
        this.armourLabel = new Label("0", skin);
        // Rows without a hint give the value colspan(2), so every row still covers all three
        // columns and the grid stays aligned.
        this.add(this.armourLabel).align(Align.left).padLeft(20f).colspan(2);
        this.row().padTop(10f);

        this.add(new Label("Block", skin)).align(Align.right);
        // Percentage rows start at "0%" so the layout has sensible widths before the first load.
        this.blockLabel = new Label("0%", skin);
        this.add(this.blockLabel).align(Align.left).padLeft(20f).colspan(2);
        this.row().padTop(10f);

        this.add(new Label("Crit", skin)).align(Align.right);
        this.critLabel = new Label("0%", skin);
        this.add(this.critLabel).align(Align.left).padLeft(20f).colspan(2);
        this.row().padTop(10f);

        this.add(new Label("Accuracy", skin)).align(Align.right);
        this.accuracyLabel = new Label("0%", skin);
        this.add(this.accuracyLabel).align(Align.left).padLeft(20f);
        label = new Label("With distance weapons", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        this.row().padTop(10f);

        this.add(new Label("Potion Bonus", skin)).align(Align.right);
        this.potionBonusLabel = new Label("0%", skin);
        this.add(this.potionBonusLabel).align(Align.left).padLeft(20f);
        label = new Label("Increased potion effectiveness", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        this.row().padTop(10f);

        label = new Label("Leech", skin);
        label.setColor(Color.GREEN);
        this.add(label).align(Align.right);
        this.leechLabel = new Label("0%", skin);
        this.leechLabel.setColor(Color.GREEN);
        this.add(this.leechLabel).align(Align.left).padLeft(20f);
        label = new Label("Heal when dealing damage", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        this.row().padTop(10f);

        this.add(new Label("Thorns", skin)).align(Align.right);
        this.thornsLabel = new Label("0%", skin);
        this.add(this.thornsLabel).align(Align.left).padLeft(20f);
        label = new Label("Reflect damage back", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        this.row().padTop(10f);

        label = new Label("Money Find", skin);
        label.setColor(Color.GOLD);
        this.add(label).align(Align.right);
        this.currencyFindLabel = new Label("0%", skin);
        this.currencyFindLabel.setColor(Color.GOLD);
        this.add(this.currencyFindLabel).align(Align.left).padLeft(20f);
        label = new Label("Loot more currency", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).expandX().padLeft(20f).align(Align.left);
        this.row().padTop(10f);

        label = new Label("Capacity", skin);
        label.setColor(Color.LIGHT_GRAY);
        this.add(label).align(Align.right);
        this.capacityLabel = new Label("0", skin);
        this.capacityLabel.setColor(Color.LIGHT_GRAY);
        this.add(this.capacityLabel).align(Align.left).padLeft(20f).colspan(2);
        // This final row() uses a larger 20 top pad. It opens a row that the constructor adds no
        // cells to.
        this.row().padTop(20f);
    }

    /**
     * Reads base values from the player entity's components and bonus values from the response,
     * then writes formatted text into the value labels built by the constructor.
     */
    public void load(GetPlayerStatsResponse response) {
        Entity playerEntity = this.mirageGame.getIngameEngine().getPlayerEntity();

        // No player entity means there is nothing to add the response's bonuses to, so the labels
        // are left unchanged.
        if(playerEntity == null) {
            return;
        }

        StatsComponent statsComponent = this.mirageGame.getComponentRetriever().STATS.get(playerEntity);
        VitalsComponent vitalsComponent = this.mirageGame.getComponentRetriever().VITALS.get(playerEntity);
        NameplateComponent nameplateComponent = this.mirageGame.getComponentRetriever().NAMEPLATE.get(playerEntity);
        CreatureDataComponent creatureDataComponent = this.mirageGame.getComponentRetriever().CREATURE_DATA.get(playerEntity);

        // All four components must be present before any label is touched. This way a partly
        // set-up entity never leaves a mix of old and new values on screen.
        if(statsComponent == null || vitalsComponent == null || nameplateComponent == null || creatureDataComponent == null) {
            return;
        }

        // The base stat comes from StatsComponent, and the response's bonus is appended only when
        // it is positive. For example, stamina 30 with bonus 12 shows "30 + 12", while a bonus of
        // 0 or below shows just "30".
        if(response.getStamina() > 0) {
            this.staminaLabel.setText(statsComponent.stamina + " + " + response.getStamina());
        } else {
            this.staminaLabel.setText(String.valueOf(statsComponent.stamina));
        }
        if(response.getSpirit() > 0) {
            this.spiritLabel.setText(statsComponent.spirit + " + " + response.getSpirit());
        } else {
            this.spiritLabel.setText(String.valueOf(statsComponent.spirit));
        }
        if(response.getHpRegenBonus() > 0) {
            // The base regen shown is the vocation's healthRegen times 5, so a healthRegen of 2
            // with a bonus of 3 reads "10 + 3". Mana regen below follows the same rule.
            this.hpRegenLabel.setText(creatureDataComponent.vocation.healthRegen * 5 + " + " + response.getHpRegenBonus());
        } else {
            this.hpRegenLabel.setText(creatureDataComponent.vocation.healthRegen * 5);
        }
        if(response.getManaRegenBonus() > 0) {
            this.manaRegenLabel.setText(creatureDataComponent.vocation.manaRegen * 5 + " + " + response.getManaRegenBonus());
        } else {
            this.manaRegenLabel.setText(creatureDataComponent.vocation.manaRegen * 5);
        }
        this.armourLabel.setText(String.valueOf(response.getArmour()));
        // Block arrives as a fraction and is scaled by 100, so 0.125 shows "12.5%". Crit and
        // accuracy are added to fixed bases of 10 and 95 instead: a crit of 2.5 shows "12.5%" and
        // an accuracy of 0 shows "95%".
        this.blockLabel.setText(this.percentageFormat.format(response.getBlock() * 100f) + "%");
        this.critLabel.setText(this.percentageFormat.format(response.getCrit() + 10f) + "%");
        this.accuracyLabel.setText(this.percentageFormat.format(response.getAccuracy() + 95f) + "%");

        // Potion effectiveness and currency find are fractions scaled by 100, as block is. Leech
        // and reflect are formatted exactly as received, so their values are already percentages.
        this.potionBonusLabel.setText(this.percentageFormat.format((response.potionEffectivenessBonus * 100f)) + "%");
        this.leechLabel.setText(this.percentageFormat.format(response.leech) + "%");
        this.thornsLabel.setText(this.percentageFormat.format(response.reflect) + "%");
        this.currencyFindLabel.setText(this.percentageFormat.format(response.currencyFind * 100f) + "%");

        // Capacity uses the same pattern without a percent sign, so a capacity of 450.75 shows
        // "450.75" and a whole number shows no decimals.
        this.capacityLabel.setText(this.percentageFormat.format(statsComponent.getCapacity()));
    }
}
