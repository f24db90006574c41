/*
 * Lists the items of a loot source as toggle thumb buttons, previews how the selection changes the
 * player's carried weight against the limit, and performs a pickup action with the indexes of the
 * selected items. setLoot must run before the panel is used, because it stores the source id and
 * the capacities that calculateNewCapacity and lootSelectedItems read. Every toggle reruns
 * calculateNewCapacity through one shared listener, which recolours the bar and labels and enables
 * the take button only when something is selected and fits. Taking, closing or ESCAPE returns to
 * the main game table and clears the stored source.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.math3.util.Precision;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.pickuploot.PickupLootCallback;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class AndroidLootTable extends AbstractGameTable {
    private Table lootTable;
    private ProgressBar capacityProgressBar;
    private Label currentCapLabel, maxCapLabel;
    private TextButton lootButton, closeButton;

    /**
     * Identifies the loot source; set by setLoot, sent with the selected indexes in the pickup
     * action, and set to null whenever the panel is left.
     */
    private UniqueIdComponent uniqueIdComp;

    /**
     * Holds the buttons in the same order as the items given to setLoot, so a button's position
     * here is the item index sent on pickup.
     */
    private Array<LootButton> lootButtons = new Array<LootButton>();

    /**
     * currentCapacity is the weight carried before this loot and maxCapacity the limit; both come
     * from setLoot.
     */
    private float currentCapacity, maxCapacity;

    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 18.0 shows as 18 and 18.46 as
     * 18.46.
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    /**
     * Created once in constructTable and attached to every loot button, so each toggle recomputes
     * the capacity preview.
     */
    private ChangeListener lootSelectionChangedListener;

    public AndroidLootTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10);
        add(titleTable).expandX().fillX();

        row();

        Label titleLabel = new Label(
            "Loot", skin
        );
        titleLabel.setColor(Color.YELLOW);
        titleTable.add(titleLabel);

        Table contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10);
        add(contentTable).expand();

        row();

        // Receives the item buttons in setLoot and is emptied by reset whenever the panel is left
        // or refilled.
        contentTable.add(lootTable = new Table()).padBottom(20);

        contentTable.row();

        capacityProgressBar = new ProgressBar(skin);
        capacityProgressBar.setBarColor(Color.GRAY);
        capacityProgressBar.setAdjustmentBarColor(Color.GREEN);
        contentTable.add(capacityProgressBar).padBottom(5).height(10).minWidth(200);

        contentTable.row();

        // The three labels read together as, for example, "18 / 20 cap": projected weight, then
        // limit, then this suffix.
        Label capLabel = new Label(" cap", skin);
        capLabel.setColor(Color.LIGHT_GRAY);

        currentCapLabel = new Label("", skin);
        maxCapLabel = new Label("", skin);

        Table labelTable = new Table();
        labelTable.add(currentCapLabel);
        labelTable.add(maxCapLabel);
        labelTable.add(capLabel);

        contentTable.add(labelTable);

        Table footerTable = new Table(skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10);
        add(footerTable).expandX().fillX();

        closeButton = new TextButton("Close", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AndroidLootTable.this.backPressed();
            }
        });
        footerTable.add(closeButton).size(180, 60).expandX().left();

        lootButton = new TextButton("Take Selected", skin);
        lootButton.setColor(Color.GREEN);
        lootButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AndroidLootTable.this.lootSelectedItems();
            }
        });
        footerTable.add(lootButton).size(180, 60).expandX().right();

        lootSelectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AndroidLootTable.this.calculateNewCapacity();
            }
        };
    }

    private void close() {
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());

        uniqueIdComp = null;

        lootTable.reset();

        lootButton.setDisabled(false);
    }

    private void lootSelectedItems() {
        // ENTER and SPACE call this method directly rather than through the button, so this check
        // is what blocks a take when nothing is selected or the selection does not fit.
        if (lootButton.isDisabled()) {
            return;
        }

        lootButton.setDisabled(true);

        ArrayList<Integer> selectionIndexes = new ArrayList<Integer>();

        // Collects the positions of selected buttons in ascending order; with three items and the
        // middle one deselected the list is [0, 2].
        for (int i = 0; i < lootButtons.size; i++) {
            if (lootButtons.get(i).isSelected()) {
                selectionIndexes.add(i);
            }
        }

        // With nothing selected no action is performed, but the panel still closes below.
        if (!selectionIndexes.isEmpty()) {
            mirageGame.perform(
                mirageGame
                    .newAction(PickupLootCallback.class)
                    .build(uniqueIdComp, selectionIndexes)
            );
        }

        // Leaving follows the same steps as backPressed: back to the main game table, forget the
        // source, empty the item row and re-enable the take button for the next opening.
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());

        uniqueIdComp = null;

        lootTable.reset();

        lootButton.setDisabled(false);
    }

    public void setLoot(UniqueIdComponent uniqueIdComp, float currentCapacity, float maxCapacity, ArrayList<ItemDTO> items) {
        this.uniqueIdComp = uniqueIdComp;
        this.currentCapacity = currentCapacity;
        this.maxCapacity = maxCapacity;

        maxCapLabel.setText(" / " + capacityFormat.format(maxCapacity));

        // Drops the previous buttons and disables taking until calculateNewCapacity below decides
        // from the new selection.
        lootButtons.clear();
        lootTable.reset();
        lootButton.setDisabled(true);
        lootButton.setColor(Color.WHITE);

        // Inside this loop the local lootButton is the item button, not the take button field.
        // Every item starts selected, so the first preview assumes everything is taken.
        for (int i = 0; i < items.size(); i++) {
            ItemDTO itemDTO = items.get(i);

            LootButton lootButton = new LootButton(itemDTO, i, mirageGame);
            lootButton.addListener(lootSelectionChangedListener);
            lootButton.setSelected(true);
            lootButton.setToggleButton(true);

            lootButtons.add(lootButton);

            // Only buttons after the first get left padding, so gaps of 10 fall between buttons
            // and none before the first.
            if (i == 0) {
                lootTable.add(lootButton).size(64);
            } else {
                lootTable.add(lootButton).size(64).padLeft(10);
            }
        }

        // Float division, so a maxCapacity of zero yields Infinity or NaN here instead of an
        // exception.
        capacityProgressBar.setPercentFull(currentCapacity / maxCapacity);
        capacityProgressBar.setAdjustmentPercentFull(0f);

        calculateNewCapacity();

        mirageGame.perform(
            mirageGame
                .newAction(PlayerEmoteRequest.class)
                .build(Emote.NONE)
        );
    }

    /**
     * Adds the weight of every selected item to the carried weight and picks one of three display
     * states. An item with more than one stack counts weight times stacks, any other counts its
     * weight once. Example: carried 10.5, limit 20, one selected item of weight 2.5 with 3 stacks
     * gives 10.5 + 7.5 = 18, shown as 18, a 0.9 green bar and an enabled button; selecting another
     * item of weight 3 reaches 21, over 20, turning everything red and disabling taking.
     */
    private void calculateNewCapacity() {
        float newCapacity = currentCapacity;
        boolean anySelected = false;

        // The loop variable shadows the take button field; after the loop, lootButton again means
        // the take button.
        for (LootButton lootButton : lootButtons) {
            if (lootButton.isSelected()) {
                anySelected = true;
                newCapacity +=
                    lootButton.getItemDTO().getStacks() > 1 ?
                        lootButton.getItemDTO().getItemDefinitionDTO().getWeight() * lootButton.getItemDTO().getStacks() :
                        lootButton.getItemDTO().getItemDefinitionDTO().getWeight();
            }
        }

        // Rounding to two decimals keeps float sums of fractional weights from printing long
        // fractions or landing just above the limit in the comparison below.
        newCapacity = Precision.round(newCapacity, 2);

        currentCapLabel.setText(capacityFormat.format(newCapacity));

        // An empty selection is checked first, so a player already over the limit who selects
        // nothing sees yellow rather than red.
        if (!anySelected) {
            capacityProgressBar.setAdjustmentPercentFull(0f);
            lootButton.setDisabled(true);
            lootButton.setColor(Color.YELLOW);
            capacityProgressBar.setAdjustmentBarColor(Color.GREEN);
            currentCapLabel.setColor(Color.WHITE);
        } else if (newCapacity > maxCapacity) {
            // Over the limit the adjustment bar is drawn full rather than beyond its end.
            capacityProgressBar.setAdjustmentPercentFull(1f);
            lootButton.setDisabled(true);
            lootButton.setColor(Color.RED);
            capacityProgressBar.setAdjustmentBarColor(Color.RED);
            currentCapLabel.setColor(Color.RED);
        } else {
            capacityProgressBar.setAdjustmentPercentFull(newCapacity / maxCapacity);
            lootButton.setDisabled(false);
            lootButton.setColor(Color.GREEN);
            capacityProgressBar.setAdjustmentBarColor(Color.GREEN);
            currentCapLabel.setColor(Color.GREEN);
        }
    }

    @Override
    public boolean processKeyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                lootSelectedItems();
                return true;
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void backPressed() {
        // The same reset as after a take, with no action performed.
        ingameScreen.setActiveTable(ingameScreen.getMainGameTable());

        uniqueIdComp = null;

        lootTable.reset();

        lootButton.setDisabled(false);
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    /**
     * Toggle thumb for one loot item; it records its position in the item list and can be
     * deselected, so items can be left behind.
     */
    private class LootButton extends ItemSelectionThumbButton {
        private int index;

        public LootButton(ItemDTO itemDTO, int index, MirageGame mirageGame) {
            super(itemDTO, AndroidLootTable.this.skin, mirageGame, false);

            this.index = index;

            setDeselectable(true);
        }
    }
}
