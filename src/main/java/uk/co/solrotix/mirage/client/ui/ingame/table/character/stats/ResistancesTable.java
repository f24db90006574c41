/*
 * Shows one row per elemental resistance, each with an element icon, a title and a percentage. The
 * constructor creates each value label first and then hands it to addResistRow, which places it in
 * the grid, so the order of those calls sets the row order. load writes the formatted percentage
 * into each label and colours it green when positive, white otherwise. Until load runs, the labels
 * are empty.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.stats;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerstats.GetPlayerStatsResponse;
import uk.co.solrotix.mirage.shared.statics.ElementalType;

public class ResistancesTable extends Table {
    private final MirageGame mirageGame;
    /**
     * Same "##.##" pattern as the bonuses table: up to two decimals with no trailing zeros.
     */
    private final DecimalFormat percentageFormat;
    private final Label physicalPercentageLabel;
    private final Label firePercentageLabel;
    private final Label energyPercentageLabel;
    private final Label poisonPercentageLabel;
    private final Label icePercentageLabel;
    private final Label deathPercentageLabel;
    private final Label holyPercentageLabel;
    private final Label manaResistPercentageLabel;

    public ResistancesTable(MirageGame mirageGame, Skin skin) {
        super(skin);

        this.mirageGame = mirageGame;
        this.percentageFormat = new DecimalFormat("##.##");

        this.physicalPercentageLabel = new Label("", skin);
        this.addResistRow("Physical", ElementalType.PHYSICAL, this.physicalPercentageLabel);

        this.firePercentageLabel = new Label("", skin);
        this.addResistRow("Fire", ElementalType.FIRE, this.firePercentageLabel);

        this.energyPercentageLabel = new Label("", skin);
        this.addResistRow("Energy", ElementalType.ENERGY, this.energyPercentageLabel);

        this.poisonPercentageLabel = new Label("", skin);
        // The POISON element is titled "Nature" in this table.
        this.addResistRow("Nature", ElementalType.POISON, this.poisonPercentageLabel);

        this.icePercentageLabel = new Label("", skin);
        this.addResistRow("Ice", ElementalType.ICE, this.icePercentageLabel);

        this.deathPercentageLabel = new Label("", skin);
        this.addResistRow("Death", ElementalType.DEATH, this.deathPercentageLabel);

        this.holyPercentageLabel = new Label("", skin);
        this.addResistRow("Holy", ElementalType.HOLY, this.holyPercentageLabel);

        this.manaResistPercentageLabel = new Label("", skin);
        this.addResistRow("Mana", ElementalType.MANA, this.manaResistPercentageLabel);
    }

    /**
     * Puts the icon (sized 16 and padded 5 from the title) and the title into a nested table, so
     * together they fill the right-aligned first column. The given label goes left-aligned into
     * the second column. The caller keeps a field pointing to the same label, which is how load
     * updates the value later.
     */
    private void addResistRow(String name, ElementalType elementalType, Label resistanceLabel) {
        // The icon comes from the game's asset controller, keyed by element type.
        Image icon = new Image(this.mirageGame.getAssetController().getElementIcon(elementalType));
        Label title = new Label(name, this.getSkin());
        Table iconTable = new Table();
        iconTable.add(icon).size(16f).padRight(5f);
        iconTable.add(title).expandX().fillX();
        this.add(iconTable).align(Align.right);
        this.add(resistanceLabel).align(Align.left).padLeft(20f);
        this.row().padTop(10f);
    }

    public void load(GetPlayerStatsResponse response) {
        // Resistances are formatted without scaling, so 15.5 shows "15.5%" and -10 shows "-10%".
        // Only values strictly above zero turn green, so zero and negative values both stay white.
        this.physicalPercentageLabel.setText(this.percentageFormat.format(response.getPhysicalResistance()) + "%");
        this.physicalPercentageLabel.setColor(response.getPhysicalResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.firePercentageLabel.setText(this.percentageFormat.format(response.getFireResistance()) + "%");
        this.firePercentageLabel.setColor(response.getFireResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.energyPercentageLabel.setText(this.percentageFormat.format(response.getEnergyResistance()) + "%");
        this.energyPercentageLabel.setColor(response.getEnergyResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.poisonPercentageLabel.setText(this.percentageFormat.format(response.getPoisonResistance()) + "%");
        this.poisonPercentageLabel.setColor(response.getPoisonResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.icePercentageLabel.setText(this.percentageFormat.format(response.getIceResistance()) + "%");
        this.icePercentageLabel.setColor(response.getIceResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.deathPercentageLabel.setText(this.percentageFormat.format(response.getDeathResistance()) + "%");
        this.deathPercentageLabel.setColor(response.getDeathResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.holyPercentageLabel.setText(this.percentageFormat.format(response.getHolyResistance()) + "%");
        this.holyPercentageLabel.setColor(response.getHolyResistance() > 0 ? Color.GREEN : Color.WHITE);

        this.manaResistPercentageLabel.setText(this.percentageFormat.format(response.getManaResistance()) + "%");
        this.manaResistPercentageLabel.setColor(response.getManaResistance() > 0 ? Color.GREEN : Color.WHITE);
    }
}
