/*
 * Builds a panel where the player assigns spells and consumable items to hotkey slots. Nine slot
 * buttons (three spell, six item) share one toggle group, and selecting a slot swaps the selector
 * area between an inventory grid and a spellbook list. Picking an entry in the selector sends a
 * set-hotkey or set-spell-hotkey action over the game connection for the active slot. refresh and
 * resize use the widgets that constructTable creates. refresh copies the current slot contents
 * from the main screen's hotkey bar, rebuilds the item grid and then lays the panel out for the
 * current orientation.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.PlayerData;
import uk.co.solrotix.mirage.client.ui.component.DividerTitle;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.set.SetHotkeyThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.set.SetSpellHotkeyThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.set.SpellDescriptionButton;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.set.SpellList;
import uk.co.solrotix.mirage.client.ui.component.item.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.event.impl.preference.HotkeyPreferenceChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.sethotkey.SetHotkeyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.setspellhotkey.SetSpellHotkeyCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Hotkey;
import uk.co.solrotix.mirage.shared.statics.ItemType;
import uk.co.solrotix.mirage.shared.statics.MapType;

public class SetHotkeysTable extends AbstractAndroidCharacterTable {
    private static final Logger log = LoggerFactory.getLogger(SetHotkeysTable.class);

    /**
     * Holds all nine slot buttons and keeps one of them active; the active button is the slot that
     * item and spell picks are written to.
     */
    private ThumbButtonToggleGroup<ThumbButton> hotkeyButtonToggleGroup;
    /**
     * Spell slot buttons; each is bound to one HOTKEY_SPELL value when constructTable creates it.
     */
    private SetSpellHotkeyThumbButton spellABtn;
    private SetSpellHotkeyThumbButton spellBBtn;
    private SetSpellHotkeyThumbButton spellCBtn;

    /**
     * Item slot buttons, each bound to one of HOTKEY_A to HOTKEY_F and drawn in its own colour.
     */
    private SetHotkeyThumbButton hotkeyABtn;
    private SetHotkeyThumbButton hotkeyBBtn;
    private SetHotkeyThumbButton hotkeyCBtn;
    private SetHotkeyThumbButton hotkeyDBtn;
    private SetHotkeyThumbButton hotkeyEBtn;
    private SetHotkeyThumbButton hotkeyFBtn;

    /**
     * Hosts the slot buttons; layout clears it and adds them again on every call.
     */
    private Table hotkeySelectionTable;
    /**
     * Grid of selectable inventory items; refresh empties it and fills it again.
     */
    private ItemFlowLayout<ItemSelectionThumbButton> itemFlowLayout;
    /**
     * Given to the toggle group; it fills selectorTableContainer to match the kind of slot just
     * selected.
     */
    private ChangeListener hotkeySelectionChangedListener;
    /**
     * Attached by refresh to every item button it creates; it sends the set-hotkey action.
     */
    private ChangeListener itemSelectionChangedListener;


    /**
     * Shows either inventoryTable or spellTable, plus an optional warning row, next to or under
     * the slots.
     */
    private Table selectorTableContainer;

    private Table inventoryTable;

    private Table spellTable;

    /**
     * Spell entries for the spellbook; the spell slot branch asks it to select a spell and scrolls
     * spellScrollPane to that entry.
     */
    private SpellList spellList;
    private ScrollPane spellScrollPane;

    /**
     * These getters return widgets and listeners that constructTable assigns, so each returns null
     * until that method has run.
     */
    public ChangeListener getHotkeySelectionChangedListener() {
        return hotkeySelectionChangedListener;
    }

    public ThumbButtonToggleGroup<ThumbButton> getHotkeyButtonToggleGroup() {
        return hotkeyButtonToggleGroup;
    }

    public SetSpellHotkeyThumbButton getSpellABtn() {
        return spellABtn;
    }

    public SetSpellHotkeyThumbButton getSpellBBtn() {
        return spellBBtn;
    }

    public SetSpellHotkeyThumbButton getSpellCBtn() {
        return spellCBtn;
    }

    public SetHotkeyThumbButton getHotkeyABtn() {
        return hotkeyABtn;
    }

    public SetHotkeyThumbButton getHotkeyBBtn() {
        return hotkeyBBtn;
    }

    public SetHotkeyThumbButton getHotkeyCBtn() {
        return hotkeyCBtn;
    }

    public SetHotkeyThumbButton getHotkeyDBtn() {
        return hotkeyDBtn;
    }

    public SetHotkeyThumbButton getHotkeyEBtn() {
        return hotkeyEBtn;
    }

    public SetHotkeyThumbButton getHotkeyFBtn() {
        return hotkeyFBtn;
    }

    public Table getHotkeySelectionTable() {
        return hotkeySelectionTable;
    }

    public ItemFlowLayout<ItemSelectionThumbButton> getItemFlowLayout() {
        return itemFlowLayout;
    }

    public ChangeListener getItemSelectionChangedListener() {
        return itemSelectionChangedListener;
    }

    public Table getSelectorTableContainer() {
        return selectorTableContainer;
    }

    public Table getInventoryTable() {
        return inventoryTable;
    }

    public Table getSpellTable() {
        return spellTable;
    }

    public SpellList getSpellList() {
        return spellList;
    }

    public ScrollPane getSpellScrollPane() {
        return spellScrollPane;
    }

    public SetHotkeysTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

        // Registered once per instance, so a change of hotkey layout preference relabels the slot
        // buttons without waiting for a refresh.
        registerUIEventHandlers();
    }

    private void registerUIEventHandlers() {
        // loadHotkeyLabels returns at once on non-desktop platforms, so there this handler has no
        // effect.
        mirageGame.getUiEventService().registerHandler(HotkeyPreferenceChangedUIEvent.class, uiEvent -> loadHotkeyLabels());
    }


    /**
     * Creates every widget. The change listener is built before the toggle group that receives it.
     * The slot buttons exist before loadHotkeyLabels writes their labels. The listener reads
     * inventoryTable, spellTable and selectorTableContainer, which are assigned further down, so
     * it needs no change event to fire before this method ends.
     */
    @Override
    protected void constructTable() {
        hotkeySelectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Item slot: show the inventory, then highlight the inventory button that holds
                // the same item as the slot.
                if (actor instanceof SetHotkeyThumbButton) {

                    selectorTableContainer.clear();
                    selectorTableContainer.add(inventoryTable).expand().fill();

                    SetHotkeyThumbButton hotkeyThumbButton = (SetHotkeyThumbButton) actor;
                    // An empty slot clears the grid's selection, so no item from an earlier slot
                    // stays highlighted.
                    if (hotkeyThumbButton.getItemDTO() == null) {
                        itemFlowLayout.getItemSelectionGroup().setActiveButton(null);
                        return;
                    }

                    Array<ItemSelectionThumbButton> itemButtons = itemFlowLayout.getItemSelectionGroup().getButtons();
                    if (itemButtons == null) {
                        return;
                    }

                    // The scan compares item ids and stops at the first match. If nothing matches,
                    // the grid's selection is left as it was.
                    for (int i  = 0; i < itemButtons.size; i++) {
                        ItemSelectionThumbButton itemButton = itemButtons.get(i);
                        if (itemButton == null
                                || itemButton.getItemDTO() == null) {
                            continue;
                        }

                        if (itemButton.getItemDTO().getItemId() == hotkeyThumbButton.getItemDTO().getItemId()) {
                            itemFlowLayout.getItemSelectionGroup().setActiveButton(itemButton);
                            return;
                        }
                    }
                } else if (actor instanceof  SetSpellHotkeyThumbButton) {
                    selectorTableContainer.clear();
                    selectorTableContainer.add(spellTable).expand().fill();

                    // The warning is added to the container, in a new row under spellTable. The
                    // spell list stays on screen either way.
                    if (!canChangeSpells()) {
                        Label warningLabel = new Label("You must be out of combat and safe to change your spells.", skin);
                        warningLabel.setWrap(true);
                        warningLabel.setAlignment(Align.center);

                        Table warningLabelTable = new Table(skin);
                        warningLabelTable.setBackground("translucent-pane-top-border");
                        warningLabelTable.setColor(Color.RED);
                        warningLabelTable.add(warningLabel).pad(10f).expandX().fillX();
                        selectorTableContainer.row();
                        if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                            selectorTableContainer.add(warningLabelTable).expandX().fillX();
                        } else {
                            if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
                                selectorTableContainer.add(warningLabelTable).expandX().fillX();
                            } else {
                                selectorTableContainer.add(warningLabelTable).expandX().fillX();
                            }
                        }
                    }
                    // Lays out the container right after its content changed, before the scroll
                    // target below is computed from a spell button's bounds.
                    selectorTableContainer.layout();

                    SetSpellHotkeyThumbButton spellHotkeyThumbButton = (SetSpellHotkeyThumbButton) actor;
                    // Selects the list entry for the slot's current spell type. A null return
                    // leaves nothing to scroll to, so the pane keeps its position.
                    SpellDescriptionButton spellButton = spellList.setSelectedSpell(spellHotkeyThumbButton.getSpellType());
                    if (spellButton == null) {
                        return;
                    }

                    // Stops any fling still in progress so it cannot carry the pane past the
                    // target set next.
                    spellScrollPane.setVelocityY(0);
                    spellScrollPane.setVelocityX(0);

                    // Widens the target by 10 above and below. A button at y=300 with height 50
                    // gives a target running from 290 to 360, so the entry is shown with a margin.
                    spellScrollPane.scrollTo(spellButton.getX(), spellButton.getY() - 10, spellButton.getWidth(), spellButton.getHeight() + 20f);
                }
            }
        };

        // Spell slots are all yellow; the item slots get distinct colours, with E also using
        // yellow.
        spellABtn = new SetSpellHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_SPELL_A, Color.YELLOW);
        spellBBtn = new SetSpellHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_SPELL_B, Color.YELLOW);
        spellCBtn = new SetSpellHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_SPELL_C, Color.YELLOW);

        hotkeyABtn = new SetHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_A, Color.LIME);
        hotkeyBBtn = new SetHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_B, Color.SKY);
        hotkeyCBtn = new SetHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_C, Color.VIOLET);
        hotkeyDBtn = new SetHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_D, Color.CORAL);
        hotkeyEBtn = new SetHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_E, Color.YELLOW);
        hotkeyFBtn = new SetHotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_F, Color.TAN);

        // Called here so the slot buttons carry their key labels from the start; the UI event
        // handler calls it again when the preference changes.
        loadHotkeyLabels();

        // The button order here is the order in which the group receives them; the shared listener
        // tells spell slots from item slots by their type.
        this.hotkeyButtonToggleGroup = new ThumbButtonToggleGroup<>(hotkeySelectionChangedListener, spellABtn, spellBBtn, spellCBtn, hotkeyABtn, hotkeyBBtn, hotkeyCBtn, hotkeyDBtn, hotkeyEBtn, hotkeyFBtn);

        hotkeySelectionTable = new Table(skin);
        hotkeySelectionTable.setBackground("translucent-pane-borderless");

        itemFlowLayout = new ItemFlowLayout<>(skin);
        // Turned off so filling the grid highlights nothing by itself; the highlight comes only
        // from the item slot branch above.
        itemFlowLayout.setAutoSelectFirst(false);

        Table inventoryItemTable = new Table();
        inventoryItemTable.padBottom(10f).padTop(10f).padLeft(5f).padRight(5f);
        inventoryItemTable.add(itemFlowLayout).expand().fill();

        ScrollPane scrollPane = new ScrollPane(inventoryItemTable, skin, "android");
        // Horizontal scrolling is off and vertical is on, so the item grid scrolls only up and
        // down.
        scrollPane.setScrollingDisabled(true, false);

        // Runs when an inventory item button changes. It returns early if that button is already
        // the highlighted one, if the button has no item, if no slot is active, or if the slot
        // already holds this item. Only then does it send an action.
        itemSelectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                ItemSelectionThumbButton activeItemButton = itemFlowLayout.getItemSelectionGroup().getActiveButton();
                // Covers the case where the item slot branch has just highlighted this same
                // button, so highlighting alone sends nothing.
                if (activeItemButton != null && activeItemButton.equals(actor)) {
                    return;
                }

                ItemDTO itemDTO = ((ItemSelectionThumbButton) actor).getItemDTO();
                if (itemDTO == null) {
                    return;
                }

                SetHotkeyThumbButton setHotkeyThumbButton = (SetHotkeyThumbButton) hotkeyButtonToggleGroup.getActiveButton();
                if (setHotkeyThumbButton == null) {
                    return;
                }

                // Compares item ids so that picking the item already in the slot sends no action.
                if (setHotkeyThumbButton.getItemDTO() != null &&
                        itemDTO.getItemId() == setHotkeyThumbButton.getItemDTO().getItemId()) {
                    return;
                }

                // The action carries the slot's hotkey and the item's definition id, not its item
                // id. This listener changes no local state; the slot buttons show new contents
                // only after the next refresh copies them from the hotkey bar.
                SetHotkeyCallback setHotkeyCallback = mirageGame.getConnection().newAction(SetHotkeyCallback.class)
                        .build(setHotkeyThumbButton.getHotkey(), itemDTO.getItemDefinitionDTO().getItemDefinitionId());
                mirageGame.getConnection().perform(setHotkeyCallback);
            }
        };

        DividerTitle inventoryTitle = new DividerTitle("Inventory", skin);

        inventoryTable = new Table();
        // The title spans three columns above the single scroll pane cell.
        inventoryTable.add(inventoryTitle).expandX().fillX().colspan(3);
        inventoryTable.row();
        inventoryTable.add(scrollPane).expand().fill();


        spellList = new SpellList(mirageGame);
        spellList.padTop(10f);

        // Sends a set-spell-hotkey action for the active slot with the spell type of the entry
        // picked.
        spellList.setChangeListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Change events from other actors inside the list are ignored.
                if (!(actor instanceof SpellDescriptionButton)) {
                    return;
                }

                SpellDescriptionButton spellDescriptionButton = (SpellDescriptionButton) actor;

                SetSpellHotkeyThumbButton setHotkeyThumbButton = (SetSpellHotkeyThumbButton) hotkeyButtonToggleGroup.getActiveButton();
                if (setHotkeyThumbButton == null) {
                    return;
                }

                SetSpellHotkeyCallback setSpellHotkeyCallback = mirageGame.getConnection().newAction(SetSpellHotkeyCallback.class).build(setHotkeyThumbButton.getHotkey(), spellDescriptionButton.getSpellType());
                mirageGame.getConnection().perform(setSpellHotkeyCallback);
            }
        });

        // Like the inventory pane, this one scrolls only vertically.
        spellScrollPane = new ScrollPane(spellList, skin, "android");
        spellScrollPane.setScrollingDisabled(true, false);

        Label spellTitleLabel = new Label("Spellbook", skin);
        spellTitleLabel.setColor(Color.YELLOW);
        Table spellTitleContainer = new Table(skin);
        spellTitleContainer.setBackground("translucent-pane-top-bottom-border");
        spellTitleContainer.setColor(Color.LIGHT_GRAY);
        spellTitleContainer.pad(10f);
        spellTitleContainer.add(spellTitleLabel);

        // A yellow "Spellbook" title in a bordered bar sits above the scrolling list, which has 10
        // px side padding.
        spellTable = new Table();
        spellTable.add(spellTitleContainer).expandX().fillX().colspan(3);
        spellTable.row();
        spellTable.add(spellScrollPane).padLeft(10f).padRight(10f).expand().fill();


        selectorTableContainer = new Table();
    }

    /**
     * Rebuilds this table from scratch each time. On desktop the slots sit in one row, with spell
     * slots at 75 px, item slots at 55 px and 8 px gaps. Other platforms place the slots at fixed
     * coordinates inside a square group. In landscape that group sits to the left of the selector;
     * in portrait it sits above it.
     */
    private void layout(boolean isLandscape) {
        this.clear();
        hotkeySelectionTable.clear();
        hotkeySelectionTable.padTop(20f).padBottom(20f);

        // A new divider is made on each call because clear() dropped the old one from the table.
        DividerTitle hotkeySpellDividerTitle = new DividerTitle("Spells & Hotkeys", skin);
        if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            this.add(hotkeySpellDividerTitle).expandX().fillX().colspan(3);
            this.row();

            hotkeySelectionTable.add(spellABtn).size(75).padRight(8);
            hotkeySelectionTable.add(spellBBtn).size(75).padRight(8);
            hotkeySelectionTable.add(spellCBtn).size(75).padRight(8);

            hotkeySelectionTable.add(hotkeyABtn).size(55).padRight(8);
            hotkeySelectionTable.add(hotkeyBBtn).size(55).padRight(8);
            hotkeySelectionTable.add(hotkeyCBtn).size(55).padRight(8);
            hotkeySelectionTable.add(hotkeyDBtn).size(55).padRight(8);
            hotkeySelectionTable.add(hotkeyEBtn).size(55).padRight(8);
            hotkeySelectionTable.add(hotkeyFBtn).size(55);

            this.add(hotkeySelectionTable).expandX().fillX().row();
            this.add(selectorTableContainer).expand().fill();
        } else {
            // Mobile layout: buttons arranged in an arc inside a fixed-size group
            hotkeyABtn.setSize(65, 65);
            // Positions are measured from the group's bottom-left corner. spellABtn at x=145 with
            // width 75 ends at 220, and hotkeyDBtn at (155,155) with size 65 ends at 220 on both
            // axes, so the arc just fits the 220 px square.
            hotkeyABtn.setPosition(0, 0);

            hotkeyBBtn.setSize(65, 65);
            hotkeyBBtn.setPosition(30, 75);

            hotkeyCBtn.setSize(65, 65);
            hotkeyCBtn.setPosition(80, 130);

            hotkeyDBtn.setSize(65, 65);
            hotkeyDBtn.setPosition(155, 155);

            spellBBtn.setSize(65, 65);
            spellBBtn.setPosition(73, 0);

            spellABtn.setSize(75, 75);
            spellABtn.setPosition(145, 0);

            spellCBtn.setSize(65, 65);
            spellCBtn.setPosition(155, 82);

            // The edge of the group the buttons above reach; the group's cell is given this square
            // size.
            float size = 220f;

            WidgetGroup actorContainer = new WidgetGroup();
            actorContainer.addActor(hotkeyABtn);
            actorContainer.addActor(hotkeyBBtn);
            actorContainer.addActor(hotkeyCBtn);
            actorContainer.addActor(hotkeyDBtn);
            actorContainer.addActor(spellABtn);
            actorContainer.addActor(spellBBtn);
            actorContainer.addActor(spellCBtn);

            hotkeySelectionTable.add(actorContainer).size(size).padLeft(10f).padRight(10f);

            // Landscape: a right-bordered slot column on the left, with the selector filling the
            // remaining width.
            if (isLandscape) {
                hotkeySelectionTable.setBackground("translucent-pane-right-border");
                Table container = new Table();
                container.add(hotkeySpellDividerTitle).expandX().fillX();
                container.row();
                container.add(hotkeySelectionTable).fillY().expandY();
                this.add(container).fillY().expandY().left();
                this.add(selectorTableContainer).expand().fill();
            } else {
                // Portrait: the slot block fills the width at the top, and the selector gets the
                // space below it.
                hotkeySelectionTable.setBackground("translucent-pane-borderless");
                hotkeySpellDividerTitle.setBackground("translucent-pane-bottom-border");

                Table container = new Table();
                container.add(hotkeySpellDividerTitle).expandX().fillX();
                container.row();
                container.add(hotkeySelectionTable).fillX().expandX();
                this.add(container).fillX().expandX();
                this.row();
                this.add(selectorTableContainer).expand().fill();
            }
        }
    }


    @Override
    public void resize(int width, int height) {
        // Landscape only when the width is strictly larger; 1920x1080 gives landscape, while
        // 1080x1920 and a square screen give portrait.
        layout(width > height);
    }

    @Override
    public void refresh() {
        // The slot buttons mirror the main hotkey bar, so set-hotkey actions show here once the
        // bar has changed and refresh runs again.
        spellABtn.setSpellType(ingameScreen.getMainGameTable().getHotkeyBar().getSpellThumbButtonA().getSpellType(), skin);
        spellBBtn.setSpellType(ingameScreen.getMainGameTable().getHotkeyBar().getSpellThumbButtonB().getSpellType(), skin);
        spellCBtn.setSpellType(ingameScreen.getMainGameTable().getHotkeyBar().getSpellThumbButtonC().getSpellType(), skin);

        hotkeyABtn.setItemDefinitionDTO(ingameScreen.getMainGameTable().getHotkeyBar().getHotkeyThumbButtonA().getItemDefinitionDTO(), skin);
        hotkeyBBtn.setItemDefinitionDTO(ingameScreen.getMainGameTable().getHotkeyBar().getHotkeyThumbButtonB().getItemDefinitionDTO(), skin);
        hotkeyCBtn.setItemDefinitionDTO(ingameScreen.getMainGameTable().getHotkeyBar().getHotkeyThumbButtonC().getItemDefinitionDTO(), skin);
        hotkeyDBtn.setItemDefinitionDTO(ingameScreen.getMainGameTable().getHotkeyBar().getHotkeyThumbButtonD().getItemDefinitionDTO(), skin);
        hotkeyEBtn.setItemDefinitionDTO(ingameScreen.getMainGameTable().getHotkeyBar().getHotkeyThumbButtonE().getItemDefinitionDTO(), skin);
        hotkeyFBtn.setItemDefinitionDTO(ingameScreen.getMainGameTable().getHotkeyBar().getHotkeyThumbButtonF().getItemDefinitionDTO(), skin);

        // Only RUNE, FOOD and POTION items get a button; each button is 64 px and gets the shared
        // item listener.
        itemFlowLayout.clearAll();

        Array<ItemDTO> inventoryItemDTOArray = ingameScreen.getInventoryItems();
        for (int i = 0; i < inventoryItemDTOArray.size; i++) {
            ItemDTO itemDTO = inventoryItemDTOArray.get(i);

            ItemType itemType = itemDTO.getItemDefinitionDTO().getItemType();
            if (itemType == ItemType.RUNE
                    || itemType == ItemType.FOOD
                    || itemType == ItemType.POTION) {
                ItemSelectionThumbButton itemSelectionThumbButton = new ItemSelectionThumbButton(itemDTO, skin, mirageGame, true);
                itemSelectionThumbButton.setSize(64f, 64f);
                itemSelectionThumbButton.addListener(itemSelectionChangedListener);
                itemFlowLayout.addButton(itemSelectionThumbButton);
            }
        }

        // Makes slot A the active slot on the first refresh, so item picks have a target from the
        // start.
        if (hotkeyButtonToggleGroup.getActiveButton() == null) {
            hotkeyButtonToggleGroup.setActiveButton(hotkeyABtn);
        }

        // Passes true when spells cannot be changed right now.
        spellList.evaluateAvailableSpells(!canChangeSpells());

        // Runs after the grid is rebuilt and a slot is active, so any highlight it triggers
        // applies to the new item buttons.
        hotkeyButtonToggleGroup.selectActiveButton();
        itemFlowLayout.refresh();

        // Reads the current screen size directly, using the same width-over-height rule as resize.
        boolean isLandscape = Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
        layout(isLandscape);
    }

    /**
     * True only out of combat and in a safe zone or a town map. In a town out of combat it is
     * true; in combat inside a safe zone it is false.
     */
    private boolean canChangeSpells() {
        PlayerData playerData = mirageGame.getPlayerData();
        return !playerData.isInCombat()
                && (playerData.isSafeZone()
                        || playerData.getMapType() == MapType.TOWN);
    }

    /**
     * Key labels are shown only on desktop. A preference that matches no case leaves every label
     * null, and those nulls are still passed to the buttons.
     */
    private void loadHotkeyLabels() {
        if (mirageGame.getApplicationType() != Application.ApplicationType.Desktop) {
            return;
        }

        String spellALabel = null;
        String spellBLabel = null;
        String spellCLabel = null;
        String hotkeyALabel = null;
        String hotkeyBLabel = null;
        String hotkeyCLabel = null;
        String hotkeyDLabel = null;
        String hotkeyELabel = null;
        String hotkeyFLabel = null;

        // Q_E_R gives spells Q/E/R and items 1 to 6. F_KEYS gives spells F1 to F3 and items 1 to
        // 6. NUMERIC_KEYS gives spells 1 to 3 and items 4 to 9.
        switch(mirageGame.getPreferencesService().getHotkeyLayoutPreference()) {
            case Q_E_R:
                spellALabel= "Q";
                spellBLabel = "E";
                spellCLabel = "R";
                hotkeyALabel = "1";
                hotkeyBLabel = "2";
                hotkeyCLabel = "3";
                hotkeyDLabel = "4";
                hotkeyELabel = "5";
                hotkeyFLabel = "6";
                break;
            case F_KEYS:
                spellALabel = "F1";
                spellBLabel = "F2";
                spellCLabel = "F3";
                hotkeyALabel = "1";
                hotkeyBLabel = "2";
                hotkeyCLabel = "3";
                hotkeyDLabel = "4";
                hotkeyELabel = "5";
                hotkeyFLabel = "6";
                break;
            case NUMERIC_KEYS:
                spellALabel = "1";
                spellBLabel = "2";
                spellCLabel = "3";
                hotkeyALabel = "4";
                hotkeyBLabel = "5";
                hotkeyCLabel = "6";
                hotkeyDLabel = "7";
                hotkeyELabel = "8";
                hotkeyFLabel = "9";
                break;
        }

        spellABtn.setHotkeyText(spellALabel, mirageGame);
        spellBBtn.setHotkeyText(spellBLabel, mirageGame);
        spellCBtn.setHotkeyText(spellCLabel, mirageGame);

        hotkeyABtn.setHotkeyText(hotkeyALabel, mirageGame);
        hotkeyBBtn.setHotkeyText(hotkeyBLabel, mirageGame);
        hotkeyCBtn.setHotkeyText(hotkeyCLabel, mirageGame);
        hotkeyDBtn.setHotkeyText(hotkeyDLabel, mirageGame);
        hotkeyEBtn.setHotkeyText(hotkeyELabel, mirageGame);
        hotkeyFBtn.setHotkeyText(hotkeyFLabel, mirageGame);
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }
}
