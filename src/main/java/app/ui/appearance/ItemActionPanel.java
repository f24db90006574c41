/*
 * Builds and drives the inventory screen, which has a grid of item thumbnails, an action column
 * with item details, and a status bar showing carried weight against capacity plus a cooldown.
 * Choosing a thumbnail fills the details table and offers the action buttons that fit the item's
 * category. Pressing eat, drink, rune or activate disables that button, shows an in-progress label
 * and sends a request on the game connection. Event-bus handlers registered in bindEvents, or
 * enableConsumableButton, put the button back. Every field is created in buildUi, so the other
 * methods need it to have run first.
 */
package app.ui.appearance;

import app.ability.SpellType;
import app.assets.GameAssetManager;
import app.input.base.GameScreen;
import app.ferry.widget.IconTextButton;
import app.config.GameConfig;
import actioncomplete.ActionCompleteCallback;
import app.ClientGame;
import app.dto.BaseStats;
import game.util.EventManager;
import dortaRix.FavouriteItemRequest;
import zenreria.EatItemCallback;
import game.pool.PooledAnimation;
import game.pool.PooledSpriteEffect;
import game.pool.PooledMoveEffect;
import ui.ItemSummaryTable;
import ui.item.ItemGrid;
import app.ui.quantity.DestroyDialog;
import app.item.type.AutoUseAction;
import app.item.type.ItemCategory;
import app.item.type.ItemLocation;
import GaldaVio.EventListener;
import actions.dispatch.ServerConnection;
import app.drink.DrinkItemCallback;
import fire.rune.FireRuneCallback;
import app.movement.BuffSystem;
import app.ui.widget.CooldownWidget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.List;

import lombok.Setter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

public class ItemActionPanel extends AppearanceScreen {

    /**
     * Its selection is the item that every action listener and ConsumableListener acts on.
     */
    private ItemGrid<ItemThumbButton> itemGrid;
    private ScrollPane itemScroll, actionScroll;
    private Table statusBar;
    private Label countLabel;
    private MirageProgressBar progressBar;
    /**
     * These buttons watch the buff system and show a countdown while their category's value is
     * non-zero.
     */
    private ActionButton eatButton, drinkButton, runeButton, consumableButton;
    private ImageTextButton destroyButton, favouriteButton;
    private ItemSummaryTable emptyMessage;
    private BuffSystem buffSystem;
    private ChangeListener itemSelectListener;
    private CooldownWidget cooldownWidget;
    /**
     * Last known weight and capacity, kept so that callers can pass -1 to leave either one
     * unchanged.
     */
    private float currentValue, maxValue;

    public ItemActionPanel(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * Package-level access to the private grid, used by ConsumableListener.
     */
    static ItemGrid<ItemThumbButton> getItemGrid(ItemActionPanel panel) {
        return panel.itemGrid;
    }

    /**
     * Package-level entry to the private activateItem, so ConsumableListener can start activation.
     */
    static void beginActivation(ItemActionPanel panel, BaseStats item) {
        panel.activateItem(item);
    }

    /**
     * Clears the table before re-adding cells, so repeated calls from resize and refresh never
     * stack duplicate cells. The action column is a fixed 160 px wide, the item scroll takes the
     * rest, and the status bar spans both columns underneath.
     */
    private void layoutPanels(boolean landscape) {
        clear();
        add(actionScroll).top().left().width(160);
        add(itemScroll).expand().fill();
        row();
        add(statusBar).colspan(2).fillX().expandX();

        // updateVisualScroll makes the jump to the top immediate instead of letting the pane's
        // smooth scrolling animate it.
        actionScroll.setScrollY(0);
        actionScroll.updateVisualScroll();
    }

    @Override
    protected void onShow(Stage stage) {
        actionScroll.setScrollY(0);
        actionScroll.updateVisualScroll();
    }

    /**
     * Scans the grid's items linearly, matching on instance id, and returns null when nothing
     * matches.
     */
    private BaseStats findItemBySlot(int slot) {
        for (BaseStats dtu : getItems()) {
            if (dtu.getInstanceId() == slot) {
                return dtu;
            }
        }

        return null;
    }

    public void updateSlot(int slot, float weight) {
        BaseStats newItem = findItemBySlot(slot);
        // Passing -1 as the capacity keeps the stored maximum and only replaces the weight.
        updateItem(newItem, weight, -1);
    }

    public void updateCooldown(long timeout) {
        cooldownWidget.setCooldown(timeout);
    }

    /**
     * Any argument of -1 or less keeps the stored value. For example, with a stored maximum of 50,
     * updateProgress(12, -1) sets the bar to 0.24 and shows 12 and 50 formatted by
     * GameConfig.decimalFormat.
     */
    public void updateProgress(float currentWeight, float capWeight) {
        if (currentWeight > -1) {
            this.currentValue = currentWeight;
        }

        if (capWeight > -1) {
            this.maxValue = capWeight;
        }

        progressBar.setPercent(currentValue / maxValue);
        countLabel.setText(GameConfig.decimalFormat.format(currentValue) + " / " + GameConfig.decimalFormat.format(maxValue));
    }

    /**
     * The consumable button stays disabled with its in-progress label until enableConsumableButton
     * runs.
     */
    private void activateItem(BaseStats item) {
        consumableButton.setDisabled(true);
        consumableButton.setColor(Color.YELLOW);
        consumableButton.setText(bundle.get("activating_dots"));

        ServerConnection connection = game.getConnection();
        connection.sendAction(connection.getService(ActionCompleteCallback.class).activate(item));
    }


    /**
     * Skips null entries and anything outside the inventory. A stackable item whose instance id
     * already has a thumbnail only has its count copied over, and no thumbnail is added.
     * Non-stackable items go through updateItem and then also reach thumbnail creation.
     */
    public void setItems(List<BaseStats> items, float currentWeight, float capWeight) {
        this.updateProgress(currentWeight, capWeight);
        for (BaseStats item : items) {
            if (item == null) {
                continue;
            }

            if (item.getLocation() != ItemLocation.INVENTORY) {
                continue;
            }

            if (item.isStackable()) {
                boolean found = false;
                for (ItemThumbButton thumbButton : itemGrid.getSelection().getButtons()) {
                    if (thumbButton.getItem().getInstanceId() == item.getInstanceId()) {
                        thumbButton.getItem().setCount(item.getCount());
                        found = true;
                        break;
                    }
                }

                if (found) {
                    continue;
                }
            } else {
                updateItem(item, currentWeight, capWeight);
            }

            // New thumbnails are 64 by 64 and share one selection listener, so they all feed the
            // same details view.
            ItemThumbButton thumb = new ItemThumbButton(item, getSkin(), game, true);
            thumb.setSize(64, 64);
            thumb.addListener(itemSelectListener);
            itemGrid.addItem(thumb);
        }
    }

    public Array<BaseStats> getItems() {
        return itemGrid.getItems();
    }

    /**
     * Progress is refreshed even when newItem is null. If the grid has no selection after the
     * update, the details table is reset to its empty state.
     */
    public void updateItem(BaseStats newItem, float currentWeight, float capWeight) {
        updateProgress(currentWeight, capWeight);

        if (newItem != null) {
            itemGrid.updateItem(newItem);
            if (itemGrid.getSelection().getSelected() == null) {
                emptyMessage.setItemAndCompare(null, null);
            }
        }
    }

    /**
     * Example: with 30 stored, consumeValue(2.5) leaves 27.5. The -1 arguments then redraw using
     * the stored values.
     */
    public void consumeValue(float weight) {
        currentValue -= weight;
        updateProgress(-1, -1);
    }

    @Override
    protected void buildUi(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        // Fetched first because every ActionButton built below takes the buff system in its
        // constructor.
        buffSystem = game.getGameSession().getSystem(BuffSystem.class);

        itemGrid = new ItemGrid<>(skin);

        itemSelectListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // An event from the thumbnail that is already selected only refreshes the
                // comparison and leaves the offered actions as they are.
                if (itemGrid.getSelection().getSelected() != null &&
                    itemGrid.getSelection().getSelected() == actor) {
                    emptyMessage.refreshComparison();
                } else {
                    BaseStats newItem = ((ItemThumbButton) actor).getItem();
                    // Runs before the actions are chosen, so the favourite and destroy buttons
                    // already show the new item's state.
                    updateFavourite(newItem);
                    /* offer the actions that fit the item's category */
                    switch (newItem.getCategory()) {
                        case POTION:
                            emptyMessage.setActions(drinkButton, destroyButton);
                            break;
                        case FOOD:
                            emptyMessage.setActions(eatButton, destroyButton);
                            break;
                        case CONSUMABLE:
                            // Consumables are offered activation only, with no destroy button.
                            emptyMessage.setActions(consumableButton);
                            break;
                        case RUNE:
                            // The rune button needs the blueprint so that its draw can look up
                            // this spell's own value.
                            runeButton.setBlueprint(newItem.getBlueprint());
                            emptyMessage.setActions(runeButton, destroyButton);
                            break;
                        default:
                            // Stackable items in the default case can only be destroyed.
                            // Non-stackable ones can also be marked as favourite.
                            if (newItem.isStackable()) {
                                emptyMessage.setActions(destroyButton);
                            } else {
                                emptyMessage.setActions(favouriteButton, destroyButton);
                            }
                            break;
                    }

                    /* update the details panel */
                    emptyMessage.setItemAndCompare(newItem, null);
                }

                // Each selection scrolls the action column back to its top.
                actionScroll.setScrollY(0);
                actionScroll.updateVisualScroll();
            }
        };

        Table itemTable = new Table();
        itemTable.padBottom(10).padTop(10).padLeft(5).padRight(5);
        itemTable.add(itemGrid).expand().fill();
        itemScroll = new ScrollPane(itemTable, skin, "android");
        // Horizontal scrolling is off and vertical scrolling stays on.
        itemScroll.setScrollingDisabled(true, false);

        /* action buttons */
        eatButton = new ActionButton(bundle.get("eat"), skin, buffSystem, Color.GREEN, ItemCategory.FOOD, "eat");
        eatButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The attempt is reported before the food check, so it is counted even when the
                // check then blocks the click.
                game.getAutomationDetector().onAttempt(AutoUseAction.ATTEMPT_TO_EAT_FOOD);
                // A non-zero food value ends the click with no request and no change to the
                // button.
                if (buffSystem.getValue(ItemCategory.FOOD) != 0) {
                    return;
                }

                eatButton.setDisabled(true);
                eatButton.setColor(Color.YELLOW);
                eatButton.setText(bundle.get("eating_dots"));

                ServerConnection connection = game.getConnection();
                connection.sendAction(connection.getService(EatItemCallback.class).withItemDTO(((ItemThumbButton) itemGrid.getSelection().getSelected()).getItem()));
            }
        });

        drinkButton = new ActionButton(bundle.get("drink"), skin, buffSystem, Color.GREEN, ItemCategory.POTION, "drink");
        drinkButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                /* still on cooldown? */
                if (buffSystem.getValue(ItemCategory.POTION) != 0) {
                    return;
                }

                // Health is tested before mana, so an item that restores both is reported as a
                // health potion. An item that restores neither is not reported at all.
                BaseStats dtu = ((ItemThumbButton) itemGrid.getSelection().getSelected()).getItem();
                if (dtu.getBlueprintProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0) > 0) {
                    game.getAutomationDetector().onAttempt(AutoUseAction.ATTEMPT_TO_DRINK_HEALTH_POTION);
                } else if (dtu.getBlueprintProperty(ItemBlueprintProperty.MANA_RESTORED, 0) > 0) {
                    game.getAutomationDetector().onAttempt(AutoUseAction.ATTEMPT_TO_DRINK_MANA_POTION);
                }

                // The button stays disabled until the PooledAnimation handler in bindEvents
                // restores it.
                drinkButton.setDisabled(true);
                drinkButton.setColor(Color.YELLOW);
                drinkButton.setText(bundle.get("drinking_dots"));

                ServerConnection connection = game.getConnection();
                connection.sendAction(connection.getService(DrinkItemCallback.class).setItemDTO(((ItemThumbButton) itemGrid.getSelection().getSelected()).getItem()));
            }
        });

        consumableButton = new ActionButton(bundle.get("activate"), skin, buffSystem, Color.GREEN, ItemCategory.CONSUMABLE, "activate");
        // Consumable clicks may open a confirmation dialog before activateItem is called.
        consumableButton.addListener(new ConsumableListener(this, screen, bundle));

        runeButton = new ActionButton(bundle.get("activate"), skin, buffSystem, Color.GREEN, ItemCategory.RUNE, "activate");
        runeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlike eat and drink, this listener does no buff-value check before sending.
                runeButton.setDisabled(true);
                runeButton.setColor(Color.YELLOW);
                runeButton.setText(bundle.get("activating_dots"));

                ServerConnection connection = game.getConnection();
                connection.sendAction(connection.getService(FireRuneCallback.class).setItemDTO(((ItemThumbButton) itemGrid.getSelection().getSelected()).getItem()));
            }
        });

        destroyButton = new IconTextButton(bundle.get("destroy"), skin, "destroy");
        destroyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The dialog is given the selected item before it becomes the active table.
                DestroyDialog table = screen.getTable(DestroyDialog.class);
                table.setItem(((ItemThumbButton) itemGrid.getSelection().getSelected()).getItem());
                screen.setActiveTable(table);
            }
        });

        favouriteButton = new IconTextButton(bundle.get("favourite"), skin, "favourite");
        favouriteButton.setColor(Color.GOLD);
        // updateFavourite later sets the colour to gold or gray for each selected item.
        favouriteButton.getImageCell().padTop(0);
        favouriteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                BaseStats item = ((ItemThumbButton) itemGrid.getSelection().getSelected()).getItem();
                // The local flag is toggled first so the buttons update at once. The request then
                // sends the new value read back from the item.
                item.setProperty(ItemProperty.FAVOURITE, !item.getProperty(ItemProperty.FAVOURITE, Boolean.FALSE));
                updateFavourite(item);

                /* send network update */
                ServerConnection connection = game.getConnection();
                connection.sendAction(connection.getService(FavouriteItemRequest.class).setItemFavourite(((ItemThumbButton) itemGrid.getSelection().getSelected()).getItem(), item.getProperty(ItemProperty.FAVOURITE, Boolean.FALSE)));
            }
        });

        // The table shows the no-items text while no item is set, and it starts that way through
        // the null call below.
        emptyMessage = new ItemSummaryTable(skin, bundle.get("no_items_carried"), game, false, true);
        emptyMessage.setBackground("translucent-pane-bottom-right-border");
        emptyMessage.setItemAndCompare(null, null);
        Table actionTable = new Table();
        // The 160 px width matches the action column set in layoutPanels.
        actionTable.add(emptyMessage).top().left().padBottom(10).width(160);


        actionScroll = new ScrollPane(actionTable, skin, "android");
        actionScroll.setScrollingDisabled(true, false);

        /* status bar components */
        Label capString = new Label(" cap", skin);
        capString.setColor(Color.LIGHT_GRAY);
        countLabel = new Label("", skin);
        progressBar = new MirageProgressBar(skin);
        progressBar.setBarColor(Color.GRAY);
        cooldownWidget = new CooldownWidget(skin, game);

        /* table that holds above components */
        statusBar = new Table(skin);
        statusBar.setBackground("translucent-pane-top-border");
        statusBar.setColor(Color.LIGHT_GRAY);
        statusBar.pad(10);
        statusBar.add(countLabel).height(20).padLeft(3);
        statusBar.add(capString).height(20);
        statusBar.add(progressBar).height(20).fillX().expandX().padLeft(10);
        statusBar.add(cooldownWidget).padLeft(15).padRight(5);
    }


    @Override
    protected void bindEvents(EventManager mBus, GameScreen screen, ClientGame game) {
        // This event type restores the drink button. Buff values are applied only when the event
        // reports itself active.
        mBus.register(PooledAnimation.class, (EventListener<PooledAnimation>) event -> {
            drinkButton.setDisabled(false);
            drinkButton.setColor(Color.GREEN);
            drinkButton.setText(this.bundle.get("drink"));

            if (event.isActive()) {
                buffSystem.applyGlobalValues(event.getSprite().getCategory());
            }

            emptyMessage.refreshComparison();
        });

        // Does the same for the eat button.
        mBus.register(PooledSpriteEffect.class, (EventListener<PooledSpriteEffect>) event -> {
            eatButton.setDisabled(false);
            eatButton.setColor(Color.GREEN);
            eatButton.setText(this.bundle.get("eat"));

            if (event.isActive()) {
                buffSystem.applyGlobalValues(event.getSprite().getCategory());
            }

            emptyMessage.refreshComparison();
        });

        // Does the same for the rune button, but feeds the sprite's spell type (NONE when unset)
        // to onEffectEvent instead of applying category values.
        mBus.register(PooledMoveEffect.class, (EventListener<PooledMoveEffect>) event -> {
            runeButton.setDisabled(false);
            runeButton.setColor(Color.GREEN);
            runeButton.setText(this.bundle.get("activate"));

            if (event.isActive()) {
                SpellType spellType = event.getSprite().getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE);
                buffSystem.onEffectEvent(spellType);
            }

            emptyMessage.refreshComparison();
        });
    }

    /**
     * A favourite item cannot be destroyed: the destroy button is disabled and grayed while the
     * flag is set.
     */
    private void updateFavourite(BaseStats newItem) {
        boolean favourite = newItem.getProperty(ItemProperty.FAVOURITE, Boolean.FALSE);
        favouriteButton.setColor(favourite ? Color.GOLD : Color.GRAY);
        destroyButton.setColor(favourite ? Color.GRAY : Color.WHITE);
        destroyButton.setDisabled(favourite);
    }

    @Override
    public void resize(int width, int height) {
        boolean landscape = width > height;
        layoutPanels(landscape);
    }

    @Override
    public void refresh() {
        itemGrid.refresh();
        // Uses the panel's own size because refresh receives no dimensions.
        boolean landscape = getWidth() > getHeight();
        layoutPanels(landscape);
    }

    public ItemSummaryTable getEmptyMessageWidget() {
        return emptyMessage;
    }

    public long getCooldown() {
        return cooldownWidget.getCooldown();
    }

    /**
     * Puts back the state that activateItem changed.
     */
    public void enableConsumableButton() {
        consumableButton.setDisabled(false);
        consumableButton.setColor(Color.GREEN);
        consumableButton.setText(bundle.get("activate"));
    }

    /**
     * On every draw it reads the buff value for its category and switches between the enabled
     * label and a disabled countdown. State is rewritten only when the value differs from
     * lastValue, so the yellow in-progress label set by a click stays until the value changes.
     * Because lastValue starts at 0, a zero value on the first draw keeps the constructor's state.
     */
    private class ActionButton extends IconTextButton {
        private BuffSystem buffSystem;
        private ItemCategory itemType;
        private Color color;
        private float lastValue;
        private String label;
        @Setter
        private ItemBlueprint blueprint;

        public ActionButton(String text, Skin skin, BuffSystem buffSystem, Color color, ItemCategory itemType, String icon) {
            super(text, skin, icon);
            this.label = text;
            this.buffSystem = buffSystem;
            this.color = color;
            this.itemType = itemType;
            this.setColor(color);
            lastValue = 0;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // With no category the button draws without any cooldown handling.
            if (itemType == null) {
                super.draw(batch, parentAlpha);
                return;
            }

            float value;
            // The per-spell effective value is used only when a rune blueprint is set. Otherwise
            // the category value is used.
            if (itemType == ItemCategory.RUNE && blueprint != null && blueprint.getType() == ItemCategory.RUNE) {
                SpellType type = blueprint.getProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE);
                value = buffSystem.getEffectiveValue(type);
            } else {
                value = buffSystem.getValue(itemType);
            }

            /* has the value changed? */
            if (lastValue != value) {
                if (value == 0) {
                    setDisabled(false);
                    setText(label);
                    setColor(color);
                } else {
                    /* on cooldown, so show the remaining time */
                    setDisabled(true);
                    // Rounded up, so 3.2 shows 4 and 0.1 shows 1 instead of 0.
                    setText(String.valueOf((int) Math.ceil(value)));
                    setColor(Color.DARK_GRAY);
                }

                lastValue = value;
            }

            super.draw(batch, parentAlpha);
        }
    }
}
