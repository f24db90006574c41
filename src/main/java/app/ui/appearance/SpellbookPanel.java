/*
 * Lets the player bind spells and consumable items to hotkey slots, and shows what each slot
 * currently holds. buildUi creates three ability buttons and six item buttons, all in one
 * selection group sharing slotSelectionListener: picking an item slot puts the inventory panel in
 * the footer, and picking an ability slot puts the spellbook list there. Clicking an inventory
 * thumb or a spellbook entry sends a bind action to the server for the currently selected slot.
 * refresh copies slot contents from the HUD hotkeys panel, rebuilds the inventory grid and then
 * calls layoutPanels, which also runs on every resize. buildUi has to run first, since refresh and
 * layoutPanels use the widgets it creates.
 */
package app.ui.appearance;

import GaldaVio.EventListener;

import app.input.base.GameScreen;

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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

import app.item.type.ItemCategory;
import app.item.type.HotkeySlot;

import app.dto.BaseStats;
import app.assets.GameAssetManager;
import app.ClientGame;
import app.holder.ListenerHolder;
import app.combat2.SidebarPanel;
import app.input.keys.KeyEventRouter;
import app.ui.hud.ThumbButtonGroup;
import app.ui2.AbilityButton;
import app.ui2.AbilityTooltip;
import app.ui2.ItemButton;
import app.ui2.ItemListTable;
import ui.hotkeys.HotkeysPanel;
import actions.dispatch.ServerConnection;
import norneria.SetSpellHotkeyCallback;
import hotkeys.HotkeyCallback;
import client.ui.widget.HeaderPanel;
import ui.item.ItemGrid;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

@Slf4j
public class SpellbookPanel extends AppearanceScreen {

    @Getter
    private ItemButton slotE;
    /**
     * Holds all nine hotkey buttons as one single-selection group. Its selected button is the slot
     * that both bind listeners target.
     */
    private ThumbButtonGroup<ThumbButton> spellGrid;
    /**
     * Swaps the footer content to match the kind of hotkey button the player picked.
     */
    private ChangeListener slotSelectionListener;
    @Getter
    private ItemButton slotB;
    /**
     * Attached to every inventory thumb that refresh creates; binds the clicked item to the
     * selected item slot.
     */
    private ChangeListener inventoryDropListener;
    private ScrollPane spellbookScroll;
    @Getter
    private ItemButton slotD;
    /**
     * Empty container whose content is replaced on each slot selection: either inventoryPanel or
     * spellbookHeader, plus an optional combat warning.
     */
    private Table footer;
    @Getter
    private AbilityButton spellSlotB;
    private ItemGrid<ItemThumbButton> inventoryGrid;
    private Table inventoryPanel;
    @Getter
    private ItemButton slotF;
    @Getter
    private ItemButton slotC;
    private ItemListTable spellbookList;
    private Table hotkeyRow;
    @Getter
    private ItemButton slotA;
    private Table spellbookHeader;
    @Getter
    private AbilityButton spellSlotA;
    @Getter
    private AbilityButton spellSlotC;

    public SpellbookPanel(Stage stage,
                          GameScreen drawableDefaults,
                          ClientGame game
    ) {
        super(stage, drawableDefaults, game);
    }

    /**
     * True only while the player data reports the player as out of combat; it decides whether the
     * warning is shown and is passed inverted to refreshEntries.
     */
    private boolean canChangeSpells() {
        return !game.getPlayerData().isInCombat();
    }

    private void layoutPanels(boolean isLandscape) {
        // Both this table and hotkeyRow are emptied first because refresh and resize both call
        // this method; without it the buttons and footer would be appended again on each call.
        clear();
        hotkeyRow.clear();
        hotkeyRow.padTop(20f).padBottom(20f);

        Table titleBar = new HeaderPanel(bundle.get("spells_and_hotkeys"), getSkin());

        // Desktop shows all nine buttons in one row, with spell slots at 75 and item slots at 55,
        // then returns early so the touch layout below is never built. Slots E and F appear only
        // in this branch.
        if(game.getPlatformType() == Application.ApplicationType.Desktop) {
            add(titleBar).expandX().fillX().colspan(3);
            row();
            hotkeyRow.add(spellSlotA).size(75f).padRight(8f);
            hotkeyRow.add(spellSlotB).size(75f).padRight(8f);
            hotkeyRow.add(spellSlotC).size(75f).padRight(8f);
            hotkeyRow.add(slotA).size(55f).padRight(8f);
            hotkeyRow.add(slotB).size(55f).padRight(8f);
            hotkeyRow.add(slotC).size(55f).padRight(8f);
            hotkeyRow.add(slotD).size(55f).padRight(8f);
            hotkeyRow.add(slotE).size(55f).padRight(8f);
            hotkeyRow.add(slotF).size(55f);
            add(hotkeyRow).expandX().fillX().row();
            add(footer).expand().fill();
            return;
        }

        // Touch layout uses absolute positions inside a WidgetGroup, placing item slots A to D on
        // an arc and the spell slots along the bottom and right. Slots E and F are left out. For
        // example, slotA sits at the origin, spellSlotB at x 73 just to its right, and spellSlotA,
        // the largest at 75, at x 145.
        slotA.setSize(65f,65f);
        slotA.setPosition(0f,0f);

        slotB.setSize(65f,65f);
        slotB.setPosition(30f,75f);

        slotC.setSize(65f,65f);
        slotC.setPosition(80f,130f);

        slotD.setSize(65f,65f);
        slotD.setPosition(155f,155f);

        spellSlotB.setSize(65f,65f);
        spellSlotB.setPosition(73f,0f);

        spellSlotA.setSize(75f,75f);
        spellSlotA.setPosition(145f,0f);

        spellSlotC.setSize(65f,65f);
        spellSlotC.setPosition(155,82f);

        // A plain WidgetGroup keeps the explicit sizes and positions set above. The whole group
        // gets a 220 square cell in hotkeyRow.
        WidgetGroup group = new WidgetGroup();
        group.addActor(slotA);
        group.addActor(slotB);
        group.addActor(slotC);
        group.addActor(slotD);
        group.addActor(spellSlotA);
        group.addActor(spellSlotB);
        group.addActor(spellSlotC);

        hotkeyRow.add(group).size(220f).padLeft(10f).padRight(10f);

        // In landscape the title and hotkeys form a left column and the footer fills the rest of
        // the same row. In portrait the column sits on top and row() pushes the footer below it.
        if(isLandscape) {
            hotkeyRow.setBackground("translucent-pane-right-border");
            Table wrapper = new Table();
            wrapper.add(titleBar).expandX().fillX();
            wrapper.row();
            wrapper.add(hotkeyRow).fillY().expandY();
            add(wrapper).fillY().expandY().left();
            add(footer).expand().fill();
        } else {
            hotkeyRow.setBackground("translucent-pane-borderless");
            titleBar.setBackground("translucent-pane-bottom-border");
            Table wrapper = new Table();
            wrapper.add(titleBar).expandX().fillX();
            wrapper.row();
            wrapper.add(hotkeyRow).fillX().expandX();
            add(wrapper).fillX().expandX();
            row();
            add(footer).expand().fill();
        }
    }

    /**
     * Only desktop gets key labels; on other platforms the buttons keep whatever text they had.
     */
    private void applyHotkeyLabels() {
        if (game.getPlatformType() != Application.ApplicationType.Desktop) {
            return;
        }
        // These defaults are what NUMERIC_KEYS ends with: spells 1 to 3, items 4 to 9. Q_E_R and
        // F_KEYS overwrite every value, and any other layout clears all nine to null.
        String spellLabelA = "1";
        String spellLabelB = "2";
        String spellLabelC = "3";
        String labelA = "4";
        String labelB = "5";
        String labelC = "6";
        String labelD = null;
        String labelE = null;
        String labelF = null;

        // Example: with Q_E_R, spellSlotA shows "Q", slotA shows "1" and slotF shows "6"; with
        // F_KEYS, spellSlotC shows "F3".
        switch (game.getSettings().getHotkeyLayout()) {
            case Q_E_R:
                spellLabelA = "Q";
                spellLabelB = "E";
                spellLabelC = "R";
                labelA = "1";
                labelB = "2";
                labelC = "3";
                labelD = "4";
                labelE = "5";
                labelF = "6";
                break;
            case F_KEYS:
                spellLabelA = "F1";
                spellLabelB = "F2";
                spellLabelC = "F3";
                labelA = "1";
                labelB = "2";
                labelC = "3";
                labelD = "4";
                labelE = "5";
                labelF = "6";
                break;
            case NUMERIC_KEYS:
                labelD = "7";
                labelE = "8";
                labelF = "9";
                break;
            default:
                spellLabelA = null;
                spellLabelB = null;
                spellLabelC = null;
                labelA = null;
                labelB = null;
                labelC = null;
                labelD = null;
                labelE = null;
                labelF = null;
                break;
        }

        // Slots with no key in the chosen layout receive null here.
        spellSlotA.setText2(spellLabelA, game);
        spellSlotB.setText2(spellLabelB, game);
        spellSlotC.setText2(spellLabelC, game);

        slotA.setText2(labelA, game);
        slotB.setText2(labelB, game);
        slotC.setText2(labelC, game);
        slotD.setText2(labelD, game);
        slotE.setText2(labelE, game);
        slotF.setText2(labelF, game);
    }

    @Override
    protected void onShow(Stage stage) {

    }

    @Override
    protected void buildUi(Stage stage,
                         Skin skin,
                         GameScreen drawableDefaults,
                         I18NBundle bundles,
                         GameAssetManager assets,
                         ClientGame ctx
    ) {
        // A single listener for the whole spellGrid; the runtime type of the changed actor decides
        // which panel the footer gets.
        slotSelectionListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (actor instanceof ItemButton) {

                    footer.clear();
                    footer.add(inventoryPanel).expand().fill();

                    ItemButton itemButton = (ItemButton) actor;

                    // An empty item slot has nothing to match, so the inventory highlight is
                    // removed.
                    if (itemButton.getItem() == null) {
                        inventoryGrid.getSelection().setSelectedButton(null);
                        return;
                    }

                    //check if item in inventory and select
                    Array buttons = inventoryGrid.getSelection().getButtons();
                    // Only the first thumb whose item instance id equals the slot's is selected.
                    // If none matches, the previous inventory selection stays as it was.
                    if (buttons != null) {
                        for (int i = 0; i < buttons.size; i++) {
                            ItemThumbButton button = (ItemThumbButton) buttons.get(i);
                            if (button != null) {
                                if (button.getItem() != null && button.getItem().getInstanceId() == itemButton.getItem().getInstanceId()) {
                                    inventoryGrid.getSelection().setSelectedButton(button);
                                    return;
                                }
                            }
                        }
                    }
                } else if (actor instanceof AbilityButton) {
                    footer.clear();
                    footer.add(spellbookHeader).expand().fill();

                    // While in combat, a warning row is appended below the spellbook. All three
                    // platform branches add it the same way.
                    if (!canChangeSpells()) {
                        //add in warning
                        Label warningTitle = new Label(bundles.get("you_must_be_out_of_combat_to_change_your_spells"), skin);
                        warningTitle.setWrap(true);
                        // 1 is libGDX's Align.center.
                        warningTitle.setAlignment(1);

                        Table warningTable = new Table(skin);
                        warningTable.setBackground("translucent-pane-top-border");
                        warningTable.setColor(Color.RED);
                        warningTable.add(warningTitle).pad(10f).expandX().fillX();

                        footer.row();
                        if(game.getPlatformType() == Application.ApplicationType.Desktop) {
                            footer.add(warningTable).expandX().fillX();
                        } else {
                            if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
                                footer.add(warningTable).expandX().fillX();
                            } else {
                                footer.add(warningTable).expandX().fillX();
                            }
                        }
                    }
                    // Lays out the footer before scrolling so the list entries already have the
                    // positions that scrollTo reads.
                    footer.layout();

                    // addEntry returns the entry actor for this ability, or null. The scroll
                    // target is padded 10 above and below; for example, an entry at y 200 with
                    // height 40 scrolls to y 190 with height 60.
                    Actor scrollTo = spellbookList.addEntry(((AbilityButton) actor).getAbility());

                    if(scrollTo != null) {
                        // Zeroing the velocity stops any running fling from carrying the pane away
                        // from the target.
                        spellbookScroll.setVelocityY(0f);
                        spellbookScroll.setVelocityX(0f);
                        spellbookScroll.scrollTo(scrollTo.getX(), scrollTo.getY() - 10f, scrollTo.getWidth(), scrollTo.getHeight() + 20f);
                    }
                }
            }
        };

        // Each button is tied to a fixed HotkeySlot, which is the value sent to the server when
        // binding.
        spellSlotA = new AbilityButton(skin, game, HotkeySlot.HOTKEY_SPELL_A, Color.YELLOW);
        spellSlotB = new AbilityButton(skin, game, HotkeySlot.HOTKEY_SPELL_B, Color.YELLOW);
        spellSlotC = new AbilityButton(skin, game, HotkeySlot.HOTKEY_SPELL_C, Color.YELLOW);

        slotA = new ItemButton(skin, game, HotkeySlot.HOTKEY_A, Color.LIME);
        slotB = new ItemButton(skin, game, HotkeySlot.HOTKEY_B, Color.SKY);
        slotC = new ItemButton(skin, game, HotkeySlot.HOTKEY_C, Color.VIOLET);
        slotD = new ItemButton(skin, game, HotkeySlot.HOTKEY_D, Color.CORAL);
        slotE = new ItemButton(skin, game, HotkeySlot.HOTKEY_E, Color.YELLOW);
        slotF = new ItemButton(skin, game, HotkeySlot.HOTKEY_F, Color.TAN);

        // Apply hotkey labels for this platform/scheme.
        applyHotkeyLabels();

        spellGrid = new ThumbButtonGroup<ThumbButton>(slotSelectionListener,
                spellSlotA,
                spellSlotB,
                spellSlotC,
                slotA,
                slotB,
                slotC,
                slotD,
                slotE,
                slotF);

        hotkeyRow = new Table(skin);
        hotkeyRow.setBackground("translucent-pane-borderless");

        inventoryGrid = new ItemGrid<>(skin);
        // Only occupied cells are shown, so the grid lists just the items refresh adds.
        inventoryGrid.setShowEmptySlots(false);
        Table inventoryGridContainer = new Table();
        inventoryGridContainer.padBottom(10f).padTop(10f).padLeft(5f).padRight(5f);
        inventoryGridContainer.add(inventoryGrid).expand().fill();

        ScrollPane inventoryScroll = new ScrollPane(inventoryGridContainer, skin, "android");
        // Horizontal scrolling is disabled and vertical scrolling kept.
        inventoryScroll.setScrollingDisabled(true, false);

        inventoryDropListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // A change on the already selected inventory thumb is ignored, so re-selecting the
                // same item sends nothing.
                ItemThumbButton selectedInventoryButton = (ItemThumbButton) inventoryGrid.getSelection().getSelected();

                if (selectedInventoryButton != null) {
                    if (selectedInventoryButton.equals(actor)) {
                        return;
                    }
                }

                BaseStats item = ((ItemThumbButton) actor).getItem();

                if (item == null) {
                    return;
                }

                // Without a selected hotkey button there is nothing to bind to, so nothing is
                // sent.
                ItemButton selectedHotkeyButton = (ItemButton) spellGrid.getSelected();

                if (selectedHotkeyButton == null) {
                    return;
                }

                // A bind is sent only when the slot is empty or holds a different instance. For
                // example, if the slot holds instance 7, clicking instance 7 sends nothing, while
                // instance 9 sends bind(slot, blueprint id of 9). The binding is by blueprint id,
                // not instance id.
                if (selectedHotkeyButton.getItem() == null || (item.getInstanceId() != selectedHotkeyButton.getItem().getInstanceId())) {
                    ServerConnection connection = game.getConnection();
                    connection.sendAction(connection
                            .getService(HotkeyCallback.class)
                            .bind(selectedHotkeyButton.getSlot(), item.getBlueprint().getId()));
                }
            }
        };

        HeaderPanel titleBar = new HeaderPanel(bundles.get("inventory"), skin);

        inventoryPanel = new Table();

        inventoryPanel.add(titleBar).expandX().fillX().colspan(3);
        inventoryPanel.row();
        inventoryPanel.add(inventoryScroll).expand().fill();

        spellbookList = new ItemListTable(game);
        spellbookList.padTop(10f);
        // Only AbilityTooltip entries trigger a bind; it pairs the selected spell slot with that
        // entry's ability.
        spellbookList
                .addChangeListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        if (actor instanceof AbilityTooltip) {
                            AbilityTooltip abilityButton = (AbilityTooltip) actor;

                            AbilityButton hotkeyButton = (AbilityButton) spellGrid.getSelected();

                            if (hotkeyButton != null) {
                                ServerConnection connection = game.getConnection();

                                connection
                                        .sendAction(connection
                                                .getService(SetSpellHotkeyCallback.class)
                                                .withHotkeyAndSpellType(hotkeyButton.getSlot(), abilityButton.getAbility()));
                            }
                        }
                    }
                });

        // Like the inventory pane, this scrolls vertically only.
        spellbookScroll = new ScrollPane(spellbookList, skin, "android");
        spellbookScroll.setScrollingDisabled(true, false);

        Label label = new Label(bundles.get("spellbook"), skin);
        label.setColor(Color.YELLOW);

        Table spellbookTitle = new Table(skin);
        spellbookTitle.setBackground("translucent-pane-top-bottom-border");
        spellbookTitle.setColor(Color.LIGHT_GRAY);
        spellbookTitle.pad(10f);
        spellbookTitle.add(label);

        spellbookHeader = new Table();
        spellbookHeader.add(spellbookTitle).expandX().fillX().colspan(3);
        spellbookHeader.row();
        spellbookHeader.add(spellbookScroll).padLeft(10f).padRight(10f).expand().fill();

        // Starts empty; nothing is shown below the hotkeys until a slot is selected.
        footer = new Table();
    }

    @Override
    public void refresh() {
        Skin skin = getSkin();

        // The current bindings are read from the HUD hotkeys panel, reached through
        // KeyEventRouter's key target.
        HotkeysPanel hotkeysPanel = screen.getTable(KeyEventRouter.class).getKeyTarget();

        spellSlotA.setAbility(hotkeysPanel.getBigButton1().getAbility(), skin);
        spellSlotB.setAbility(hotkeysPanel.getBigButton2().getAbility(), skin);
        spellSlotC.setAbility(hotkeysPanel.getBigButton3().getAbility(), skin);

        slotA.setBlueprint(hotkeysPanel.getHotkeyA().getBlueprint(), skin);
        slotB.setBlueprint(hotkeysPanel.getHotkeyB().getBlueprint(), skin);
        slotC.setBlueprint(hotkeysPanel.getHotkeyC().getBlueprint(), skin);
        slotD.setBlueprint(hotkeysPanel.getHotkeyD().getBlueprint(), skin);
        slotE.setBlueprint(hotkeysPanel.getHotkeyE().getBlueprint(), skin);
        slotF.setBlueprint(hotkeysPanel.getHotkeyF().getBlueprint(), skin);

        // The grid is rebuilt from scratch each refresh from the sidebar slot list, keeping only
        // runes, food and potions. Each new 64 by 64 thumb gets inventoryDropListener.
        inventoryGrid.clearItems();

        Array<BaseStats> items = game.getGameScreen().getTable(SidebarPanel.class).getSlotList().getItems();

        for (int i = 0; i < items.size; i++) {
            BaseStats item = items.get(i);
            ItemCategory category = item.getCategory();
            if (category == ItemCategory.RUNE || category == ItemCategory.FOOD || category == ItemCategory.POTION) {
                ItemThumbButton auto = new ItemThumbButton(item, skin, game, true);

                auto.setSize(64f, 64f);
                auto.addListener(inventoryDropListener);

                inventoryGrid.addItem(auto);
            }
        }

        // The first refresh selects slotA, so bind listeners have a target before the player picks
        // a slot.
        if (spellGrid.getSelected() == null) {
            spellGrid.setSelectedButton(slotA);
        }

        // Passes true while in combat, matching the warning in slotSelectionListener.
        spellbookList.refreshEntries(!canChangeSpells());
        spellGrid.layout();
        inventoryGrid.refresh();

        // Landscape means strictly wider than tall; a square screen uses the portrait layout.
        layoutPanels(Gdx.graphics.getWidth() > Gdx.graphics.getHeight());
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen d, ClientGame ctx) {
        // Labels are recomputed whenever a ListenerHolder event is posted, which lets a change of
        // hotkey layout show without rebuilding the panel.
        ctx.getEventManager().register(ListenerHolder.class, (EventListener<ListenerHolder>) e -> applyHotkeyLabels());
    }

    @Override
    public void resize(int width, int height) {
        // Same landscape rule as refresh, but using the new size passed in rather than reading
        // Gdx.graphics.
        layoutPanels(width > height);
    }
}
