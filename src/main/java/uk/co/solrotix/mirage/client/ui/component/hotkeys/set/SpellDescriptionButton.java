/*
 * A selectable row that describes one spell, with its sprite on the left and a table of details on
 * the right. The details are the name and required level, a stats line with mana cost, cooldown
 * and skill experience gained, a wrapping description and, if the spell has any, the weapon types
 * it needs. All of the content is built once in the constructor from the SpellType, and only the
 * spell type itself is kept.
 */
package uk.co.solrotix.mirage.client.ui.component.hotkeys.set;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.ui.component.tablebutton.SelectableTableButton;
import uk.co.solrotix.mirage.shared.statics.SpellType;
import uk.co.solrotix.mirage.shared.statics.Vocation;
import uk.co.solrotix.mirage.shared.statics.WeaponType;

public class SpellDescriptionButton extends SelectableTableButton {
    private final SpellType spellType;

    public SpellType getSpellType() {
        return spellType;
    }

    public SpellDescriptionButton(SpellType spellType, MirageGame mirageGame) {
        // White is the normal tint and yellow the selected tint used by the selectable base row.
        super(Color.WHITE, Color.YELLOW, mirageGame);

        this.spellType = spellType;
        AssetController assetController = mirageGame.getAssetController();
        Skin skin = assetController.getSkin();

        Image spellImage = new Image(assetController.getSpellSprite(spellType));
        Label spellName = new Label(spellType.getName(), skin);
        spellName.setColor(Color.YELLOW);
        Label levelRequired = new Label("lvl " + spellType.getLevelRequired(), skin);
        levelRequired.setColor(Color.GOLDENROD);
        Label manaCost = new Label(spellType.getManaCost() + " mana", skin);
        manaCost.setColor(Color.SKY);
        Label cooldown = new Label(spellType.getCooldown() + " seconds", skin);
        cooldown.setColor(Color.LIGHT_GRAY);

        // Created empty so the stats table always has its third cell; it stays blank when the
        // spell grants no experience or has no experience type.
        Label expGain = new Label("", skin);

        // The spell may leave this null, and each case below then picks a default.
        Integer skillExp = spellType.getSkillExperience();

        if(spellType.getSkillExperienceType() != null) {
            switch (spellType.getSkillExperienceType()) {
                case MAGIC:
                    // Magic experience defaults to a fifth of the mana cost, using integer
                    // division. For example, 45 mana gives +2, while 19 mana gives 0.
                    if(skillExp == null) {
                        skillExp = spellType.getManaCost() / 20;
                    }

                    // A zero result hides the text entirely, unlike the other experience types,
                    // which always show a value.
                    if(skillExp > 0) {
                        expGain.setColor(Vocation.MAGE.color);
                        expGain.setText("+" + skillExp + " Magic Exp");
                    }
                    break;
                case DISTANCE:
                    // Distance, melee and defence default to +1 when the spell gives no amount.
                    expGain.setColor(Vocation.RANGER.color);
                    expGain.setText("+" + (skillExp == null ? 1 : skillExp) + " Distance Exp");
                    break;
                case MELEE:
                    expGain.setColor(Vocation.KNIGHT.color);
                    expGain.setText("+" + (skillExp == null ? 1 : skillExp) + " Melee Exp");
                    break;
                case DEFENCE:
                    // No colour is set here, so the defence text keeps the label's default colour.
                    expGain.setText("+" + (skillExp == null ? 1 : skillExp) + " Defence Exp");
                    break;
            }
        }

        Label description = new Label(spellType.getDescription(), skin);
        description.setWrap(true);

        Table statsTable = new Table();
        statsTable.add(manaCost).padRight(10);
        statsTable.add(cooldown).padRight(10);
        statsTable.add(expGain).expandX().left();

        Table descriptionTable = new Table(skin);
        descriptionTable.top();
        descriptionTable.add(spellName).expandX().left().padRight(5);
        descriptionTable.add(levelRequired).expandX().right();
        descriptionTable.row();
        // The stats line spans both columns of the name and level row beneath it.
        descriptionTable.add(statsTable).expandX().colspan(2).left();
        descriptionTable.row();
        descriptionTable.add(description).expandX().fillX().colspan(2).left();


        if (!spellType.getWeaponTypes().isEmpty()) {

            StringBuilder weaponTypesString = new StringBuilder();

            // Each label is followed by a separator, so the string always ends with an extra comma
            // and space.
            for (WeaponType weaponType : spellType.getWeaponTypes()) {
                weaponTypesString.append(weaponType.getLabel());
                weaponTypesString.append(", ");
            }

            // Drops the trailing two characters. For example, "Sword, Axe, " becomes "Sword, Axe".
            // This is only safe because the list was checked to be non-empty.
            weaponTypesString = new StringBuilder(weaponTypesString.substring(0, weaponTypesString.length() - 2));

            Label weaponTypesLabel = new Label(weaponTypesString.toString(), skin);
            weaponTypesLabel.setColor(Color.GOLDENROD);

            descriptionTable.row();
            descriptionTable.add(weaponTypesLabel).expandX().colspan(2).left();
        }

        // The sprite gets a fixed 75-unit square, and the description table takes the remaining
        // width.
        this.add(spellImage).size(75).padRight(10);
        this.add(descriptionTable).top().expandX().fillX();
    }
}
