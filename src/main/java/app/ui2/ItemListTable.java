/*
 * Builds a vertical list of AbilityTooltip entries, one per learnable spell open to the player's
 * vocation, ordered by spell level, and adds each entry to one SelectionGroup. The constructor
 * fixes which entries exist from the player data at that moment. refreshEntries later toggles
 * their enabled state, addEntry selects one by spell, and addChangeListener hands a listener to
 * the selection group.
 */
package app.ui2;

import app.ability.SpellType;
import app.assets.PlayerData;
import app.ClientGame;
import app.tooltip.SelectionGroup;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ItemListTable extends Table {
    private final ClientGame context;
    /**
     * Entries in display order, kept so refreshEntries and findEntry can walk them; the same
     * objects sit in selection and in this table.
     */
    private final List<AbilityTooltip> entries;
    private final SelectionGroup<AbilityTooltip> selection;

    public ItemListTable(ClientGame context) {
        super(context.getAssetManager().getSkin());
        this.context = context;

        entries = new ArrayList<>();
        // The group starts empty; the loop below adds each listed entry.
        selection = new SelectionGroup<>(new AbilityTooltip[0]);

        List<SpellType> spells = new ArrayList<>(Arrays.asList(SpellType.values()));

        // Lowest level first.
        Collections.sort(spells, (b1, b2) -> {
            // Comparing levels 3 and 1 returns 1, so the level-1 spell comes first;
            // Collections.sort is stable, so spells of equal level keep their enum declaration
            // order.
            if(b1.getLevel() > b2.getLevel()) {
                return 1;
            }

            if(b1.getLevel() == b2.getLevel()) {
                return 0;
            }

            return -1;
        });

        PlayerData playerData = context.getPlayerData();

        for(SpellType spell : spells) {
            // Spells skipped here get no entry, so findEntry returns null for them.
            if(!spell.isPlayerLearnable()) {
                continue;
            }

            // Only spells available to the player's vocation are listed.
            if(!spell.getVocations().contains(playerData.getVocation())) {
                continue;
            }

            AbilityTooltip entry = new AbilityTooltip(spell, context);
            entries.add(entry);
            selection.addButton(entry);
            add(entry).expandX().fillX().padBottom(10f).row();
        }
    }

    /**
     * With cooldown true every entry is disabled whatever its level. Otherwise an entry is enabled
     * only when its spell level is at most the player's current level, so at player level 5 a
     * level-5 spell is enabled and a level-7 one is disabled.
     */
    public void refreshEntries(boolean cooldown) {
        PlayerData playerData = context.getPlayerData();

        for(AbilityTooltip entry : entries) {
            boolean finaledEnabled = false;
            if(cooldown) {
                entry.setEnabled(finaledEnabled);
                continue;
            }

            finaledEnabled = entry.getAbility().getLevel() <= playerData.getLevel();
            entry.setEnabled(finaledEnabled);
        }
    }

    /**
     * For a spell with no entry, found is null, and that null is passed to select and returned.
     */
    public AbilityTooltip addEntry(SpellType spell) {
        AbilityTooltip found = findEntry(spell);
        selection.select(found);
        return found;
    }

    /**
     * Linear search comparing spells by identity, in display order.
     */
    public AbilityTooltip findEntry(SpellType spell) {
        for(AbilityTooltip entry : entries) {
            if(entry.getAbility() == spell) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Forwards listener to the selection group that holds every entry.
     */
    public void addChangeListener(ChangeListener listener) {
        selection.setListener(listener);
    }
}
