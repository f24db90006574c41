/*
 * Builds the in-game inventory panel. It has a scrolling grid of item thumbnails and a summary
 * pane whose action buttons depend on the selected item's type. A bottom strip shows carried
 * weight against capacity and currency split into gold, silver and copper. Selecting a thumbnail
 * goes through one shared change listener that swaps the summary's buttons. Pressing eat, drink,
 * rune or consumable disables that button, shows a pending label and sends an action over the
 * connection. Replies arrive as UI events handled here (or through itemConsumed for consumables),
 * which restore the button, may start a cooldown in the shared CooldownSystem, and refresh the
 * summary.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character;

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

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.item.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.item.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemDrankUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemEatenUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.item.RuneFiredUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.YesNoTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.stacksize.AndroidDestroyItemTable;
import uk.co.solrotix.mirage.shared.network.action.callback.consumable.ActivateConsumableCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.drinkitem.DrinkItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.zenreria.EatItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.firerune.FireRuneCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ConsumableDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.RuneDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ConsumableEffect;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.ItemType;
import uk.co.solrotix.mirage.shared.statics.SpellType;

public class InventoryTable extends AbstractAndroidCharacterTable {
    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    private ItemSummaryTable itemSummaryTable;
    private ChangeListener selectionChangedListener;
    private ScrollPane scrollPane;
    private CooldownButton eatFoodBtn;
    private CooldownButton drinkPotionBtn;
    private CooldownButton activateConsumableBtn;
    private CooldownButton activateRuneBtn;
    private TextButton destroyItemBtn;
    private CooldownSystem cooldownSystem;
    private Label capStatsLabel;
    private ProgressBar capacityProgressBar;
    /**
     * Last known carried weight and limit, kept between calls so setCapacity can be passed -1 to
     * keep either one, and so arrowFired can adjust currentCapacity directly.
     */
    private float currentCapacity;
    private float maxCapacity;
    /**
     * Prints at most two decimals and drops trailing zeros, so 12.5 shows as 12.5 and 50.0 as 50.
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");
    private Table southTable;
    /**
     * Total money held as one count of the smallest unit and split for display by setCurrency.
     */
    private long currency;
    private Label goldLabel;
    private Label silverLabel;
    private Label copperLabel;


    public InventoryTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
        // The handlers are lambdas that read the button and table fields only when an event
        // arrives, so those fields need to exist by the first reply, not at registration.
        registerUIEventHandlers();
    }

    /**
     * Nothing extra is needed once on stage, because layout is built in load, resize and refresh.
     */
    @Override
    protected void afterAddingToStage(Stage stage) {
    }

    @Override
    protected void constructTable() {
        // Shared with the CooldownButtons and the reply handlers, so they all read and start
        // cooldowns in the same place.
        cooldownSystem = mirageGame.getIngameEngine().getSystem(CooldownSystem.class);

        this.itemFlowLayout = new ItemFlowLayout<>(skin);

        // One listener instance shared by every thumbnail that append creates.
        this.selectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A change on the thumbnail that is already active only refreshes the summary. Any
                // other thumbnail gets a fresh set of actions chosen by item type and is then
                // shown in the summary.
                if (itemFlowLayout.getItemSelectionGroup().getActiveButton() != null && itemFlowLayout.getItemSelectionGroup().getActiveButton() == actor) {
                    itemSummaryTable.refresh();
                } else {
                    ItemSelectionThumbButton itemSelectionThumbButton = (ItemSelectionThumbButton) actor;
                    ItemDTO itemDTO = itemSelectionThumbButton.getItemDTO();

                    if (itemDTO.getItemDefinitionDTO().getItemType() == ItemType.FOOD) {
                        itemSummaryTable.setButtons(eatFoodBtn, destroyItemBtn);
                    } else if (itemDTO.getItemDefinitionDTO().getItemType() == ItemType.POTION) {
                        itemSummaryTable.setButtons(drinkPotionBtn, destroyItemBtn);
                    } else if (itemDTO.getItemDefinitionDTO().getItemType() == ItemType.CONSUMABLE) {
                        // Consumables are offered no Destroy button, unlike the other types.
                        itemSummaryTable.setButtons(activateConsumableBtn);
                    } else if (itemDTO.getItemDefinitionDTO().getItemType() == ItemType.RUNE) {
                        // The rune button needs the definition so its draw can read the cooldown
                        // of this rune's spell type rather than the generic rune cooldown.
                        activateRuneBtn.setItemDefinitionDTO(itemDTO.getItemDefinitionDTO());
                        itemSummaryTable.setButtons(activateRuneBtn, destroyItemBtn);
                    } else {
                        itemSummaryTable.setButtons(destroyItemBtn);
                    }
                    itemSummaryTable.selectItem(itemDTO, null);
                }
            }
        };

        Table scrollContent = new Table();
        scrollContent.padBottom(10).padTop(10).padLeft(5).padRight(5);
        scrollContent.add(itemFlowLayout).expand().fill();

        scrollPane = new ScrollPane(scrollContent, skin, "android");
        scrollPane.setScrollingDisabled(true, false);

        eatFoodBtn = new CooldownButton("Eat", skin, cooldownSystem, Color.GREEN, ItemType.FOOD);
        eatFoodBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A non-zero value from the cooldown system means food is still cooling down, so
                // the click is ignored.
                if (cooldownSystem.getCooldown(ItemType.FOOD) != 0) {
                    return;
                }

                // The button stays disabled and reads Eating... until the ItemEatenUIEvent handler
                // restores it. Its draw does not undo this, because the cooldown value it last saw
                // has not changed.
                eatFoodBtn.setDisabled(true);
                eatFoodBtn.setColor(Color.YELLOW);
                eatFoodBtn.setText("Eating...");
                Connection connection = mirageGame.getConnection();
                // Reads the active thumbnail at click time. The button only appears in the summary
                // after a thumbnail has been selected.
                ItemDTO itemDTO = itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO();
                connection.perform(connection.newAction(EatItemCallback.class).build(itemDTO));
            }
        });

        drinkPotionBtn = new CooldownButton("Drink", skin, cooldownSystem, Color.GREEN, ItemType.POTION);
        drinkPotionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same flow as eating: ignore clicks while potions cool down, then wait for
                // ItemDrankUIEvent to restore the button.
                if (cooldownSystem.getCooldown(ItemType.POTION) != 0) {
                    return;
                }

                drinkPotionBtn.setDisabled(true);
                drinkPotionBtn.setColor(Color.YELLOW);
                drinkPotionBtn.setText("Drinking...");
                Connection connection = mirageGame.getConnection();
                ItemDTO itemDTO = itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO();
                connection.perform(connection.newAction(DrinkItemCallback.class).build(itemDTO));
            }
        });

        activateConsumableBtn = new CooldownButton("Activate", skin, cooldownSystem, Color.GREEN, ItemType.CONSUMABLE);
        activateConsumableBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ItemSelectionThumbButton activeButton = itemFlowLayout.getItemSelectionGroup().getActiveButton();
                ItemDTO itemDTO = activeButton.getItemDTO();

                // Guards the cast below, so an item typed CONSUMABLE with another definition class
                // does nothing.
                if (!(itemDTO.getItemDefinitionDTO() instanceof ConsumableDefinitionDTO)) {
                    // this shouldn't happen!
                    return;
                }

                ConsumableDefinitionDTO itemDefinitionDTO = (ConsumableDefinitionDTO) itemDTO.getItemDefinitionDTO();
                // Name change, gender change and supporter scrolls first ask for confirmation in a
                // YesNoTable. The lambda passed last re-reads the active thumbnail when it runs
                // rather than capturing the item now.
                if (itemDefinitionDTO.getConsumableEffect() == ConsumableEffect.NAME_CHANGE) {
                    YesNoTable yesNoTable = new YesNoTable(ingameScreen, stage, skin, mirageGame);

                    yesNoTable.load("Name Change", "Using this scroll will consume it, " +
                                    "log you out, and lock this character's name. You will be asked to specify a new name on the character " +
                                    "select screen and will be unable to play until you pick a valid one!",
                            ingameScreen.getAndroidCharacterTable(), () -> activateConsumable(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO()));
                    ingameScreen.setActiveTable(yesNoTable);
                } else if (itemDefinitionDTO.getConsumableEffect() == ConsumableEffect.GENDER_CHANGE) {
                    YesNoTable yesNoTable = new YesNoTable(ingameScreen, stage, skin, mirageGame);

                    yesNoTable.load("Gender Change", "Using this scroll will consume it, " +
                                    "log you out, and change this character's gender!",
                            ingameScreen.getAndroidCharacterTable(), () -> activateConsumable(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO()));
                    ingameScreen.setActiveTable(yesNoTable);
                } else if (itemDefinitionDTO.getConsumableEffect() == ConsumableEffect.SUPPORTER_SCROLL) {
                    YesNoTable yesNoTable = new YesNoTable(ingameScreen, stage, skin, mirageGame);

                    yesNoTable.load("Supporter", "Using this scroll will consume it and add 30 days of Supporter status!",
                            ingameScreen.getAndroidCharacterTable(), () -> activateConsumable(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO()));
                    ingameScreen.setActiveTable(yesNoTable);
                } else {
                    // Any other effect is sent straight away without a prompt.
                    activateConsumable(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO());
                }
            }

        });

        activateRuneBtn = new CooldownButton("Activate", skin, cooldownSystem, Color.GREEN, ItemType.RUNE);
        activateRuneBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Relies on the button's own draw to keep it disabled while this rune's spell type
                // is cooling down. The RuneFiredUIEvent handler restores the label and colour
                // after the reply.
                activateRuneBtn.setDisabled(true);
                activateRuneBtn.setColor(Color.YELLOW);
                activateRuneBtn.setText("Activating...");
                Connection connection = mirageGame.getConnection();
                ItemDTO itemDTO = itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO();
                connection.perform(connection.newAction(FireRuneCallback.class).build(itemDTO));
            }
        });

        destroyItemBtn = new TextButton("Destroy", skin);
        destroyItemBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Destroying goes through a shared table that receives the selected item and then
                // becomes the active table on screen.
                AndroidDestroyItemTable androidDestroyItemTable = ingameScreen.getAndroidDestroyItemTable();
                androidDestroyItemTable.setItem(itemFlowLayout.getItemSelectionGroup().getActiveButton().getItemDTO());
                ingameScreen.setActiveTable(androidDestroyItemTable);
            }
        });

        itemSummaryTable = new ItemSummaryTable(skin, "No Items carried", mirageGame, false);
        itemSummaryTable.setBackground("translucent-pane-bottom-right-border");
        // Starts with nothing selected.
        itemSummaryTable.selectItem(null, null);

        // The leading space separates this text from the numbers in capStatsLabel, which sit just
        // before it.
        Label capLabel = new Label(" cap", skin);
        capLabel.setColor(Color.LIGHT_GRAY);

        capStatsLabel = new Label("", skin);

        capacityProgressBar = new ProgressBar(skin);
        capacityProgressBar.setBarColor(Color.GRAY);

        // Each coin icon is paired with a label tinted by a named colour looked up in the libGDX
        // Colors registry.
        Image goldImage = new Image(mirageGame.getAssetController().findRegion("gold"));
        goldLabel = new Label("0", skin);
        goldLabel.setColor(Colors.get("gold"));

        Image silverImage = new Image(mirageGame.getAssetController().findRegion("silver"));
        silverLabel = new Label("0", skin);
        silverLabel.setColor(Colors.get("silver"));

        Image copperImage = new Image(mirageGame.getAssetController().findRegion("copper"));
        copperLabel = new Label("0", skin);
        copperLabel.setColor(Colors.get("copper"));

        // Bottom strip, laid out left to right: weight numbers, cap label, a bar that takes the
        // spare width, then gold, silver and copper.
        southTable = new Table(skin);
        southTable.setBackground("translucent-pane-top-border");
        southTable.setColor(Color.LIGHT_GRAY);
        southTable.pad(10);
        southTable.add(capStatsLabel).height(20F).padLeft(3);
        southTable.add(capLabel).height(20F);
        southTable.add(capacityProgressBar).height(20F).fillX().expandX().padLeft(10);
        southTable.add(goldImage).size(20F).padLeft(15);
        southTable.add(goldLabel).padLeft(5);
        southTable.add(silverImage).size(20F).padLeft(10);
        southTable.add(silverLabel).padLeft(5);
        southTable.add(copperImage).size(20F).padLeft(10);
        southTable.add(copperLabel).padLeft(5).padRight(5);
    }

    /**
     * Shared by the direct path and the confirmed path. The button stays disabled and reads
     * Activating... until itemConsumed is called.
     */
    private void activateConsumable(ItemDTO itemDTO) {
        activateConsumableBtn.setDisabled(true);
        activateConsumableBtn.setColor(Color.YELLOW);
        activateConsumableBtn.setText("Activating...");
        Connection connection = mirageGame.getConnection();
        connection.perform(connection.newAction(ActivateConsumableCallback.class).build(itemDTO));
    }

    /**
     * Each handler undoes the pending state its button entered on click. It starts a cooldown only
     * when the event asks for one, then refreshes the summary.
     */
    private void registerUIEventHandlers() {
        UIEventService uiEventService = mirageGame.getUiEventService();
        uiEventService.registerHandler(ItemDrankUIEvent.class, (UIEventHandler<ItemDrankUIEvent>) event -> {
            drinkPotionBtn.setDisabled(false);
            drinkPotionBtn.setColor(Color.GREEN);
            drinkPotionBtn.setText("Drink");
            if (event.isTriggerCooldown()) {
                // The cooldown is keyed by item type, the same key the matching button's draw
                // reads.
                cooldownSystem.triggerCooldown(event.getItemDTO().getItemDefinitionDTO().getItemType());
            }
            itemSummaryTable.refresh();
        });

        uiEventService.registerHandler(ItemEatenUIEvent.class, (UIEventHandler<ItemEatenUIEvent>) event -> {
            eatFoodBtn.setDisabled(false);
            eatFoodBtn.setColor(Color.GREEN);
            eatFoodBtn.setText("Eat");
            if (event.isTriggerCooldown()) {
                cooldownSystem.triggerCooldown(event.getItemDTO().getItemDefinitionDTO().getItemType());
            }
            itemSummaryTable.refresh();
        });

        uiEventService.registerHandler(RuneFiredUIEvent.class, (UIEventHandler<RuneFiredUIEvent>) event -> {
            activateRuneBtn.setDisabled(false);
            activateRuneBtn.setColor(Color.GREEN);
            activateRuneBtn.setText("Activate");
            if (event.isTriggerCooldown()) {
                // Runes cool down per spell type, so this cast expects the fired item's definition
                // to be a RuneDefinitionDTO.
                SpellType spellType = ((RuneDefinitionDTO) event.getItemDTO().getItemDefinitionDTO()).getSpellType();
                cooldownSystem.triggerRuneCooldown(spellType);
            }
            itemSummaryTable.refresh();
        });
    }

    /**
     * Restores the consumable button after its action has been handled. No UI event handler here
     * does this, so it has to be called from outside.
     */
    public void itemConsumed() {
        activateConsumableBtn.setDisabled(false);
        activateConsumableBtn.setColor(Color.GREEN);
        activateConsumableBtn.setText("Activate");
    }

    /**
     * Rebuilds the table from scratch. The summary column is 160 wide on the left and the scroll
     * pane fills the rest, with the south strip across both columns on a second row.
     */
    private void layout(boolean useLandscape) {
        clear();

        add(itemSummaryTable).top().left().width(160);
        add(scrollPane).expand().fill();

        row();

        add(southTable).colspan(2).fillX().expandX();
    }

    @Override
    public void resize(int width, int height) {
        // Landscape means wider than tall, so 1280 by 720 is landscape and 720 by 1280 is not.
        boolean useLandscape = width > height;
        layout(useLandscape);
    }

    @Override
    public void refresh() {
        itemFlowLayout.refresh();
        // Refreshes the thumbnails first, then relayouts using the table's current size for the
        // landscape test, as load does.
        layout(getWidth() > getHeight());
    }

    /**
     * Any value at or below -1 keeps the stored one, so callers can update just one figure or only
     * redraw.
     */
    public void setCapacity(float currentCapacity, float maxCapacity) {
        if (currentCapacity > -1) {
            this.currentCapacity = currentCapacity;
        }
        if (maxCapacity > -1) {
            this.maxCapacity = maxCapacity;
        }

        // For example, 30 of 120 gives a bar a quarter full and the text 30 / 120.
        capacityProgressBar.setPercentFull(this.currentCapacity / this.maxCapacity);
        capStatsLabel.setText(capacityFormat.format(this.currentCapacity) + " / " + capacityFormat.format(this.maxCapacity));
    }

    public void arrowFired(float stackWeight) {
        // Subtracts the fired stack's weight locally, then redraws with both stored values. For
        // example, 50.5 with a 0.5 stack becomes 50, shown as 50 over the limit.
        currentCapacity -= stackWeight;
        setCapacity(-1, -1);
    }

    public void append(List<ItemDTO> items, float currentCapacity, float maxCapacity) {
        // Capacity is updated even when no item in the list ends up added.
        setCapacity(currentCapacity, maxCapacity);

        for (ItemDTO itemDTO : items) {
            // Skips nulls and anything not in the inventory. The location is an int compared with
            // the enum constant's ordinal.
            if (itemDTO != null && itemDTO.getItemLocation() == ItemLocation.INVENTORY.ordinal()) {

                // Stackable items are matched by item id against existing thumbnails. A match only
                // takes the new stack count and adds no button. Non-stackable items are always
                // added as new buttons without a lookup.
                if (itemDTO.getItemDefinitionDTO().isStackable()) {
                    // check if an item already exists within the flow layout
                    Iterator iterator = itemFlowLayout.getItemSelectionGroup().getButtons().iterator();
                    boolean stackExists = false;
                    while (iterator.hasNext()) {
                        ItemSelectionThumbButton button = (ItemSelectionThumbButton) iterator.next();
                        if (button.getItemDTO().getItemId() == itemDTO.getItemId()) {
                            // already exists
                            stackExists = true;
                            // Updates the DTO held by the existing button in place, so that
                            // thumbnail keeps its selection and listener.
                            button.getItemDTO().setStacks(itemDTO.getStacks());
                            break;
                        }
                    }

                    // if stackExists is true then a matching stack item has already been found on the flow layout
                    // and so the stack size may have been updated. Continue to the next item...
                    if (stackExists) {
                        continue;
                    }
                }

                // this adds the item button to the flow layout
                ItemSelectionThumbButton button = new ItemSelectionThumbButton(itemDTO, skin, mirageGame, true);
                // Every thumbnail is a fixed 64 by 64 and shares the single selection listener.
                button.setSize(64,64);
                button.addListener(selectionChangedListener);

                itemFlowLayout.addButton(button);
            }
        }
    }

    public void removeItem(ItemDTO itemDTO, float currentCapacity, float maxCapacity) {
        setCapacity(currentCapacity, maxCapacity);
        // After removal the first remaining thumbnail is selected. When none is left, the summary
        // is cleared to its empty state instead.
        itemFlowLayout.removeItemDTO(itemDTO);
        if (!itemFlowLayout.getItemSelectionGroup().selectFirstButton()) {
            itemSummaryTable.selectItem(null, null);
        }
    }

    /**
     * Only lays out the table. Items, capacity and currency come in through append and the
     * setters.
     */
    public void load() {
        layout(getWidth() > getHeight());
    }

    /**
     * Taken from the flow layout, so the list matches what is displayed.
     */
    public Array<ItemDTO> getItemDTOs() {
        return itemFlowLayout.getItemDTOs();
    }

    public void setCurrency(long currency) {
        this.currency = currency;

        // Money splits as 100 copper to a silver and 100 silver to a gold. For example, 1234567
        // gives 123 gold, then remainder 4567 gives 45 silver and 67 copper.
        long goldVal = currency / 10000L;
        goldLabel.setText(String.valueOf(goldVal));

        long remainderVal = currency % 10000L;
        long silverVal = remainderVal / 100L;
        silverLabel.setText(String.valueOf(silverVal));

        long copperVal = remainderVal % 100L;
        copperLabel.setText(String.valueOf(copperVal));
    }

    public long getCurrency() {
        return this.currency;
    }

    public ItemSummaryTable getItemSummaryTable() {
        return itemSummaryTable;
    }

    /**
     * Text button that shows remaining cooldown seconds in place of its label and disables itself
     * while a cooldown runs. It polls the shared CooldownSystem every time it is drawn.
     */
    private class CooldownButton extends TextButton {
        private String defaultText;
        private CooldownSystem cooldownSystem;
        private Color color;
        private ItemType itemType;
        /**
         * Last value read from the cooldown system. Draw only changes the button's state when a
         * new reading differs, so the pending text set by a click survives while the value stays
         * at 0.
         */
        private float cooldownRemaining;
        /**
         * Only used by the rune button, to pick the spell type whose cooldown to show.
         */
        private ItemDefinitionDTO itemDefinitionDTO;

        public void setItemDefinitionDTO(ItemDefinitionDTO itemDefinitionDTO) {
            this.itemDefinitionDTO = itemDefinitionDTO;
        }

        public CooldownButton(String text, Skin skin, CooldownSystem cooldownSystem, Color color, ItemType itemType) {
            super(text, skin);
            this.defaultText = text;
            this.cooldownSystem = cooldownSystem;
            this.color = color;
            this.itemType = itemType;
            setColor(this.color);
            this.cooldownRemaining = 0;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (this.itemType == null) {
                // not a cooldown button, just draw it
                super.draw(batch, parentAlpha);
                return;
            }

            // check for cooldowns
            float currentCooldown;

            // A rune with a RuneDefinitionDTO reads the per-spell-type cooldown. Anything else
            // uses the per-item-type cooldown, including the rune button before a definition is
            // set.
            if (itemType == ItemType.RUNE && itemDefinitionDTO != null && itemDefinitionDTO instanceof RuneDefinitionDTO) {
                SpellType spellType = ((RuneDefinitionDTO) itemDefinitionDTO).getSpellType();
                currentCooldown = cooldownSystem.getRuneCooldown(spellType);
            } else {
                currentCooldown = cooldownSystem.getCooldown(itemType);
            }

            // if value is not what we last had, update
            if (this.cooldownRemaining != currentCooldown) {
                if (currentCooldown == 0) {
                    // now enabled
                    this.setDisabled(false);
                    this.setText(this.defaultText);
                    this.setColor(this.color);
                } else {
                    // disable and set text to seconds
                    this.setDisabled(true);
                    // Rounds up so partial seconds still show. For example, 2.3 seconds remaining
                    // reads 3, and 0.1 reads 1.
                    this.setText(String.valueOf((int) Math.ceil(currentCooldown)));
                    this.setColor(Color.DARK_GRAY);
                }

                this.cooldownRemaining = currentCooldown;
            }

            // we need to also draw the text
            super.draw(batch, parentAlpha);
        }
    }
}
