/*
 * Builds an enchanter panel that lists the enchantments offered for a level band and colours each
 * one by what the player carries. setup lays out a heading, a scrolling enchantTable and a goodbye
 * bar, and must run before loadEnchantOptions, which fills enchantTable from a ZoneIndex using the
 * SidebarPanel's slot list plus equipped items. Clicking a green or yellow row passes the request,
 * the row's model and the stored level to EnchanterScreen; any other colour opens a MessageDialog
 * that returns to this panel. attach sets the interaction icon to NPC_INTERACTION, and getActionId
 * resets it to NONE before showing KeyEventRouter.
 */
package app.enchant.upgrade;

import app.ability.EquipSlot;
import app.assets.GameAssetManager;
import app.combat2.MessageDialog;
import app.combat2.SidebarPanel;
import app.dto.InventoryEntry;
import app.dto.BaseStats;
import app.dto.TownRecord;
import app.dto.ZoneIndex;
import app.ferry.widget.EquipmentSlotRow;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.item.type.IconType;
import app.item.type.ItemCategory;
import app.item.type.TownMode;

import client.visuals.ValueComparators;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import app.ClientGame;

import dortaRix.InteractionRequest;

import game.util.EventManager;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class EnchantUpgradePanel extends GameTable {

    private Label infoLabel;
    /**
     * Level from the latest loadEnchantOptions call, which row click handlers forward to
     * EnchanterScreen.
     */
    private int selectedLevel;
    /**
     * Created in setup and cleared and refilled by every loadEnchantOptions call.
     */
    private Table enchantTable;

    public EnchantUpgradePanel(final Stage stage, final GameScreen screen, final ClientGame context) {
        super(stage, screen, context);
    }
    
    @Override
    public void getActionId() {
        // Clears the icon that attach set, then hands control to the KeyEventRouter table; the
        // goodbye button ends up here.
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        screen.showTable(KeyEventRouter.class);
    }

    @Override
    protected void attach(Stage stage) {
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NPC_INTERACTION));
    }

    public void loadEnchantOptions(int selectedLevel, final ZoneIndex request) {
        this.selectedLevel = selectedLevel;
        this.enchantTable.clear();

        // Equal bounds mean a single level, e.g. 30 and 30, which gives the one-level message;
        // otherwise both bounds fill the range message.
        if (request.getSlotCount() == request.getVersion()) {
            infoLabel.setText(bundle.format("i_can_upgrade_level_n_equipment_with_the_following_enchantments_dots", request.getSlotCount()));
        } else {
            infoLabel.setText(bundle.format("i_can_upgrade_between_level_n_and_level_n_with_the_following_enchantments_dots", request.getSlotCount(), request.getVersion()));
        }

        // The same infoLabel is added again after clear, so it always heads the list.
        enchantTable.add(infoLabel).expandX().fillX().padBottom(20).padTop(10).row();

        ArrayList<InventoryEntry> slots = new ArrayList<>(request.getEntries().values());
        // Rows are ordered by the ordinal of each entry's getRarity() value, the same value that
        // is matched against item equipment slots below.
        Collections.sort(slots, (b1, b2) -> ValueComparators.compareInts(b1.getRarity().ordinal(), b2.getRarity().ordinal()));
        Array<BaseStats> inventory = game.getGameScreen().getTable(SidebarPanel.class).getSlotList().getItems();
        // The copy lets equipped items be appended without touching the sidebar's list; inventory
        // stays carried items only and is the sole source of stock counts below.
        Array<BaseStats> items = new Array<>(inventory);
        items.addAll(screen.getTable(SidebarPanel.class).getEquipmentPanel().getSlottedItems());

        for (InventoryEntry slot : slots) {
            final EquipmentSlotRow row = new EquipmentSlotRow(skin, slot, game);
            row.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Green or yellow means at least one carried or equipped item matched the slot
                    // and level band.
                    if (row.getColor().equals(Color.GREEN) || row.getColor().equals(Color.YELLOW)) {
                        screen.setActiveTable(screen.getTable(EnchanterScreen.class).setEnchantTarget(request, row.getModel(), selectedLevel));
                    } else {
                        screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(bundle.get("enchantments"), bundle.get("you_are_carrying_no_items_that_qualify_for_this_enchant"), EnchantUpgradePanel.this));
                    }
                }
            });

            // Stops at the first qualifying item for which enough matching stock is carried
            itemLoop:
            for (BaseStats item : items) {
                // Items without an EQUIPMENT_SLOT property count as NONE and only match an entry
                // whose getRarity() is NONE.
                if (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) != slot.getRarity()) continue;

                int levelRequirement = 0;

                // Weapons are gated by SKILL_REQUIREMENT and armour by LEVEL_REQUIREMENT, both
                // inclusive, so a band of 20 to 40 admits 20 and 40 but not 41; other categories
                // keep 0 and skip the check.
                if (item.getCategory() == ItemCategory.WEAPON) {
                    levelRequirement = item.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0);
                    if (levelRequirement < request.getSlotCount()) continue;
                    if (levelRequirement > request.getVersion()) continue;
                } else if (item.getCategory() == ItemCategory.ARMOUR) {
                    levelRequirement = item.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0);
                    if (levelRequirement < request.getSlotCount()) continue;
                    if (levelRequirement > request.getVersion()) continue;
                }

                // An existing elemental enchant whose type equals the entry's getVisibility()
                // turns the row yellow, though the steps below set the colour again.
                for (TownRecord note : item.getProperties().getEntries()) {
                    if (note.getMode() == TownMode.ELEMENTAL_ENCHANT && note.getType() == slot.getVisibility()) {
                        row.setColor(Color.YELLOW);
                    }
                }

                // Integer halving: a requirement of 45 needs 22; items outside weapon and armour
                // need 0, so any matching stack qualifies.
                int requiredCount = levelRequirement / 2;

                // Only carried stacks are searched; one with the entry's blueprint and enough
                // count turns the row green and ends the search for this row.
                for (BaseStats item2 : inventory) {
                    if (item2.getBlueprint().equals(slot.getBlueprint()) && item2.getCount() >= requiredCount) {
                        row.setColor(Color.GREEN);
                        break itemLoop;
                    }
                }

                // No sufficient stock for this item, so the row goes yellow and the loop
                // continues, letting a later item still make it green.
                row.setColor(Color.YELLOW);
            }

            // If no item passed the checks, the row keeps whatever colour EquipmentSlotRow gave
            // it.
            enchantTable.add(row).expandX().fillX().padBottom(10);
            enchantTable.row();
        }
    }
    
    @Override
    public boolean onKeyDown(int keycode) {
        // Reports every key as unhandled.
        return false;
    }

    @Override
    protected void setup(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, GameAssetManager assets, final ClientGame context) {
        setBackground("translucent-pane-borderless");

        // Title
        Table headingTable = new Table(skin);
        headingTable.setBackground("translucent-pane-bottom-border");
        headingTable.pad(10);
        this.add(headingTable).expandX().fillX();
        this.row();

        Label headingLabel = new Label(bundle.get("enchantments"), skin);
        headingLabel.setColor(Color.YELLOW);
        headingTable.add(headingLabel);

        infoLabel = new Label("", skin);
        infoLabel.setWrap(true);
        infoLabel.setAlignment(Align.center);

        enchantTable = new Table();
        enchantTable.top();
        enchantTable.pad(10);

        ScrollPane scrollPane = new ScrollPane(enchantTable);
        // Horizontal scrolling is off, so long rows and the wrapped info text fit the width and
        // only vertical scrolling remains.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expandY().fillY().expandX().fillX().row();

        Table buttonCuts = new Table(skin);
        buttonCuts.setBackground("translucent-pane-top-border");
        buttonCuts.pad(10);
        this.add(buttonCuts).expandX().fillX();

        // Goodbye
        PaddedTextButton buttonGoodbye = new PaddedTextButton(bundle.get("goodbye"), skin);
        buttonGoodbye.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same exit path as the panel's own getActionId.
                getActionId();
            }
        });
        buttonCuts.add(buttonGoodbye).expandX().left();
    }

    @Override
    protected void bindEvents(EventManager events, GameScreen screen, ClientGame context) {
    }

    @Override
    public void resize(int width, int height) {
    }
    
}
