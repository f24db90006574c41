/*
 * Lets the player pick one of their items to receive an elemental enchant from a target inventory
 * entry, using a scene2d table of a header label, a requirements panel beside an item grid, and a
 * button bar. setEnchantTarget must run before the screen is usable: it stores the tier, target
 * and slot, finds the matching inventory stack, and fills the grid with inventory items plus the
 * item equipped in the target's slot, each coloured green, yellow or red. Selecting a thumb binds
 * it into the RequirementsView. Enchanting (button, Space or Enter) then branches on that colour.
 * Back or Escape clears the state and navigates away through MapMoveCallback.
 */
package app.enchant.upgrade;

import app.ability.EquipSlot;
import app.ability.WeaponType;
import app.assets.GameAssetManager;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.dto.InventoryEntry;
import app.dto.BaseStats;
import app.dto.TownRecord;
import app.dto.ZoneIndex;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.item.type.TownMode;
import app.item.type.ItemCategory;
import app.item.type.StatType;
import game.map.move.MapMoveCallback;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

import lombok.extern.slf4j.Slf4j;

import ui.item.ItemGrid;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

@Slf4j
public class EnchanterScreen extends GameTable {

// ------------------------------ FIELDS ------------------------------

    private ScrollPane itemGridScroll;
    /**
     * Gives the inclusive level range, getSlotCount() to getVersion(), that weapons and armour
     * must fall in; null until setEnchantTarget and cleared again by getActionId.
     */
    private ZoneIndex tier;
    /**
     * Survives getActionId so it can still be handed to forNpc during navigation; it is also
     * passed on to EnchantWindow.
     */
    private int enchantSlot;
    private TextButton enchantButton;
    private RequirementsView itemPicker;
    /**
     * Its getCount() is compared against each candidate's rune cost when colouring the grid.
     */
    private BaseStats existingItem; // the item already in the players inventory, or null if there isn't one
    private ScrollPane itemPickerScroll;
    private ItemGrid<ItemThumbButton> itemGrid;
    private Table itemsPanel;
    private TextButton backButton;
    /**
     * Together with tier, must be non-null for reload to work.
     */
    private InventoryEntry targetItem;
    private Label enchantLabel;

    /**
     * One listener instance is shared by every thumb button in the grid. The label switches to
     * replace_enchant when the item has any ELEMENTAL_ENCHANT entry, whatever its type, while the
     * red colour only marks a matching type.
     */
    private ChangeListener itemSelectedListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            ItemThumbButton button = (ItemThumbButton) actor;
            BaseStats item = button.getItem();
            if (item == null)
                return;
            enchantButton.setColor(button.getBackgroundColor());
            itemPicker.bind(tier, targetItem, item, existingItem);
            enchantButton.setText(bundle.get("enchant"));
            for (TownRecord entry : item.getProperties().getEntries()) {
                if (entry.getMode() == TownMode.ELEMENTAL_ENCHANT) {
                    enchantButton.setText(bundle.get("replace_enchant"));
                    break;
                }
            }
        }
    };

// -------------------------- OTHER METHODS --------------------------

    public EnchanterScreen(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    /**
     * Clears tier, targetItem and existingItem, so a later reload logs an error and returns null.
     * The wait dialog is made active before navigateTo is called, so it covers the screen while
     * navigation runs.
     */
    @Override
    public void getActionId() {
        this.tier = null;
        this.targetItem = null;
        this.existingItem = null;

        CombatWaitDialog combatWaitDialog = game.getGameScreen().getTable(CombatWaitDialog.class);
        combatWaitDialog.showMessageFor(bundle.get("enchanting"), KeyEventRouter.class);
        game.getGameScreen().setActiveTable(combatWaitDialog);
        game.navigateTo(game.getService(MapMoveCallback.class).forNpc(enchantSlot));
    }

    /**
     * Each time the table is attached, the requirements panel is scrolled back to its top.
     */
    @Override
    protected void attach(Stage stage) {
        itemPickerScroll.setScrollY(0);
        itemPickerScroll.updateVisualScroll();
    }

    /**
     * Rebuilds the grid from the stored tier, target and slot, returning this. It returns null
     * only when either of the first two is missing.
     */
    public EnchanterScreen reload() {
        if (tier != null && targetItem != null)
            return setEnchantTarget(tier, targetItem, enchantSlot);

        log.error("Unable to reload enchanter table");
        return null;
    }

    /**
     * Space, Enter and numpad Enter all act like the enchant button and Escape acts like Back. Any
     * other key returns false so it can be handled elsewhere.
     */
    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                enchantSelectedItem();
                return true;
            case Input.Keys.ESCAPE:
                getActionId();
                return true;
        }
        return false;
    }

    @Override
    public void resize(int i, int i1) {
    }

    /**
     * Builds three rows: the header label, the items panel with the 170-wide picker on the left
     * and the grid filling the rest, and the button bar.
     */
    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        setBackground("translucent-pane-borderless");

        Table table = new Table(skin);
        table.setBackground("translucent-pane-bottom-border");
        table.pad(10f);
        table.setColor(Color.LIGHT_GRAY);
        add(table).expandX().fillX();
        row();
        enchantLabel = new Label(bundle.get("enchanting"), skin);
        enchantLabel.setColor(Color.YELLOW);
        table.add(enchantLabel);

        itemGrid = new ItemGrid<>(skin);
        Table innerTable = new Table();
        innerTable.padBottom(10).padTop(10).padLeft(5).padRight(5);
        innerTable.add(itemGrid).expand().fill();
        itemGridScroll = new ScrollPane(innerTable, skin, "android");
        // Only vertical scrolling is allowed, so the grid wraps instead of scrolling sideways.
        itemGridScroll.setScrollingDisabled(true, false);

        itemPicker = new RequirementsView(skin, bundle.get("no_applicable_items"), this.game, false);
        // Starts the picker with nothing bound, showing the no_applicable_items text.
        itemPicker.setItemAndCompare(null, null);
        Table itemPickerTable = new Table();
        itemPickerTable.add(itemPicker).padLeft(-1).padTop(10).padBottom(10).top().left().width(170);
        itemPickerScroll = new ScrollPane(itemPickerTable, skin, "android");
        itemPickerScroll.setScrollingDisabled(true, false);

        itemsPanel = new Table(skin);
        itemsPanel.add(itemPickerScroll).top().left().width(170);
        itemsPanel.add(itemGridScroll).expand().fill();
        add(itemsPanel).minWidth(150).expand().fill();
        row();

        Table buttons = new Table(skin);
        buttons.setBackground("translucent-pane-top-border");
        buttons.pad(10f);
        add(buttons).expandX().fillX();
        backButton = new PaddedTextButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        buttons.add(backButton).expandX().left();
        enchantButton = new PaddedTextButton(bundle.get("enchant"), skin);
        enchantButton.setColor(Color.GREEN);
        enchantButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                enchantSelectedItem();
            }
        });
        buttons.add(enchantButton);
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
    }

    /**
     * Returns this so the caller can pass the prepared table straight to setActiveTable.
     */
    public EnchanterScreen setEnchantTarget(ZoneIndex tier, InventoryEntry target, int slot) {
        this.tier = tier;
        this.targetItem = target;
        this.enchantSlot = slot;
        enchantLabel.setText(target.getVisibility().label + " " + bundle.get("enchant"));
        // A zero quantity selects the label form that carries no count.
        if (target.getQuantity() == 0) {
            enchantLabel.setText(bundle.format("enchanting_with_n", target.getVisibility().label));
        } else {
            enchantLabel.setText(bundle.format("enchanting_with_n_item", target.getQuantity(), target.getVisibility().label));
        }

        itemPicker.setItemAndCompare(null, null);
        // Old thumbs and the old picker binding are dropped first, so each call rebuilds the grid
        // from scratch.
        itemGrid.clearItems();

        // get items from the sidebar
        Array<BaseStats> items = game.getGameScreen().getTable(SidebarPanel.class).getSlotList().getItems();

        // The first inventory item with the target's blueprint is taken as the stack being spent.
        // Without a match, existingItem is null.
        existingItem = null;
        for (BaseStats inventoryItem : items) {
            if (inventoryItem.getBlueprint().equals(target.getBlueprint())) {
                existingItem = inventoryItem;
                break;
            }
        }

        // Copies the sidebar's array so that appending the equipped item leaves the sidebar's own
        // list unchanged.
        items = new Array<>(items);

        // and the equipped
        BaseStats equipped = screen.getTable(SidebarPanel.class).getEquipmentPanel().getItemInSlot(target.getRarity());
        // The equipped item is added after the existingItem search, so it can never be chosen as
        // the stack being spent.
        if (equipped != null)
            items.add(equipped);

        // add them to the grid
        for (BaseStats item : items) {
            // Items whose blueprint has no slot default to NONE and are skipped unless the
            // target's getRarity() is NONE as well.
            if (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) != target.getRarity())
                continue;

            // Weapons use SKILL_REQUIREMENT and armour LEVEL_REQUIREMENT, both checked
            // inclusively. With slot count 10 and version 20, levels 10 to 20 are kept and 9 or 21
            // are skipped. Other categories cost nothing and skip the range check.
            int levelRequired;
            if (item.getCategory() == ItemCategory.WEAPON) {
                levelRequired = item.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0);
                if (levelRequired < tier.getSlotCount() || levelRequired > tier.getVersion())
                    continue; // not applicable
            } else if (item.getCategory() == ItemCategory.ARMOUR) {
                levelRequired = item.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0);
                if (levelRequired < tier.getSlotCount() || levelRequired > tier.getVersion())
                    continue; // not applicable
            } else {
                levelRequired = 0;
            }

            // Integer division rounds down, so level 25 needs 12. The thumb is green if
            // existingItem has at least 12, and yellow if it has fewer or there is no
            // existingItem.
            int runesNeeded = levelRequired / 2;
            Color color = (existingItem != null && runesNeeded <= existingItem.getCount()) ? Color.GREEN : Color.YELLOW;
            // Red overrides green or yellow when the item already carries an elemental enchant of
            // the target's type.
            for (TownRecord entry : item.getProperties().getEntries()) {
                if (entry.getMode() == TownMode.ELEMENTAL_ENCHANT && entry.getType() == target.getVisibility()) {
                    color = Color.RED;
                    break;
                }
            }

            // items without a weapon type count as rods here
            if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.ROD) == WeaponType.ROD) {
                if (target.getVisibility() == StatType.POISON_DAMAGE)
                    continue; // no poison damage enchant on rods
            }

            ItemThumbButton button = new ItemThumbButton(item, skin, game, false);
            button.setBackgroundColor(color);
            button.setSelectionColor(color);
            button.setSize(64, 64);
            // Each thumb gets the shared listener, so selecting it updates the picker and the
            // button text.
            button.addListener(itemSelectedListener);
            itemGrid.addItem(button);
        }
        itemGrid.refresh();
        itemGrid.refresh();
        return this;
    }

    /**
     * The thumb's background colour set in setEnchantTarget acts as the decision here. Yellow and
     * red open a MessageDialog that returns to this table, and any other colour opens
     * EnchantWindow.
     */
    private void enchantSelectedItem() {
        if (enchantButton.isDisabled())
            return;

        // Nothing happens when no thumb is selected or the thumb holds no item.
        ItemThumbButton button = (ItemThumbButton) itemGrid.getSelection().getSelected();
        if (button == null)
            return;

        BaseStats item = button.getItem();
        if (item == null)
            return;

        if (button.getBackgroundColor().equals(Color.YELLOW)) {
            screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(
                    enchantLabel.getText().toString(),
                    bundle.format("you_do_not_have_enough_n_to_enchant_your_n",
                            targetItem.getBlueprint().getName(), item.getName()),
                    this));
        } else if (button.getBackgroundColor().equals(Color.RED)) {
            screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(
                    enchantLabel.getText().toString(),
                    bundle.format("your_n_already_has_this_enchant",
                            item.getBlueprint().getName()),
                    this));
        } else {
            // The stack found earlier, possibly null, is passed along so EnchantWindow can spend
            // from it.
            screen.setActiveTable(screen.getTable(EnchantWindow.class).open(tier, targetItem, item, enchantSlot, existingItem));
        }
    }
}
