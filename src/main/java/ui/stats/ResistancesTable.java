/*
 * Shows a two-column table of resistance percentages: eight rows pair an element icon and title
 * with a value label, and a last row shows the elite damage resistance without an icon. The
 * constructor builds every row once. updateValues then rewrites only the labels' text and colour
 * from a stats response, so the table is never rebuilt.
 */
package ui.stats;

import app.ClientGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.item.type.DamageType;
import app.config.GameConfig;
import packet.getplayerstats.GetPlayerStatsResponse;

public class ResistancesTable extends Table {

    /**
     * Used only by addRow to fetch the element icon regions, so it must be assigned before the
     * first addRow call in the constructor.
     */
    private final ClientGame context;

    /**
     * Each value label is kept as a field so that updateValues can change it in place.
     */
    private final Label physicalLabel;
    private final Label fireLabel;
    private final Label energyLabel;
    private final Label natureLabel;
    private final Label iceLabel;
    private final Label deathLabel;
    private final Label holyLabel;
    private final Label manaLabel;
    private final Label eliteLabel;

    public ResistancesTable(final ClientGame context, final Skin skin) {
        super(skin);
        this.context = context;

        physicalLabel = new Label("", skin);
        addRow("Physical", DamageType.PHYSICAL, physicalLabel);

        fireLabel = new Label("", skin);
        addRow("Fire", DamageType.FIRE, fireLabel);

        energyLabel = new Label("", skin);
        addRow("Energy", DamageType.ENERGY, energyLabel);

        natureLabel = new Label("", skin);
        // The row titled Nature takes its icon from DamageType.POISON, and updateValues fills it
        // from the poison resistance.
        addRow("Nature", DamageType.POISON, natureLabel);

        iceLabel = new Label("", skin);
        addRow("Ice", DamageType.ICE, iceLabel);

        deathLabel = new Label("", skin);
        addRow("Death", DamageType.DEATH, deathLabel);

        holyLabel = new Label("", skin);
        addRow("Holy", DamageType.HOLY, holyLabel);

        manaLabel = new Label("", skin);
        addRow("Mana", DamageType.MANA, manaLabel);

        // The elite row is built inline, with no icon and no uniform(), so its cells do not share
        // the common size of the rows made by addRow.
        eliteLabel = new Label("", skin);

        add(new Label("Elite", skin)).align(Align.right);
        add(eliteLabel).align(Align.left).padLeft(20);
        // row() returns the defaults for the row that follows, so this padTop applies to anything
        // added after the elite row.
        row().padTop(10);
    }

    /**
     * The left cell is a nested table holding a 16-pixel icon and the title. The value label goes
     * to its right with 20 pixels of padding. uniform() on both cells gives every cell made here
     * the same size, which keeps the columns aligned from row to row.
     */
    private void addRow(final String title, final DamageType type, final Label valueLabel) {
        final Image icon = new Image(context.getAssetManager().getElementRegion(type));

        final Label titleLabel = new Label(title, this.getSkin());
        final Table leftCell = new Table();
        leftCell.add(icon).size(16).padRight(5);
        leftCell.add(titleLabel).expandX().fillX();

        this.add(leftCell).align(Align.right).uniform();
        this.add(valueLabel).align(Align.left).uniform().padLeft(20);
        this.row().padTop(10);
    }

    /**
     * Each value is formatted with GameConfig.decimalFormat and gets a "%" suffix. It turns green
     * only when it is strictly greater than zero, so a resistance of 0 or a negative one both show
     * white.
     */
    public void updateValues(final GetPlayerStatsResponse response) {
        physicalLabel.setText(GameConfig.decimalFormat.format(response.getPhysicalResistance()) + "%");
        physicalLabel.setColor(response.getPhysicalResistance() > 0 ? Color.GREEN : Color.WHITE);

        fireLabel.setText(GameConfig.decimalFormat.format(response.getFireResistance()) + "%");
        fireLabel.setColor(response.getFireResistance() > 0 ? Color.GREEN : Color.WHITE);

        energyLabel.setText(GameConfig.decimalFormat.format(response.getEnergyResistance()) + "%");
        energyLabel.setColor(response.getEnergyResistance() > 0 ? Color.GREEN : Color.WHITE);

        natureLabel.setText(GameConfig.decimalFormat.format(response.getPoisonResistance()) + "%");
        natureLabel.setColor(response.getPoisonResistance() > 0 ? Color.GREEN : Color.WHITE);

        iceLabel.setText(GameConfig.decimalFormat.format(response.getIceResistance()) + "%");
        iceLabel.setColor(response.getIceResistance() > 0 ? Color.GREEN : Color.WHITE);

        deathLabel.setText(GameConfig.decimalFormat.format(response.getDeathResistance()) + "%");
        deathLabel.setColor(response.getDeathResistance() > 0 ? Color.GREEN : Color.WHITE);

        holyLabel.setText(GameConfig.decimalFormat.format(response.getHolyResistance()) + "%");
        holyLabel.setColor(response.getHolyResistance() > 0 ? Color.GREEN : Color.WHITE);

        manaLabel.setText(GameConfig.decimalFormat.format(response.getManaResistance()) + "%");
        manaLabel.setColor(response.getManaResistance() > 0 ? Color.GREEN : Color.WHITE);

        eliteLabel.setText(GameConfig.decimalFormat.format(response.getEliteDamageResistance()) + "%");
        eliteLabel.setColor(response.getEliteDamageResistance() > 0 ? Color.GREEN : Color.WHITE);
    }
}
