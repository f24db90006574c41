/*
 * Builds a selectable tooltip row describing one spell, passing white and yellow to the
 * SelectableButton base. The spell's icon sits on the left. On the right is a table with name and
 * level, then mana cost, cooldown and experience reward, then the wrapped description, then any
 * required weapons. All content is fixed at construction from the spell passed in.
 */
package app.ui2;

import app.ClientGame;
import app.ability.SpellType;
import app.ability.WeaponType;
import app.assets.GameAssetManager;
import app.item.type.CharacterClass;
import app.tooltip.SelectableButton;

import client.visuals.ColorPalette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import lombok.Getter;

public class AbilityTooltip extends SelectableButton {

    @Getter
    private final SpellType ability;

    public AbilityTooltip(SpellType ability, ClientGame context) {
        super(Color.WHITE, Color.YELLOW, context);

        this.ability = ability;
        GameAssetManager gameAssetManager = context.getAssetManager();
        Skin skin = gameAssetManager.getSkin();

        Image iconImg = new Image(gameAssetManager.getSpellRegion(ability));
        Label abilityName = new Label(ability.getName(), skin);
        abilityName.setColor(Color.YELLOW);

        Label abilityLevel = new Label("lvl " + ability.getLevel(), skin);
        abilityLevel.setColor(Color.GOLDENROD);

        Label mana = new Label(ability.getManaCost() + " mana", skin);
        mana.setColor(Color.SKY);
        Label seconds = new Label(ability.getCooldown() + " seconds", skin);
        seconds.setColor(Color.LIGHT_GRAY);

        // Starts empty and stays empty when the spell has no skill type. It is still added to the
        // stats row.
        Label expReward = new Label("", skin);
        // A null experience value means the per-type default: 1 for melee, distance and defence,
        // or a value derived from mana for magic.
        Integer experiencePerUse = ability.getExperiencePerUse();
        if (ability.getSkillType() != null) {
            switch (ability.getSkillType()) {
                case MELEE:
                    expReward.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
                    expReward.setText("+" + (experiencePerUse == null ? 1 : experiencePerUse) + " Melee Exp");
                    break;
                case DISTANCE:
                    expReward.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));
                    expReward.setText("+" + (experiencePerUse == null ? 1 : experiencePerUse) + " Distance Exp");
                    break;
                case MAGIC:
                    if (experiencePerUse == null) {
                        // default magic exp is derived from the mana cost
                        experiencePerUse = ability.getManaCost() / 20;
                    }
                    // With no explicit value, a mana cost of 45 gives 45 / 20 = 2 by integer
                    // division. Any cost under 20 gives 0, and the label stays blank.
                    if (experiencePerUse > 0) {
                        expReward.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));
                        expReward.setText("+" + experiencePerUse + " Magic Exp");
                    }
                    break;
                case DEFENCE:
                    // Defence is the only case that sets no colour, so its text keeps the label's
                    // skin colour.
                    expReward.setText("+" + (experiencePerUse == null ? 1: experiencePerUse) + " Defence Exp");
                    break;
            }
        }

        Label description = new Label(ability.getDescription(), skin);
        description.setWrap(true);

        Table manaSecondsTab = new Table();
        manaSecondsTab.add(mana).padRight(10);
        manaSecondsTab.add(seconds).padRight(10);
        manaSecondsTab.add(expReward).expandX().left();

        Table lbs = new Table(skin);
        lbs.top();
        lbs.add(abilityName).expandX().left().padRight(5);
        lbs.add(abilityLevel).expandX().right();

        lbs.row();
        // Spanning both columns lets the stats row and the description use the full width under
        // name and level.
        lbs.add(manaSecondsTab).expandX().colspan(2).left();
        lbs.row();
        // fillX gives the wrapped description the column's width to wrap against.
        lbs.add(description).expandX().fillX().colspan(2).left();

        if (!ability.getRequiredWeapons().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (WeaponType weaponType : ability.getRequiredWeapons()) {
                builder.append(weaponType.getLabel()).append(", ");
            }
            // Drops the trailing ", " left by the loop, so weapons Sword and Axe build "Sword,
            // Axe, " and become "Sword, Axe". The isEmpty check above keeps this from running on
            // an empty builder.
            String requirements = builder.substring(0, builder.length() - 2);

            Label reqLabel = new Label(requirements, skin);
            reqLabel.setColor(Color.GOLDENROD);

            lbs.row();
            lbs.add(reqLabel).expandX().colspan(2).left();
        }

        // The icon is fixed at 75 by 75. The text table takes the remaining width and aligns to
        // the top.
        add(iconImg).size(75).padRight(10);
        add(lbs).top().expandX().fillX();
    }

}
