/*
 * Runs the inventory panel of the Android character screen: a vertically scrolling grid of item
 * thumb buttons, a summary column for the selected item, and a bottom strip showing carrying
 * capacity and gold, silver and copper. constructTable builds every widget once, and layout places
 * them into this table. append and removeItem keep the grid in step with item lists and capacity
 * values passed in from outside. The eat, drink, destroy and hotkey buttons act on the item of the
 * selection group's active button. Eating and drinking send a connection callback, and on success
 * they write the cooldown system's field, which the CooldownButton polls on every draw to show a
 * countdown.
 */
package com.welnolia.mirage.client.screen.ingame.table.character;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.system.engine.CooldownSystem;
import com.welnolia.mirage.client.network.event.callback.CallbackRunnable;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.DrinkItemCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.EatItemCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.SetHotkeyCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidDestroyItemTable;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.item.ItemFlowLayout;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.CooldownType;
import com.welnolia.mirage.client.type.ItemLocation;
import com.welnolia.mirage.client.type.ItemType;

import java.text.DecimalFormat;

public class InventoryTable extends AbstractAndroidCharacterTable {
    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ScrollPane scrollPane;
    private ItemSummaryTable itemSummaryTable;
    private ChangeListener selectionChangedListener;
    private CooldownButton eatFoodBtn;
    private CooldownButton drinkPotionBtn;
    private TextButton destroyItemBtn;
    private TextButton hotkeyABtn;
    private TextButton hotkeyBBtn;
    private Table hotkeyTable;
    private Table southTable;
    private Label capStatsLabel;
    /**
     * The "##.##" pattern prints at most two decimals and drops trailing zeros, so 12.50 shows as
     * "12.5" and 3.456 rounds to "3.46".
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");
    /**
     * currentCapacity and maxCapacity are kept between calls so that setCapacity can be passed -1
     * to leave either one unchanged.
     */
    private float currentCapacity;
    private float maxCapacity;
    private ProgressBar capacityProgressBar;
    /**
     * Total money in copper units; setCurrency splits it into the three labels.
     */
    private long currency;
    private Label goldLabel;
    private Label silverLabel;
    private Label copperLabel;
    private CooldownSystem cooldownSystem;

    public InventoryTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        // A single CooldownSystem instance is shared by both cooldown buttons and their click
        // listeners, so the same timer drives both the countdown display and the click guard.
        cooldownSystem = gameController.getIngameEngine().getSystem(CooldownSystem.class);
        itemFlowLayout = new ItemFlowLayout<>(skin);
        // This one listener is attached to every thumb button created in append.
        selectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // When the changed actor is already the active button, only the summary is
                // refreshed. Otherwise the summary's action buttons are chosen by item type and
                // the item is shown.
                if (itemFlowLayout.getItemSelectionGroup().getActiveButton() != null && itemFlowLayout.getItemSelectionGroup().getActiveButton() == actor) {
                    itemSummaryTable.refresh();
                } else {
                    ItemDTO selectedItem = ((ItemSelectionThumbButton) actor).getItemDTO();
                    // Food and potions get their consume button plus destroy and the hotkey row.
                    // Every other type gets only destroy.
                    if (selectedItem.getItemDefinitionDTO().getItemType() == ItemType.FOOD) {
                        itemSummaryTable.setButtons(eatFoodBtn, destroyItemBtn, hotkeyTable);
                    } else if (selectedItem.getItemDefinitionDTO().getItemType() == ItemType.POTION) {
                        itemSummaryTable.setButtons(drinkPotionBtn, destroyItemBtn, hotkeyTable);
                    } else {
                        itemSummaryTable.setButtons(destroyItemBtn);
                    }
                    itemSummaryTable.selectItem(selectedItem, null);
                }
            }
        };
        scrollPane = new ScrollPane(itemFlowLayout, skin, "android");
        // Horizontal scrolling is disabled, so the flow layout wraps within the pane's width and
        // scrolls only vertically.
        scrollPane.setScrollingDisabled(true, false);
        eatFoodBtn = new CooldownButton("Eat", skin, cooldownSystem, Color.GREEN, ItemType.FOOD);
        eatFoodBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A click does nothing while the food cooldown is nonzero. During the request the
                // button is disabled and shows a yellow "Eating...".
                if (cooldownSystem.getCooldown(ItemType.FOOD) == 0) {
                    eatFoodBtn.setDisabled(true);
                    eatFoodBtn.setColor(Color.YELLOW);
                    eatFoodBtn.setText("Eating...");
                    gameController.getConnection()
                            .getCallback(EatItemCallback.class)
                            .load(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO(), new CallbackRunnable() {
                                @Override
                                public void onCallbackCompleted(boolean successful) {
                                    // The button is restored whether or not the request succeeded.
                                    // On success the food timer is set to the full FOOD period,
                                    // and on the next draw the CooldownButton sees the change and
                                    // switches to the countdown.
                                    eatFoodBtn.setDisabled(false);
                                    eatFoodBtn.setColor(Color.GREEN);
                                    eatFoodBtn.setText("Eat");

                                    if (successful) {
                                        cooldownSystem.food = CooldownType.FOOD.period;
                                    }
                                }
                            })
                            .send();
                }
            }
        });
        this.drinkPotionBtn = new CooldownButton("Drink", skin, cooldownSystem, Color.GREEN, ItemType.POTION);
        drinkPotionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // This mirrors the eat flow, but uses the POTION cooldown, DrinkItemCallback and
                // the potion timer.
                if (cooldownSystem.getCooldown(ItemType.POTION) == 0) {
                    drinkPotionBtn.setDisabled(true);
                    drinkPotionBtn.setColor(Color.YELLOW);
                    drinkPotionBtn.setText("Drinking...");
                    gameController.getConnection()
                            .getCallback(DrinkItemCallback.class)
                            .load(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO(), new CallbackRunnable() {
                                @Override
                                public void onCallbackCompleted(boolean successful) {
                                   drinkPotionBtn.setDisabled(false);
                                    drinkPotionBtn.setColor(Color.GREEN);
                                    drinkPotionBtn.setText("Drink");

                                    if (successful) {
                                        cooldownSystem.potion = CooldownType.POTION.period;
                                    }
                                }
                            })
                            .send();
                }
            }
        });
        destroyItemBtn = new TextButton("Destroy", skin);
        destroyItemBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Destroy does not remove the item here. It hands the selected item to the
                // screen's destroy table and makes that table active.
                AndroidDestroyItemTable androidDestroyItemTable = ingameScreen.getAndroidDestroyItemTable();
                androidDestroyItemTable.setItem(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO());
                ingameScreen.setActiveTable(androidDestroyItemTable);
            }
        });
        hotkeyABtn = new TextButton("A", skin);
        hotkeyABtn.setColor(Color.YELLOW);
        hotkeyABtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The selected item's definition is sent rather than the item instance, paired
                // with slot HOTKEY_A. No completion handler is given.
                gameController.getConnection()
                        .getCallback(SetHotkeyCallback.class)
                        .load(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO().getItemDefinitionDTO(), SetHotkeyCallback.Hotkey.HOTKEY_A)
                        .send();
            }
        });
        hotkeyBBtn = new TextButton("B", skin);
        hotkeyBBtn.setColor(Color.SKY);
        hotkeyBBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // This is the same as hotkey A but with slot HOTKEY_B.
                gameController.getConnection()
                        .getCallback(SetHotkeyCallback.class)
                        .load(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO().getItemDefinitionDTO(), SetHotkeyCallback.Hotkey.HOTKEY_B)
                        .send();
            }
        });
        // Both hotkey buttons expand to share the row's width, with a 10-pixel gap before B.
        hotkeyTable = new Table();
        hotkeyTable.add(hotkeyABtn).expand().fill();
        hotkeyTable.add(hotkeyBBtn).expand().fill().padLeft(10);

        itemSummaryTable = new ItemSummaryTable(skin, "No Items carried", gameController, false);
        // Passing null puts the summary in its empty state until an item is selected.
        itemSummaryTable.selectItem(null, null);
        Label capLabel = new Label(" cap", skin);
        capLabel.setColor(Color.LIGHT_GRAY);
        capStatsLabel = new Label("", skin);
        capacityProgressBar = new ProgressBar(skin);
        capacityProgressBar.setBarColor(Color.GRAY);
        // The currency icons come from the asset controller's regions, and the label colours come
        // from the named entries in the Colors registry.
        Image goldImage = new Image(gameController.getAssetController().findRegion("gold"));
        goldLabel = new Label("0", skin);
        goldLabel.setColor(Colors.get("gold"));
        Image silverImage = new Image(gameController.getAssetController().findRegion("silver"));
        silverLabel = new Label("0", skin);
        silverLabel.setColor(Colors.get("silver"));
        Image copperImage = new Image(gameController.getAssetController().findRegion("copper"));
        copperLabel = new Label("0", skin);
        copperLabel.setColor(Colors.get("copper"));
        // The strip is a single row: capacity numbers, " cap", a progress bar that takes the
        // leftover width, then an icon and amount for each coin.
        southTable = new Table();
        southTable.add(capStatsLabel).height(20).padLeft(3);
        southTable.add(capLabel).height(20);
        southTable.add(capacityProgressBar).height(20).fillX().expandX().padLeft(10);
        southTable.add(goldImage).size(20).padLeft(15);
        southTable.add(goldLabel).padLeft(5);
        southTable.add(silverImage).size(20).padLeft(10);
        southTable.add(silverLabel).padLeft(5);
        southTable.add(copperImage).size(20).padLeft(10);
        southTable.add(copperLabel).padLeft(5).padRight(5);
    }

    /**
     * The table is rebuilt from scratch each time. The summary is a fixed 160-wide column at the
     * top left, the grid fills the rest of the first row, and the strip spans both columns below.
     */
    private void layout(boolean horizontal) {
        clear();
        add(itemSummaryTable).top().left().padRight(10).width(160);
        add(scrollPane).expand().fill();
        row();
        add(southTable).colspan(2).padTop(10).fillX().expandX();
    }

    @Override
    public void resize(int width, int height) {
        // The orientation is recomputed from the new size on every resize.
        layout(width > height);
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public void refresh() {

    }

    /**
     * Any value greater than -1 replaces the stored one. The bar fill is current divided by max,
     * so 30 of 120 gives 0.25 and the label "30 / 120".
     */
    public void setCapacity(float newCurrentCapacity, float newMaxCapacity) {
        if (newCurrentCapacity > -1) {
            currentCapacity = newCurrentCapacity;
        }
        if (newMaxCapacity > -1) {
            maxCapacity = newMaxCapacity;
        }
        capacityProgressBar.setPercentFull(currentCapacity / maxCapacity);
        capStatsLabel.setText(capacityFormat.format(currentCapacity) + " / " + capacityFormat.format(maxCapacity));
    }

    /**
     * Capacity is reduced locally, without new values from outside, and then redrawn through the
     * -1 sentinels. For example, 50 minus 0.5 gives "49.5 / 120".
     */
    public void arrowFired(float arrowCap) {
        currentCapacity -= arrowCap;
        setCapacity(-1, -1);
    }

    public void append(Array<ItemDTO> newItemDTOs, float currentCapacity, float maxCapacity) {
        // Capacity is applied before the items, so it updates even when no item in the list
        // qualifies.
        setCapacity(currentCapacity, maxCapacity);
        OUTER:
        for (ItemDTO newItemDTO : newItemDTOs) {
            // Null entries and items whose location is not the inventory are skipped.
            if (newItemDTO != null && newItemDTO.getItemLocation() == ItemLocation.INVENTORY.id) {
                // A stackable item already shown under the same item id only has its stack count
                // updated. continue OUTER then moves to the next new item without creating a
                // button.
                if (newItemDTO.getItemDefinitionDTO().isStackable()) {
                    for (ItemSelectionThumbButton itemDTOButton : itemFlowLayout.getItemSelectionGroup().getButtons()) {
                        if (itemDTOButton.getItemDTO().getItemId() == newItemDTO.getItemId()) {
                            itemDTOButton.getItemDTO().setStacks(newItemDTO.getStacks());
                            continue OUTER;
                        }
                    }
                }
                // Items that are not stackable, and stackable ones not yet shown, get a new 64x64
                // button wired to the shared selection listener.
                ItemSelectionThumbButton itemButton = new ItemSelectionThumbButton(newItemDTO, skin, gameController, true);
                itemButton.setSize(64, 64);
                itemButton.addListener(selectionChangedListener);
                itemFlowLayout.addButton(itemButton);
            }
        }
        // The flow layout is refreshed and the table relaid out so that new buttons are placed and
        // sized.
        itemFlowLayout.refresh();
        layout (getWidth() > getHeight());
    }

    /**
     * Capacity is updated first. After removal the first remaining button is selected, and when
     * none remain the summary falls back to its empty state.
     */
    public void removeItem (ItemDTO itemDTO, float currentCapacity, float maxCapacity) {
        setCapacity(currentCapacity, maxCapacity);
        itemFlowLayout.removeItemDTO(itemDTO);
        if (!itemFlowLayout.getItemSelectionGroup().selectFirstButton()) {
            itemSummaryTable.selectItem(null, null);
        }
    }

    public void load() {
        // The table is laid out using its current size.
        layout(getWidth() > getHeight());
    }

    public Array<ItemDTO> getItemDTOs() {
        // The item list comes from the flow layout, so it matches the buttons currently shown.
        return itemFlowLayout.getItemDTOs();
    }

    /**
     * This is a text button that reflects the cooldown of one item type by polling the
     * CooldownSystem whenever it is drawn.
     */
    private class CooldownButton extends TextButton {
        private String defaultText;
        private CooldownSystem cooldownSystem;
        private Color color;
        private ItemType itemType;
        /**
         * Holds the value seen on the last draw, so that text, colour and disabled state are
         * rewritten only when the cooldown changes.
         */
        private float cooldownRemaining;

        public CooldownButton(String defaultText, Skin skin, CooldownSystem cooldownSystem, Color color, ItemType itemType) {
            super(defaultText, skin);
            this.defaultText = defaultText;
            this.cooldownSystem = cooldownSystem;
            this.color = color;
            this.itemType = itemType;
            setColor(color);
            this.cooldownRemaining = 0;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (itemType != null) {
                // This local variable shadows the field. The comparison on the next line checks
                // the fresh value against the cached one.
                float cooldownRemaining = cooldownSystem.getCooldown(itemType);
                if (this.cooldownRemaining != cooldownRemaining) {
                    // Only an exact zero restores the default text and colour. Any other value
                    // keeps the button disabled and dark grey.
                    if (cooldownRemaining == 0) {
                        setDisabled(false);
                        setText(defaultText);
                        setColor(color);
                    } else {
                        setDisabled(true);
                        // The value is rounded up, so a remaining 2.3 shows "3", and the label
                        // never reads "0" while any cooldown is left.
                        setText(String.valueOf((int) Math.ceil(cooldownRemaining)));
                        setColor(Color.DARK_GRAY);
                    }
                    this.cooldownRemaining = cooldownRemaining;
                }
            }
            super.draw(batch, parentAlpha);
        }
    }

    public void setCurrency(long currency) {
        this.currency = currency;
        // The total is split in base 100 after a gold unit of 10,000. For example, 123456 gives
        // gold 12, remainder 3456, silver 34 and copper 56.
        long amountofGold = currency / 10_000;
        goldLabel.setText(String.valueOf(amountofGold));
        // Java's division and remainder truncate toward zero, so a negative total yields negative
        // parts, for example -150 gives 0, -1, -50.
        long remainder = currency % 10_000;
        long amountOfSilver = remainder / 100;
        silverLabel.setText(String.valueOf(amountOfSilver));
        remainder = remainder % 100;
        long amountOfCopper = remainder;
        copperLabel.setText(String.valueOf(amountOfCopper));
    }

    public long getCurrency() {
        // Returns the last total passed to setCurrency.
        return currency;
    }

    public ItemSummaryTable getItemSummaryTable() {
        // Gives other code access to the summary table, such as to refresh the shown item.
        return itemSummaryTable;
    }
}
