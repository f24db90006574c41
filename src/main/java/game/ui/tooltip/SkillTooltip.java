/*
 * Shows a spell's name, level, mana cost, cooldown, experience gain, description and required
 * weapons in a popup. The labels are created once in the constructor and reused. Each setSkill
 * call refills them and rebuilds the layout tables from scratch. With a null spell the table is
 * left empty, and enter never shows it.
 */
package game.ui.tooltip;

import client.visuals.ColorPalette;

import app.ability.SpellType;
import app.ability.WeaponType;
import app.item.type.CharacterClass;


import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.ClientGame;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SkillTooltip extends TooltipBase {

    private final Label nameLabel;
    private final Label levelLabel;
    private final Label manaLabel;
    private final Label timeLabel;
    private final Label expLabel;
    private final Label descriptionLabel;
    private final Label requirementsLabel;

    /**
     * Null until setSkill receives a spell; enter checks it so an empty popup is never shown.
     */
    private SpellType skill;

    public SkillTooltip(Skin skin, ClientGame context) {
        super(skin, "tooltip-pane", context);

        nameLabel = new Label("", skin);
        nameLabel.setColor(Color.YELLOW);
        levelLabel = new Label("", skin);
        levelLabel.setColor(Color.GOLDENROD);
        manaLabel = new Label("", skin);
        manaLabel.setColor(Color.SKY);
        timeLabel = new Label("", skin);
        timeLabel.setColor(Color.LIGHT_GRAY);
        expLabel = new Label("", skin);
        descriptionLabel = new Label("", skin);
        descriptionLabel.setWrap(true);
        requirementsLabel = new Label("", skin);
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        if (skill == null) {
            return;
        }
        super.enter(event, x, y, pointer, fromActor);
    }

    public void setSkill(SpellType skill) {
        this.skill = skill;
        // Without this clear, each call would append another copy of the rows; the reused labels
        // are reattached to fresh tables below.
        table.clear();

        if (skill != null) {
            nameLabel.setText(skill.getName());
            levelLabel.setText("lvl " + skill.getLevel());
            manaLabel.setText(skill.getManaCost() + " mana");
            timeLabel.setText(skill.getCooldown() + " seconds");
            descriptionLabel.setText(skill.getDescription());

            // A null per-use value falls back to 1 for melee, distance and defence, and to a
            // mana-derived amount for magic.
            Integer exp = skill.getExperiencePerUse();
            if (skill.getSkillType() != null) {
                switch (skill.getSkillType()) {
                    case MELEE -> {
                        expLabel.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
                        expLabel.setText("+" + (exp != null ? exp : 1) + " Melee Exp");
                    }
                    case DISTANCE -> {
                        expLabel.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));
                        expLabel.setText("+" + (exp != null ? exp : 1) + " Distance Exp");
                    }
                    case MAGIC -> {
                        if (exp == null) {
                            //like 1 exp per 20 mana spent
                            exp = skill.getManaCost() / 20;
                        }
                        // Zero or less, whether derived or set explicitly, empties the label
                        // instead of showing "+0 Magic Exp".
                        if (exp > 0) {
                            expLabel.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));
                            expLabel.setText("+" + exp + " Magic Exp");
                        } else {
                            expLabel.setText("");
                        }
                    }
                    case DEFENCE -> {
                        expLabel.setText("+" + (exp != null ? exp : 1) + " Defence Exp");
                    }
                }
            } else {
                expLabel.setText("");
            }

            // The mana, cooldown and experience labels sit on one row, and the experience cell
            // takes the spare width, left-aligned.
            Table stats = new Table();
            stats.add(manaLabel).padRight(10);
            stats.add(timeLabel).padRight(10);
            stats.add(expLabel).expandX().left();

            // The first row holds the name on the left and the level on the right; the stats and
            // the description each span both columns below it.
            Table content = new Table(skin);
            content.top();
            content.add(nameLabel).expandX().left().padRight(5);
            content.add(levelLabel).expandX().right();
            content.row();
            content.add(stats).expandX().colspan(2).left();

            content.row();
            // fillX gives the wrapping description the full 400 px width set on the outer cell, so
            // its text breaks within that width.
            content.add(descriptionLabel).expandX().fillX().colspan(2).left();

            if (!skill.getRequiredWeapons().isEmpty()) {
                //using skill weapon
                StringBuilder sb = new StringBuilder();
                for (WeaponType weaponType : skill.getRequiredWeapons()) {
                    sb.append(weaponType.getLabel()).append(", ");
                }
                // Removes the trailing ", " left by the loop. The list is non-empty here, so at
                // least two characters exist; for weapons labelled A and B the result is "A, B".
                String req = sb.substring(0, sb.length() - 2);
                requirementsLabel.setText(req);
                requirementsLabel.setColor(Color.GOLDENROD);
                content.row();
                content.add(requirementsLabel).expandX().colspan(2).left();
            }
            table.add(content).width(400).pad(10);
        }
        // Packing resizes the table to the new rows, or to nothing when the spell is null.
        table.pack();
    }
}
