/*
 * A vertical list of spell description rows for the spells the current player's vocation can
 * learn, ordered by required level. Each row is held both in a list and in a button group, so only
 * one row can be selected at a time. Callers attach a change listener, select rows by SpellType
 * and call evaluateAvailableSpells to enable the rows whose level requirement the player meets.
 * The set of rows is fixed when the list is built, so it does not follow later vocation changes.
 */
package uk.co.solrotix.mirage.client.ui.component.hotkeys.set;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.PlayerData;
import uk.co.solrotix.mirage.client.ui.component.tablebutton.SelectableTableButtonGroup;
import uk.co.solrotix.mirage.shared.statics.SpellType;

public class SpellList extends Table {

    private static final Logger log = LoggerFactory.getLogger(SpellList.class);

    private final MirageGame mirageGame;

    private final List<SpellDescriptionButton> spellDescriptionButtons;
    /**
     * Keeps the single active selection among the rows and forwards changes to the listener set by
     * setChangeListener.
     */
    private final SelectableTableButtonGroup<SpellDescriptionButton> selectableTableButtonGroup;

    public List<SpellDescriptionButton> getSpellDescriptionButtons() {
        return spellDescriptionButtons;
    }

    public SpellList(MirageGame mirageGame) {

        super(mirageGame.getAssetController().getSkin());

        this.mirageGame = mirageGame;
        this.spellDescriptionButtons = new ArrayList<>();
        this.selectableTableButtonGroup = new SelectableTableButtonGroup<>();

        // The spell types are copied into an ArrayList that is sorted here instead of sorting the
        // enum values array itself.
        List<SpellType> spellTypes = new ArrayList<>(Arrays.asList(SpellType.values()));

        // Sorts in ascending order of required level. Collections.sort is stable, so spells with
        // equal levels keep their enum declaration order.
        Collections.sort(spellTypes, (o1, o2) -> {
            if (o1.getLevelRequired() > o2.getLevelRequired()) {
                return 1;
            }

            if (o1.getLevelRequired() == o2.getLevelRequired()) {
                return 0;
            }

            return -1;
        });

        PlayerData playerData = mirageGame.getPlayerData();

        spellTypes.forEach(spellType -> {
            // A spell gets a row only if the player can learn it and the player's current vocation
            // is one of its vocations.
            if(spellType.isPlayerLearnable() && spellType.getVocations().contains(playerData.getVocation())) {
                SpellDescriptionButton spellDescriptionButton = new SpellDescriptionButton(spellType, mirageGame);
                spellDescriptionButtons.add(spellDescriptionButton);
                selectableTableButtonGroup.addButton(spellDescriptionButton);

                // Each row fills the width and sits on its own line, with 10 units of spacing
                // below it.
                this.add(spellDescriptionButton).expandX().fillX().padBottom(10).row();
            }
        });
    }

    public SpellDescriptionButton getActiveButton() {
        return selectableTableButtonGroup.getActiveButton();
    }

    public void setChangeListener(ChangeListener changeListener) {
        selectableTableButtonGroup.setChangeListener(changeListener);
    }

    /**
     * If the spell has no row, for example because another vocation owns it, null is both passed
     * to the group and returned.
     */
    public SpellDescriptionButton setSelectedSpell(SpellType spellType) {
        SpellDescriptionButton spellDescriptionButton = getSpellDescriptionButton(spellType);
        selectableTableButtonGroup.setActiveButton(spellDescriptionButton);
        return spellDescriptionButton;
    }

    public SpellDescriptionButton getSpellDescriptionButton(SpellType spellType) {
        // Uses a linear scan over the rows in sorted order, returning the first one with that
        // spell type, or null if there is none.
        for(SpellDescriptionButton spellDescriptionButton : spellDescriptionButtons) {
            if(spellDescriptionButton.getSpellType() == spellType) {
                return spellDescriptionButton;
            }
        }

        return null;
    }

    /**
     * When disableAll is true every row is disabled. Otherwise a row is enabled when its required
     * level is at or below the player's level. For example, a level 10 player gets a level 10
     * spell enabled and a level 12 spell disabled.
     */
    public void evaluateAvailableSpells(boolean disableAll) {
        PlayerData playerData = mirageGame.getPlayerData();

        spellDescriptionButtons.forEach((spellDescriptionButton) -> {

            boolean enabled = false;

            if(disableAll) {
                spellDescriptionButton.setEnabled(false);
                // Returning from the lambda skips the level check for this row only, then moves on
                // to the next one.
                return;
            }
            if(spellDescriptionButton.getSpellType().getLevelRequired() <= playerData.getLevel()) {
                enabled = true;
            }

            spellDescriptionButton.setEnabled(enabled);
        });
    }

}
