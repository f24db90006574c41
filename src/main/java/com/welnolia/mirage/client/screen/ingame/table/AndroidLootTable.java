/*
 * Lets the player choose which items to take from a loot source, checking the choice against
 * carrying capacity before sending a pickup request. setLoot stores the source's UniqueIdComponent
 * and the capacity figures, rebuilds one toggle button per item, all selected at first, and
 * recalculates. Each selection change reaches calculateNewCapacity through a shared listener,
 * which updates the label, the progress bar and the Take Selected button. lootSelectedItems sends
 * the positions of the selected buttons, returns to the Android game table and clears the stored
 * source.
 */
package com.welnolia.mirage.client.screen.ingame.table;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.PickupLootCallback;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.EmoteType;

import java.text.DecimalFormat;

public class AndroidLootTable extends AbstractGameTable {

    /**
     * Identifies the loot source; set by setLoot and cleared to null after taking or closing.
     */
    private UniqueIdComponent uniqueIdComp;
    private TextButton closeButton;
    private TextButton lootButton;
    private ProgressBar capacityProgressBar;
    private Label currentCapLabel;
    private Label maxCapLabel;
    private Table lootTable;
    /**
     * Kept in the same order as the loot array given to setLoot; cleared only when setLoot runs
     * again.
     */
    private Array<LootButton> lootButtons = new Array<LootButton>();
    /**
     * One listener shared by every LootButton and created in constructTable, so setLoot must not
     * run before the table is built.
     */
    private ChangeListener lootSelectionChangedListener;
    private float currentCapacity;
    private float maxCapacity;
    /**
     * Prints at most two decimals and drops trailing zeros; for example 40 prints as "40" and 12.5
     * as "12.5".
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    public AndroidLootTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        /*
            ********
             HEADER
            ********
         */
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("Loot", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        /*
            ***********
             ITEM LIST
            ***********
         */
        Table centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10f);
        add(centreTable).expand();
        row();

        lootTable = new Table();
        centreTable.add(lootTable).padBottom(20f);
        centreTable.row();

        capacityProgressBar = new ProgressBar(skin);
        capacityProgressBar.setBarColor(Color.GRAY);
        capacityProgressBar.setAdjustmentBarColor(Color.GREEN);
        centreTable.add(capacityProgressBar).padBottom(5f).height(10f).minWidth(200f);
        centreTable.row();

        Label capLabel = new Label(" cap", skin);
        capLabel.setColor(Color.LIGHT_GRAY);
        currentCapLabel = new Label("", skin);
        maxCapLabel = new Label("", skin);
        Table lootLabelTable = new Table();
        lootLabelTable.add(currentCapLabel);
        lootLabelTable.add(maxCapLabel);
        lootLabelTable.add(capLabel);
        centreTable.add(lootLabelTable);

        /*
            *************
             BUTTON AREA
            *************
         */
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Close", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
                // Same cleanup as the end of lootSelectedItems, but no request is sent.
                uniqueIdComp = null;
                lootTable.reset();
                lootButton.setDisabled(false);
            }
        });
        buttonTable.add(closeButton).size(180f, 60f).expandX().left();

        lootButton = new TextButton("Take Selected", skin);
        lootButton.setColor(Color.GREEN);
        lootButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lootSelectedItems();
            }
        });

        buttonTable.add(lootButton).size(180f, 60f).expandX().right();

        lootSelectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                calculateNewCapacity();
            }
        };
    }

    private void lootSelectedItems() {
        lootButton.setDisabled(true);

        Array<Integer> itemsToPickUp = new Array<Integer>();
        for (int i=0; i<lootButtons.size; i++) {
            if (lootButtons.get(i).isSelected()) {
                // Stores the button's position, which equals the item's index in the loot array
                // passed to setLoot.
                itemsToPickUp.add(i);
            }
        }

        // With nothing selected no request is sent, but the table still closes below.
        if (itemsToPickUp.size != 0) {
            gameController.getConnection().getCallback(PickupLootCallback.class).load(uniqueIdComp, itemsToPickUp).send();
        }

        ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
        uniqueIdComp = null;
        lootTable.reset();
        lootButton.setDisabled(false);
    }

    public void setLoot(UniqueIdComponent uniqueIdComp, float currentCapacity, float maxCapacity, Array<ItemDTO> loot) {
        this.uniqueIdComp = uniqueIdComp;
        this.currentCapacity = currentCapacity;
        this.maxCapacity = maxCapacity;
        maxCapLabel.setText(" / "+capacityFormat.format(maxCapacity));

        // Clears both the list and the visible cells, so buttons from an earlier source neither
        // show nor count.
        lootButtons.clear();
        lootTable.reset();

        lootButton.setDisabled(true);
        lootButton.setColor(Color.WHITE);

        for (int i=0; i<loot.size; i++) {
            // Inside this loop, lootButton names the new item button and hides the Take Selected
            // field of the same name.
            LootButton lootButton = new LootButton(loot.get(i), i, gameController);
            lootButton.addListener(lootSelectionChangedListener);
            lootButton.setSelected(true);
            lootButton.setToggleButton(true);
            lootButtons.add(lootButton);

            // Only the first button has no left padding, which gives a row of 64-pixel icons
            // spaced 10 apart.
            if (i == 0) {
                lootTable.add(lootButton).size(64f);
            } else {
                lootTable.add(lootButton).size(64f).padLeft(10f);
            }
        }

        // The grey bar shows the weight already carried; calculateNewCapacity sets the adjustment
        // bar just after.
        capacityProgressBar.setPercentFull(currentCapacity / maxCapacity);
        capacityProgressBar.setAdjustmentPercentFull(0f);
        calculateNewCapacity();
        gameController.getConnection().getCall(SetEmoteCall.class).load(EmoteType.NONE).send();
    }

    /**
     * Adds the weight of every selected item to the carried weight and sets the colours. Example:
     * carrying 40 of 100 with two items selected, a stack of 4 weighing 2.5 each and a single item
     * weighing 5, gives 40 + 10 + 5 = 55. The label then reads "55" in green, the adjustment bar
     * sits at 0.55 and Take Selected is enabled. Selecting more to reach 110 turns all three red,
     * fills the bar and disables the button.
     */
    private void calculateNewCapacity() {
        float newCapacity = currentCapacity;
        boolean selected = false;

        for (LootButton lootButton : lootButtons) {
            if (lootButton.isSelected()) {
                // A stack count of one or less adds the weight of one item.
                if (lootButton.getItemDTO().getStacks() > 1) {
                    newCapacity += lootButton.getItemDTO().getItemDefinitionDTO().getWeight() * lootButton.getItemDTO().getStacks();
                } else {
                    newCapacity += lootButton.getItemDTO().getItemDefinitionDTO().getWeight();
                }

                selected = true;
            }
        }

        currentCapLabel.setText(capacityFormat.format(newCapacity));
        // With nothing selected, the button is disabled and yellow, and the label shows the
        // unchanged carried weight in white.
        if (!selected) {
            capacityProgressBar.setAdjustmentPercentFull(0f);
            lootButton.setDisabled(true);
            lootButton.setColor(Color.YELLOW);

            capacityProgressBar.setAdjustmentBarColor(Color.GREEN);
            currentCapLabel.setColor(Color.WHITE);

        } else if (newCapacity > maxCapacity) {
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
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int keyCode) {
        boolean handled;

        switch (keyCode) {
            case Input.Keys.ENTER:
                // Enter takes the same path as Take Selected, including sending the request and
                // closing.
                lootSelectedItems();
                handled = true;
                break;

            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void backPressed() {
        // Only switches tables; unlike Close, it leaves uniqueIdComp and the item buttons in
        // place.
        ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
    }

    /**
     * Item button bound to one ItemDTO, made deselectable so a click can drop that item from the
     * selection.
     */
    private class LootButton extends ItemSelectionThumbButton {
        private int index;

        public LootButton(ItemDTO dto, int index, GameController gameController) {
            super(dto, skin, gameController, false);
            this.index = index;

            setDeselectable(true);
        }
    }
}
