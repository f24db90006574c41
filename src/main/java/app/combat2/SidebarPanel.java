/*
 * Shows one content panel at a time beside a column or row of thumb buttons, with a progress bar
 * driven by health events and a close button. setup builds the panels and buttons and wires each
 * button to setSelectedPanel. rebuildLayout lays everything out for landscape or portrait and is
 * run again on every resize, so contentTable and the selected panel are rebuilt each time. attach
 * picks the inventory panel the first time the sidebar opens. onKeyDown toggles panels by
 * shortcut, and the item methods forward changes to slotList and equipmentPanel before resetting
 * hotkeys through the KeyEventRouter table.
 */
package app.combat2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.ability.EquipSlot;
import app.assets.GameAssetManager;
import app.friends.FriendsTable;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.item.type.IconType;
import app.item.type.ItemLocation;
import app.ui.appearance.AppearanceEditor;
import app.ui.appearance.AppearanceScreen;
import app.ui.appearance.SpellbookPanel;
import app.ui.appearance.Element;
import app.ui.appearance.EquipmentPanel;
import app.ui.appearance.HighScoresScreen;
import app.ui.appearance.ItemActionPanel;
import app.ui.creature.ChatNotifier;
import app.ui.hud.AppearanceThumbButton;
import app.ui.hud.ThumbButtonGroup;
import client.visuals.ColorPalette;
import app.ClientGame;
import events.HealthEvent;
import game.ui.tooltip.TextTooltip;
import game.util.EventManager;
import dortaRix.InteractionRequest;
import GaldaVio.EventListener;
import ui.stats.StatsScreen;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.DirectionalThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.FadedThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class SidebarPanel extends GameTable {
    @Getter private StatsScreen hotkeyBinder;
    @Getter private SpellbookPanel homeButton;
    @Getter private FriendsTable vitalsPanel;
    @Getter private ChatNotifier equipmentGrid;
    @Getter private Element friendsPanel;
    @Getter private EquipmentPanel equipmentPanel;

    @Getter private FadedThumbButton inventoryButton, equipmentButton, hotkeysButton, friendsButton, worldMapButton,
            partyButton, highScoresButton, vitalsButton;
    @Getter private AppearanceThumbButton appearanceButton;
    @Getter private ItemActionPanel slotList;
    @Getter private HighScoresScreen hotkeysPanel;

    private TextTooltip healthTooltip;
    private Table contentTable;
    private MirageProgressBar expBar;

    /**
     * Stays null until attach or a button selects a panel; onKeyDown calls equals and onKeyDown on
     * it without a null check, so it must be set before keys are routed here.
     */
    private AppearanceScreen selectedPanel;
    private FadedThumbButton closeButton;
    /**
     * Shown through appearanceButton and the L shortcut.
     */
    private AppearanceEditor subPanel;

    public SidebarPanel(Stage stage, GameScreen gameScreen, ClientGame game) {
        super(stage, gameScreen, game);
    }

    /**
     * Closes the sidebar: the InteractionRequest service gets icon type NONE and the result goes
     * to game.navigateTo, then the KeyEventRouter table is shown; the close button and a second
     * press of the open panel's shortcut both end up here.
     */
    @Override
    public void getActionId() {
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        screen.showTable(KeyEventRouter.class);
    }

    @Override
    protected void attach(Stage stage) {
        // Same request as in getActionId but with INVENTORY, so opening the sidebar always reports
        // the inventory icon even when another panel was left selected.
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.INVENTORY));
        // Only the first attach defaults to inventory; later attaches keep whatever panel was last
        // open.
        if (selectedPanel == null) {
            inventoryButton.setChecked(true);
            // Selects directly instead of relying on the checked change to reach the listener; if
            // the listener already ran, this call finds the same panel, skips refresh and only
            // re-adds it to contentTable.
            setSelectedPanel(slotList);
        }
    }
    @Override
    protected void setup(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle,
                         GameAssetManager gameAssetManager, ClientGame game) {
        equipmentPanel = new EquipmentPanel(stage, gameScreen, game);
        slotList = new ItemActionPanel(stage, gameScreen, game);
        hotkeyBinder = new StatsScreen(stage, gameScreen, game);
        homeButton = new SpellbookPanel(stage, gameScreen, game);
        subPanel = new AppearanceEditor(stage, gameScreen, game);
        hotkeysPanel = new HighScoresScreen(stage, gameScreen, game);
        vitalsPanel = new FriendsTable(stage, gameScreen, game);
        equipmentGrid = new ChatNotifier(stage, gameScreen, game);
        friendsPanel = new Element(stage, gameScreen, game);

        // Only the nine panel buttons join this group; closeButton is kept out because it shows no
        // panel.
        ThumbButtonGroup buttonGroup = new ThumbButtonGroup<>();

        inventoryButton = new FadedThumbButton(skin, "inventory", game);
        inventoryButton.setSide(DirectionalThumbButton.Side.LEFT);
        inventoryButton.setStateColors(Color.WHITE, Color.ORANGE, Color.ORANGE);
        inventoryButton.setHighlightColor(Color.ORANGE);
        inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reselecting the panel already shown returns early, so contentTable is not
                // cleared and re-added; setSelectedPanel on its own would still rebuild the cell.
                if (selectedPanel != null && selectedPanel.equals(slotList)) {
                    return;
                }
                setSelectedPanel(slotList);
            }
        });
        buttonGroup.add(inventoryButton);

        equipmentButton = new FadedThumbButton(skin, "equipment", game);
        equipmentButton.setSide(DirectionalThumbButton.Side.LEFT);
        equipmentButton.setStateColors(Color.WHITE, Color.GREEN, Color.GREEN);
        equipmentButton.setHighlightColor(Color.GREEN);
        equipmentButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedPanel != null && selectedPanel.equals(equipmentPanel)) {
                    return;
                }
                setSelectedPanel(equipmentPanel);
            }
        });
        buttonGroup.add(equipmentButton);

        // Mapping of button to panel, as wired below: vitalsButton opens hotkeyBinder,
        // hotkeysButton opens homeButton, friendsButton opens vitalsPanel, highScoresButton opens
        // hotkeysPanel, partyButton opens equipmentGrid and worldMapButton opens friendsPanel;
        // onKeyDown must keep the same pairs.
        vitalsButton = new FadedThumbButton(skin, "skills", game);
        vitalsButton.setStateColors(Color.WHITE, Color.VIOLET, Color.VIOLET);
        vitalsButton.setHighlightColor(Color.VIOLET);
        vitalsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedPanel != null && selectedPanel.equals(hotkeyBinder)) {
                    return;
                }
                setSelectedPanel(hotkeyBinder);
            }
        });
        buttonGroup.add(vitalsButton);

        hotkeysButton = new FadedThumbButton(skin, "hotkeys", game);
        hotkeysButton.setStateColors(Color.WHITE, Color.SKY, Color.SKY);
        hotkeysButton.setHighlightColor(Color.SKY);
        hotkeysButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedPanel != null && selectedPanel.equals(homeButton)) {
                    return;
                }
                setSelectedPanel(homeButton);
            }
        });
        buttonGroup.add(hotkeysButton);

        // Built from game and skin only, with no state colors set here; its tooltip below still
        // reads getHighlightColor.
        appearanceButton = new AppearanceThumbButton(game, skin);
        appearanceButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedPanel != null && selectedPanel.equals(subPanel)) {
                    return;
                }
                setSelectedPanel(subPanel);
            }
        });
        buttonGroup.add(appearanceButton);

        friendsButton = new FadedThumbButton(skin, "friend", game);
        friendsButton.setStateColors(Color.WHITE, Color.PINK, Color.PINK);
        friendsButton.setHighlightColor(Color.PINK);
        friendsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedPanel != null && selectedPanel.equals(vitalsPanel)) {
                    return;
                }
                setSelectedPanel(vitalsPanel);
            }
        });
        buttonGroup.add(friendsButton);

        highScoresButton = new FadedThumbButton(skin, "highscores", game);
        highScoresButton.setStateColors(Color.WHITE, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
        highScoresButton.setHighlightColor(Color.LIGHT_GRAY);
        highScoresButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedPanel != null && selectedPanel.equals(hotkeysPanel)) {
                    return;
                }
                setSelectedPanel(hotkeysPanel);
            }
        });
        buttonGroup.add(highScoresButton);

        Color partyColor = Color.valueOf("#ff5433");
        partyButton = new FadedThumbButton(skin, "party", game);
        partyButton.setStateColors(Color.WHITE, partyColor, partyColor);
        partyButton.setHighlightColor(partyColor);
        partyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedPanel != null && selectedPanel.equals(equipmentGrid)) {
                    return;
                }
                setSelectedPanel(equipmentGrid);
            }
        });
        buttonGroup.add(partyButton);

        worldMapButton = new FadedThumbButton(skin, "worldmap", game);
        worldMapButton.setStateColors(Color.WHITE, Color.YELLOW, Color.YELLOW);
        worldMapButton.setHighlightColor(Color.YELLOW);
        worldMapButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectedPanel != null && selectedPanel.equals(friendsPanel)) {
                    return;
                }
                setSelectedPanel(friendsPanel);
            }
        });
        buttonGroup.add(worldMapButton);

        // Icon padding is a tenth of the button width, so the 65-unit button used in both layouts
        // gets 6.5 units of padding.
        closeButton = new FadedThumbButton(skin, "close", game) {
            @Override
            protected float getIconPadding() {
                return getWidth() / 10f;
            }
        };
        closeButton.setHighlightColor(Color.RED);
        closeButton.setIconColors(Color.WHITE, Color.WHITE);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Calls the outer getActionId explicitly, since a bare call inside the anonymous
                // listener would not resolve to the sidebar's method.
                SidebarPanel.this.getActionId();
            }
        });

        // The bar is created before the layout branch; rebuildLayout sets its direction and style
        // again on each rebuild.
        expBar = new MirageProgressBar(skin, "horizontal-mana-bar");
        expBar.setBarColor(Color.GREEN);
        expBar.setColor(Color.GRAY);

        // Shortcut tooltips and the health tooltip only exist on desktop
        if (game.getApplicationType() == Application.ApplicationType.Desktop) {
            // Each tooltip appends its shortcut in gray markup; the letters match the cases in
            // onKeyDown, so a changed key binding needs both places changed.
            inventoryButton.addListener(new TextTooltip(bundle.get("inventory") + " [LIGHT_GRAY](I)",
                    inventoryButton.getHighlightColor(), skin, game));
            equipmentButton.addListener(new TextTooltip(bundle.get("equipment") + " [LIGHT_GRAY](C)",
                    equipmentButton.getHighlightColor(), skin, game));
            vitalsButton.addListener(new TextTooltip(bundle.get("vitals") + " [LIGHT_GRAY](X)",
                    vitalsButton.getHighlightColor(), skin, game));
            hotkeysButton.addListener(new TextTooltip(bundle.get("hotkeys") + " [LIGHT_GRAY](H)",
                    hotkeysButton.getHighlightColor(), skin, game));
            partyButton.addListener(new TextTooltip(bundle.get("party") + " [LIGHT_GRAY](P)",
                    partyButton.getHighlightColor(), skin, game));
            appearanceButton.addListener(new TextTooltip(bundle.get("appearance") + " [LIGHT_GRAY](L)",
                    appearanceButton.getHighlightColor(), skin, game));
            friendsButton.addListener(new TextTooltip(bundle.get("friends") + " [LIGHT_GRAY](F)",
                    friendsButton.getHighlightColor(), skin, game));
            highScoresButton.addListener(new TextTooltip(bundle.get("high_scores") + " [LIGHT_GRAY](T)",
                    highScoresButton.getHighlightColor(), skin, game));
            worldMapButton.addListener(new TextTooltip(bundle.get("world_map") + " [LIGHT_GRAY](M)",
                    worldMapButton.getHighlightColor(), skin, game));
            closeButton.addListener(new TextTooltip(bundle.get("close") + " [LIGHT_GRAY](Esc)",
                    closeButton.getHighlightColor(), skin, game));
            // Text starts empty and is filled by the HealthEvent listener, which checks for null
            // because this tooltip is only created on desktop.
            healthTooltip = new TextTooltip("", skin, game);
            // The tooltip is a listener on the bar, so the bar has to be touchable to receive
            // hover input.
            expBar.setTouchable(Touchable.enabled);
            expBar.addListener(healthTooltip);
        }

        // Orientation follows the current size: equal width and height, including both zero,
        // choose the portrait branch, and resize rebuilds with the real size later.
        rebuildLayout(getWidth() > getHeight());
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen gameScreen1, ClientGame game) {
        // Each health event recolours the bar and sets its fill to sourceId divided by targetId.
        eventManager.register(HealthEvent.class, (EventListener<HealthEvent>) b -> {
            expBar.setBarColor(b.getColor());
            // The float cast keeps the division from being integer division: 45 and 60 give 0.75
            // rather than 0; a targetId of 0 gives a float infinity or NaN instead of throwing.
            expBar.setPercent((float) b.getEffect().sourceId / b.getEffect().targetId);
            if (healthTooltip != null) {
                healthTooltip.setText(b.getEffect().sourceId + " / " + b.getEffect().targetId + " health");
                healthTooltip.setColor(b.getColor());
                healthTooltip.setColor2(b.getColor());
            }
        });
    }

    /**
     * A shortcut whose panel is already shown closes the sidebar; otherwise it fires a ChangeEvent
     * on that panel's button so its listener selects the panel. Any key not listed goes to the
     * selected panel.
     */
    @Override public boolean onKeyDown(int keyCode) {
        switch(keyCode) {
            case Input.Keys.I:
                if (selectedPanel.equals(slotList)) {
                    getActionId();
                    return true;
                }
                inventoryButton.fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.C:
                if (selectedPanel.equals(equipmentPanel)) {
                    getActionId();
                    return true;
                }
                equipmentButton.fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.H:
                if (selectedPanel.equals(homeButton)) {
                    getActionId();
                    return true;
                }
                hotkeysButton.fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.F:
                if (selectedPanel.equals(vitalsPanel)) {
                    getActionId();
                    return true;
                }
                friendsButton.fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.P:
                if (selectedPanel.equals(equipmentGrid)) {
                    getActionId();
                    return true;
                }
                // Uses the Lombok getter instead of the field; both return the same partyButton.
                getPartyButton().fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.L:
                if (selectedPanel.equals(subPanel)) {
                    getActionId();
                    return true;
                }
                appearanceButton.fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.M:
                if (selectedPanel.equals(friendsPanel)) {
                    getActionId();
                    return true;
                }
                worldMapButton.fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.X:
                if (selectedPanel.equals(hotkeyBinder)) {
                    getActionId();
                    return true;
                }
                vitalsButton.fire(new ChangeListener.ChangeEvent());
                return true;
            case Input.Keys.T:
                if (selectedPanel.equals(hotkeysPanel)) {
                    getActionId();
                    return true;
                }
                highScoresButton.fire(new ChangeListener.ChangeEvent());
                return true;
        }
        // Keys that are not sidebar shortcuts go to the open panel, and its return value tells the
        // caller whether the key was used.
        return selectedPanel.onKeyDown(keyCode);
    }

    /**
     * A null argument is ignored, which lets rebuildLayout pass the current selection before
     * anything has been chosen.
     */
    private void setSelectedPanel(AppearanceScreen selectedPanel) {
        if (selectedPanel == null) {
            return;
        }
        // refresh only runs when the panel changes, so rebuilding the layout or reselecting the
        // same panel does not reload its data.
        if (!selectedPanel.equals(this.selectedPanel)) {
            selectedPanel.refresh();
        }
        this.selectedPanel = selectedPanel;
        // contentTable is replaced on every rebuild, so the panel is always added again, to the
        // newest table.
        contentTable.clear();
        contentTable.add(this.selectedPanel).expand().fill();
    }

    /**
     * Sets the same side on all ten buttons, closeButton included: LEFT in landscape and TOP in
     * portrait.
     */
    private void layoutSideButtons(DirectionalThumbButton.Side side) {
        inventoryButton.setSide(side);
        equipmentButton.setSide(side);
        vitalsButton.setSide(side);
        hotkeysButton.setSide(side);
        friendsButton.setSide(side);
        partyButton.setSide(side);
        closeButton.setSide(side);
        highScoresButton.setSide(side);
        appearanceButton.setSide(side);
        worldMapButton.setSide(side);
    }

    /**
     * A stackable item loses one from its count and is removed only when the count drops to zero
     * or below; any other item is removed at once. For example, count 3 becomes 2 and only
     * slotList progress is updated, while count 1 becomes 0 and goes through removeItems.
     */
    public void tickBuffer(float delta, app.dto.BaseStats s) {
        if (s.isStackable()) {
            s.setCount(s.getCount() - 1);
            if (s.getCount() <= 0) {
                removeItems(delta, s);
            } else {
                // The -1f is passed the same way the other slotList calls in this class use it.
                slotList.updateProgress(delta, -1f);
            }
        } else {
            removeItems(delta, s);
        }

    }

    /**
     * Rebuilds the whole table from scratch: landscape (width greater than height) puts the bar,
     * content and button column side by side, and portrait stacks bar, content and button row. For
     * example, 1280 by 720 is landscape and 720 by 1280 is portrait.
     */
    private void rebuildLayout(boolean horizontal) {
        // Removes every child added by an earlier rebuild, so the buttons, which are reused, are
        // not added twice.
        clear();

        setBackground("translucent-pane-borderless");

        // Content panel
        contentTable = new Table(skin);

        Table rootFill = new Table(skin);
        rootFill.padRight(10f);
        // The button strip is tinted with the accent color of the player's vocation, read again on
        // every rebuild.
        rootFill.setColor(ColorPalette.parseColor(game.getPlayerData().getVocation().accentColor));

        if (horizontal) {
            expBar.setDirection(MirageProgressBar.Direction.VERTICAL);
            expBar.setStyle(getSkin().get("vertical-exp-bar", MirageProgressBar.ExperienceBarStyle.class));
            // In landscape the bar is a 15-unit-wide column filling the height, on the left of the
            // content.
            add(expBar).expandY().fillY().width(15f);

            layoutSideButtons(DirectionalThumbButton.Side.LEFT);

            rootFill.setBackground("translucent-pane-left-border");
            add(contentTable).expand().fill();
            add(rootFill).expandY().fillY();

            Table buttonTable = new Table();
            // Only the first button has top padding, so the column starts 10 units below the
            // border, with 7 units between buttons.
            buttonTable.add(inventoryButton).size(65f).padBottom(7f).padTop(10f);
            buttonTable.row();
            buttonTable.add(equipmentButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(worldMapButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(vitalsButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(hotkeysButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(partyButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(appearanceButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(friendsButton).size(65f).padBottom(7f);
            buttonTable.row();
            buttonTable.add(highScoresButton).size(65f).padBottom(7f);
            buttonTable.row();

            // Only the nine panel buttons scroll; closeButton is added to rootFill outside the
            // pane, so it stays visible when the column overflows.
            ScrollPane buttonScroll = new ScrollPane(buttonTable, skin, "android");
            // Horizontal scrolling is disabled, so the column scrolls only vertically.
            buttonScroll.setScrollingDisabled(true, false);

            rootFill.add(buttonScroll).expandY().fillY().width(65f).row();
            rootFill.add(closeButton).size(65f).padBottom(10f);
        } else {
            expBar.setDirection(MirageProgressBar.Direction.HORIZONTAL);
            expBar.setStyle(getSkin().get("horizontal-mana-bar", MirageProgressBar.ExperienceBarStyle.class));
            // In portrait the bar is a 15-unit-high row across the top, and row() ends it so the
            // content sits below.
            add(expBar).expandX().fillX().height(15f).row();

            layoutSideButtons(DirectionalThumbButton.Side.TOP);

            rootFill.setBackground("translucent-pane-top-border");
            add(contentTable).expand().fill();
            row();
            add(rootFill).expandX().fillX();

            Table buttonTable = new Table();
            buttonTable.add(inventoryButton).size(65f).padRight(7f).padLeft(10f);
            buttonTable.add(equipmentButton).size(65f).padRight(7f);
            buttonTable.add(worldMapButton).size(65f).padRight(7f);
            buttonTable.add(vitalsButton).size(65f).padRight(7f);
            buttonTable.add(hotkeysButton).size(65f).padRight(7f);
            buttonTable.add(partyButton).size(65f).padRight(7f);
            buttonTable.add(appearanceButton).size(65f).padRight(7f);
            buttonTable.add(friendsButton).size(65f).padRight(7f);
            buttonTable.add(highScoresButton).size(65f).padRight(7f);

            ScrollPane buttonScroll = new ScrollPane(buttonTable, skin, "android");
            // The reverse of landscape: only horizontal scrolling is allowed for the button row.
            buttonScroll.setScrollingDisabled(false, true);

            rootFill.add(buttonScroll).expandX().fillX().height(65f).padBottom(10f);
            rootFill.add(closeButton).size(65f).padBottom(10f);
        }

        // Puts the current panel back into the new contentTable; before the first selection it is
        // null and is ignored.
        setSelectedPanel(selectedPanel);
    }

    @Override
    public void resize(int width, int height) {
        // The layout is rebuilt before the panel is resized, so the panel is already inside the
        // new contentTable when it gets the new size.
        rebuildLayout(width > height);
        if (selectedPanel != null) {
            selectedPanel.resize(width, height);
        }
    }

    /**
     * A non-empty itemsToRemove list replaces slotList's items before the equipped item is
     * updated; equipmentPanel gets true only when the list holds two or more items, so a single
     * item gives false.
     */
    public void equipItem(app.dto.BaseStats item, ArrayList<app.dto.BaseStats> itemsToRemove) {
        if (!itemsToRemove.isEmpty()) {
            slotList.setItems(itemsToRemove, -1f, -1f);
        }
        slotList.updateItem(item, -1f, -1f);
        equipmentPanel.equipItem(item, itemsToRemove.size() > 1);
    }

    public void refreshSelected() {
        if (selectedPanel != null) {
            selectedPanel.refresh();
        }
    }

    /**
     * Updates every item in slotList first, then refreshes the equipment slot view once for each
     * item whose slot matches the selected one; items with no blueprint are skipped in that second
     * pass.
     */
    public void removeItems(float delta, app.dto.BaseStats... e) {
        for (app.dto.BaseStats i : e) {
            slotList.updateItem(i, delta, -1f);
        }
        for (app.dto.BaseStats i : e) {
            if (i.getBlueprint() == null) {
                continue;
            }
            // Items with no slot property count as EquipSlot.NONE, so they match when the selected
            // slot type is also NONE.
            EquipSlot slot = i.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);

            if (slot == equipmentPanel.getSelectedSlotType()) {
                equipmentPanel.refreshSelectedSlot();
            }
        }
        // Hotkeys are reset after every removal, since a removed item may have been bound to one.
        screen.getTable(KeyEventRouter.class).getKeyTarget().resetHotkeys();
    }

    /**
     * Replaces slotList's contents, then re-equips each item marked EQUIPPED and refreshes the
     * selected equipment slot when an item's slot matches it; the selected slot may be refreshed
     * once for each matching item.
     */
    public void updateItems(List<app.dto.BaseStats> items, float total, float max) {
        slotList.setItems(items, total, max);
        for (app.dto.BaseStats i : items) {
            if (i.getLocation() == ItemLocation.EQUIPPED) {
                // Passing a new empty list skips the setItems call in equipItem and sends false to
                // equipmentPanel, so the list just set here is not replaced.
                equipItem(i, new ArrayList<>());
            }
            if (i.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) ==
                    equipmentPanel.getSelectedSlotType()) {
                equipmentPanel.refreshSelectedSlot();
            }
        }
        // Reset after the whole list is processed, so hotkeys are checked against the final items.
        screen.getTable(KeyEventRouter.class).getKeyTarget().resetHotkeys();
    }
}
