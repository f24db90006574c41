/*
 * Builds and drives the character equipment screen. On the left are eight equipped-item slot
 * buttons in one toggle group. On the right is a scrolling list of inventory items that fit the
 * selected slot, with a summary panel below it. Selecting a slot rebuilds the inventory list
 * through equipmentSlotSelected, and selecting an inventory item runs selectionChanged, which
 * checks vocation, skill and level rules to enable or disable the Equip button. Equip and Unequip
 * send network actions and set the shared equipping flag. The flag is cleared by the UI event
 * handlers or by setEquippedItem and clearEquippedItem when the result arrives, and those last two
 * also refresh the slots and reload the list.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.service.UIEventService;
import client.ui.widget.FlowGroup;
import uk.co.solrotix.mirage.client.ui.component.item.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButtonComparator;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemEquippedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.item.ItemUnequippedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.equipitem.EquipItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.unequipitem.UnequipItemCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ArmourClassification;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.Vocation;
import uk.co.solrotix.mirage.shared.statics.WeaponHanded;
import uk.co.solrotix.mirage.shared.statics.WeaponType;

/**
 * Character tab that pairs the equipped slots with the matching inventory items, and sends equip
 * and unequip requests for the selected pair.
 */
public class EquipmentTable extends AbstractAndroidCharacterTable {
    private static final Logger log = LoggerFactory.getLogger(EquipmentTable.class);

    private Table equipmentTable;
    private ScrollPane equipSummaryScrollPane;
    private ItemSummaryTable equipmentItemSummaryTable;
    /**
     * Toggle group holding the eight slot buttons; its active button is the slot that the
     * inventory list, the equip source and getSelectedEquipmentSlotType all refer to.
     */
    private ThumbButtonToggleGroup<ItemSelectionThumbButton> equippedSelectionGroup;

    @SuppressWarnings("FieldCanBeLocal")
    private EquippedItemSelectionThumbButton helmetSlot, chestSlot, glovesSlot, bootsSlot, ringSlot, necklaceSlot, weaponSlot, shieldSlot;

    private FlowGroup inventoryFlow;
    private ScrollPane scrollPane;
    private ItemSummaryTable inventoryItemSummaryTable;
    /**
     * Rebuilt on every slot selection; its active button is the inventory item offered as the
     * equip target, or the empty button when nothing is chosen.
     */
    private ThumbButtonToggleGroup<ItemSelectionThumbButton> inventorySelectionGroup;

    private Table unequipTable;
    private TextButton equipButton, unequipButton;

    private Table contextualItemInfoContainer;

    /**
     * True while an equip or unequip request is waiting for a reply; both button listeners return
     * early while it is set, so a second request cannot be sent until a handler or setEquippedItem
     * or clearEquippedItem resets it.
     */
    private boolean equipping;

    /**
     * Shared listeners, so every slot button, and every inventory button created later in
     * equipmentSlotSelected, reacts the same way.
     */
    private ChangeListener equipmentSelectionChangedListener, inventorySelectionChangedListener;

    public EquipmentTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void constructTable() {
        // Starts unlocked, so the first click on Equip or Unequip is accepted.
        equipping = false;

        equipmentSelectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only reacts when the clicked slot is not already the active one, which avoids
                // rebuilding the inventory list when the current slot is clicked again.
                if (equippedSelectionGroup.getActiveButton() == null ||
                        equippedSelectionGroup.getActiveButton() != actor) {
                    equipmentSlotSelected((EquippedItemSelectionThumbButton)actor);
                }
            }
        };

        inventorySelectionChangedListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (inventorySelectionGroup.getActiveButton() == null ||
                        inventorySelectionGroup.getActiveButton() != actor) {
                    // Compares the chosen inventory item with whatever the currently active slot
                    // holds; this expects a slot to be active, which setEquippedItems arranges by
                    // activating the chest slot.
                    selectionChanged(((ItemSelectionThumbButton)actor).getItemDTO(),
                            equippedSelectionGroup.getActiveButton().getItemDTO());
                }
            }
        };

        // The order the buttons are added here is the order getEquippedItems returns: helmet,
        // chest, gloves, boots, ring, necklace, weapon, shield.
        equippedSelectionGroup = new ThumbButtonToggleGroup<>();

        helmetSlot = new EquippedItemSelectionThumbButton("helmet-slot", EquipmentSlot.HELMET, skin, mirageGame);
        helmetSlot.addListener(equipmentSelectionChangedListener);
        equippedSelectionGroup.addButton(helmetSlot);

        chestSlot = new EquippedItemSelectionThumbButton("armour-slot", EquipmentSlot.CHEST, skin, mirageGame);
        chestSlot.addListener(equipmentSelectionChangedListener);
        equippedSelectionGroup.addButton(chestSlot);

        glovesSlot = new EquippedItemSelectionThumbButton("gloves-slot", EquipmentSlot.GLOVES, skin, mirageGame);
        glovesSlot.addListener(equipmentSelectionChangedListener);
        equippedSelectionGroup.addButton(glovesSlot);

        bootsSlot = new EquippedItemSelectionThumbButton("boots-slot", EquipmentSlot.BOOTS, skin, mirageGame);
        bootsSlot.addListener(equipmentSelectionChangedListener);
        equippedSelectionGroup.addButton(bootsSlot);

        ringSlot = new EquippedItemSelectionThumbButton("ring-slot", EquipmentSlot.RING, skin, mirageGame);
        ringSlot.addListener(equipmentSelectionChangedListener);
        equippedSelectionGroup.addButton(ringSlot);

        necklaceSlot = new EquippedItemSelectionThumbButton("necklace-slot", EquipmentSlot.NECKLACE, skin, mirageGame);
        necklaceSlot.addListener(equipmentSelectionChangedListener);
        equippedSelectionGroup.addButton(necklaceSlot);

        // The right-hand slot picture follows the player's vocation: RANGER gets "bow-slot", MAGE
        // gets "staff-slot" and any other vocation gets "weapon-slot".
        String weaponSlotName = (mirageGame.getPlayerData().getVocation() == Vocation.RANGER) ? "bow-slot" :
                (mirageGame.getPlayerData().getVocation() == Vocation.MAGE) ? "staff-slot" : "weapon-slot";
        weaponSlot = new EquippedItemSelectionThumbButton(weaponSlotName, EquipmentSlot.RIGHT_HAND, skin, mirageGame);
        weaponSlot.addListener(equipmentSelectionChangedListener);
        equippedSelectionGroup.addButton(weaponSlot);

        // The left-hand slot picture is chosen the same way, giving "ammunition-slot",
        // "spellbook-slot" or "shield-slot".
        String shieldSlotName = (mirageGame.getPlayerData().getVocation() == Vocation.RANGER) ? "ammunition-slot" :
                (mirageGame.getPlayerData().getVocation() == Vocation.MAGE) ? "spellbook-slot" : "shield-slot";
        shieldSlot = new EquippedItemSelectionThumbButton(shieldSlotName, EquipmentSlot.LEFT_HAND, skin, mirageGame);
        shieldSlot.addListener(equipmentSelectionChangedListener);
        equippedSelectionGroup.addButton(shieldSlot);

        // Left column; the empty 64-pixel first cell pushes the weapon slot down so it lines up
        // with the chest slot in the middle column.
        Table weaponTable = new Table();
        weaponTable.add().size(64);
        weaponTable.row();
        weaponTable.add(weaponSlot).size(64).padTop(10);
        weaponTable.row();
        weaponTable.add(glovesSlot).size(64).padTop(10);

        Table chestTable = new Table();
        chestTable.add(helmetSlot).size(64);
        chestTable.row();
        chestTable.add(chestSlot).size(64).padTop(10);
        chestTable.row();
        chestTable.add(bootsSlot).size(64).padTop(10);

        Table shieldTable = new Table();
        shieldTable.add(necklaceSlot).size(64);
        shieldTable.row();
        shieldTable.add(shieldSlot).size(64).padTop(10);
        shieldTable.row();
        shieldTable.add(ringSlot).size(64).padTop(10);

        // Three columns side by side: weapon and gloves, then helmet, chest and boots, then
        // necklace, shield and ring.
        equipmentTable = new Table();
        equipmentTable.add(weaponTable);
        equipmentTable.add(chestTable).padLeft(10);
        equipmentTable.add(shieldTable).padLeft(10);

        equipmentItemSummaryTable = new ItemSummaryTable(skin, "Nothing equipped", mirageGame, false);
        // Drops the summary's own background so it sits on the container's bordered pane.
        equipmentItemSummaryTable.setBackground((Drawable)null);
        equipmentItemSummaryTable.setShowValue(false);

        equipSummaryScrollPane = new ScrollPane(equipmentItemSummaryTable, skin, "android");
        // Disables horizontal scrolling only, so long summaries scroll vertically and keep to the
        // pane's width.
        equipSummaryScrollPane.setScrollingDisabled(true, false);

        inventorySelectionGroup = new ThumbButtonToggleGroup<>();
        // Wrapping layout with 10-pixel spacing; equipmentSlotSelected fills it with 64x64 item
        // buttons.
        inventoryFlow = new FlowGroup(10.0f);
        Table inventoryContainer = new Table();
        inventoryContainer.padBottom(10).padTop(10).padLeft(5).padRight(5);
        inventoryContainer.add(inventoryFlow).expand().fill();

        scrollPane = new ScrollPane(inventoryContainer, skin, "android");
        scrollPane.setScrollingDisabled(true, false);

        inventoryItemSummaryTable = new ItemSummaryTable(skin, "Select an item", mirageGame, false);
        inventoryItemSummaryTable.setShowValue(false);
        inventoryItemSummaryTable.setBackground((Drawable)null);

        equipButton = new TextButton("Equip", skin);
        equipButton.setColor(Color.GREEN);
        equipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Ignores clicks while an earlier request is still pending.
                if (equipping) {
                    return;
                }

                // Nothing to equip when no inventory button is active or the empty button is
                // active.
                if (inventorySelectionGroup.getActiveButton() == null ||
                    inventorySelectionGroup.getActiveButton().getItemDTO() == null) {
                    return;
                }

                // Locks both buttons and greys them out until the reply arrives; the matching
                // reset is in the ItemEquippedUIEvent handler on failure, or in setEquippedItem.
                equipping = true;
                equipButton.setText("Equipping...");
                equipButton.setColor(Color.WHITE);
                unequipButton.setColor(Color.WHITE);

                ItemDTO targetItem = inventorySelectionGroup.getActiveButton().getItemDTO();
                ArrayList<ItemDTO> sourceItems = new ArrayList<>();

                // Builds the list of items the server should take off to make room. For weapons
                // this depends on whether any two-handed weapon is involved.
                if (targetItem.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                    WeaponDefinitionDTO targetWeapon = (WeaponDefinitionDTO)targetItem.getItemDefinitionDTO();

                    // check if the item is a two handed weapon, and check
                    // if there is already an item equipped in the shield slot
                    boolean unequipShield = targetWeapon.getWeaponHanded() == WeaponHanded.TWO_HANDED;

                    // A one-handed target still clears both hands when a two-handed weapon is
                    // already held. For example, equipping a one-handed sword while a two-handed
                    // weapon is in the weapon slot sets unequipShield, so both hand items are sent
                    // as sources.
                    if (targetWeapon.getWeaponHanded() != WeaponHanded.TWO_HANDED) {
                        // check if the weapon slot already has an item equipped
                        // and if the item is two handed
                        if (weaponSlot.getItemDTO() != null) {
                            // This cast expects whatever sits in the weapon slot to have a weapon
                            // definition.
                            unequipShield = (((WeaponDefinitionDTO)weaponSlot.getItemDTO()
                                    .getItemDefinitionDTO()).getWeaponHanded() == WeaponHanded.TWO_HANDED);
                        }

                        // check if the shield slot already has an item equipped
                        // and if the item is two handed
                        if (!unequipShield &&
                                shieldSlot.getItemDTO() != null) {
                            // Also checked in the left-hand slot; the cast expects its item to
                            // have a weapon definition too.
                            unequipShield = (((WeaponDefinitionDTO)shieldSlot.getItemDTO()
                                    .getItemDefinitionDTO()).getWeaponHanded() == WeaponHanded.TWO_HANDED);
                        }
                    }

                    if (unequipShield) {
                        // Both hand items are added even when one of them is null, so the list
                        // always has two entries in this case.
                        sourceItems.add(weaponSlot.getItemDTO());
                        sourceItems.add(shieldSlot.getItemDTO());
                    }
                    else {
                        // Otherwise the item being replaced is the one in the active slot, which
                        // may be null when that slot is empty.
                        sourceItems.add(equippedSelectionGroup.getActiveButton().getItemDTO());
                    }
                }
                else {
                    sourceItems.add(equippedSelectionGroup.getActiveButton().getItemDTO());
                }

                // Sends the target and the items to remove; the result comes back as a UI event or
                // a call to setEquippedItem, not as a return value.
                Connection c = mirageGame.getConnection();
                c.perform(c.newAction(EquipItemCallback.class)
                        .build(targetItem, sourceItems));
            }
        });

        unequipButton = new TextButton("Unequip", skin);
        unequipButton.setColor(Color.GREEN);
        unequipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same lock as Equip, since both actions share the equipping flag.
                if (equipping) {
                    return;
                }

                // Takes off whatever the active slot holds; an empty slot sends no request and
                // leaves the buttons unlocked.
                ItemDTO sourceItem = equippedSelectionGroup.getActiveButton().getItemDTO();
                if (sourceItem == null) {
                    return;
                }

                equipping = true;
                // Shows the same "Equipping..." text as Equip; the ItemUnequippedUIEvent handler
                // puts back "Unequip".
                unequipButton.setText("Equipping...");
                unequipButton.setColor(Color.WHITE);
                equipButton.setColor(Color.WHITE);

                Connection c = mirageGame.getConnection();
                c.perform(c.newAction(UnequipItemCallback.class)
                        .build(sourceItem));
            }
        });

        // Shown in place of the item summary when the empty button is chosen for a filled slot;
        // layout() rebuilds this cell on orientation changes.
        unequipTable = new Table(skin);
        unequipTable.add(unequipButton)
                .width(180.0f)
                .height(50.0f)
                .right()
                .expandX();
        unequipTable.pad(10.0f);

        contextualItemInfoContainer = new Table(skin);
        contextualItemInfoContainer.setBackground("translucent-pane-top-border");
        contextualItemInfoContainer.setColor(Color.LIGHT_GRAY);

        // The Equip button lives inside the inventory summary, so it only appears while that
        // summary is shown in the contextual container.
        inventoryItemSummaryTable.setButtons(equipButton);

        UIEventService uiEventService = mirageGame.getUiEventService();
        // Registered after every button exists, since the handlers change the text and colour of
        // both buttons.
        registerUIEventHandlers(uiEventService);

        // Removes any existing children of this table before the layout is added, so rebuilding
        // does not stack a second copy.
        clear();

        Table equippedItemsContainer = new Table(skin);
        equippedItemsContainer.setBackground("translucent-pane-right-border");
        equippedItemsContainer.add(equipmentTable).padTop(10).padLeft(10).padRight(10);
        equippedItemsContainer.row();
        equippedItemsContainer.add(equipSummaryScrollPane).expand();

        // Equipped-items pane takes its natural width and the full height; the inventory side
        // takes the rest.
        add(equippedItemsContainer)
                .expandY()
                .fillY();

        // Inventory scroll area on top, with the contextual summary or unequip row stretched
        // across below it.
        Table equipmentContainer = new Table();
        equipmentContainer.add(scrollPane).expand().fill();
        equipmentContainer.row();
        equipmentContainer.add(contextualItemInfoContainer).fillX();

        add(equipmentContainer).expand().fill();
    }

    private void registerUIEventHandlers(UIEventService uiEventService) {
        // A successful equip is ignored here; setEquippedItem resets the buttons in that case.
        // Only a failed equip unlocks them here.
        uiEventService.registerHandler(ItemEquippedUIEvent.class, (UIEventHandler<ItemEquippedUIEvent>) (event) -> {
            if (event.isEquipped()) {
                return;
            }

            equipping = false;
            equipButton.setText("Equip");
            equipButton.setColor(Color.GREEN);
            unequipButton.setColor(Color.GREEN);
        });

        // Buttons are unlocked whether or not the unequip worked; only a successful one clears the
        // slot.
        uiEventService.registerHandler(ItemUnequippedUIEvent.class, (UIEventHandler<ItemUnequippedUIEvent>) (event) -> {
            equipping = false;
            unequipButton.setText("Unequip");
            unequipButton.setColor(Color.GREEN);
            equipButton.setColor(Color.GREEN);

            if (!event.isUnequipped()) {
                return;
            }

            // The slot is found from the returned item's definition. clearEquippedItem repeats the
            // unlock and then reloads the inventory list.
            EquipmentSlot equipmentSlot =  event.getItemDTO().getItemDefinitionDTO().getEquipmentSlotType();
            clearEquippedItem(equipmentSlot);
        });
    }

    /**
     * Fills the contextual area for the chosen inventory item (target) against the active slot's
     * item (source), and enables Equip only if the player meets the item's rules.
     */
    private void selectionChanged(ItemDTO targetItem, ItemDTO sourceItem) {
        inventoryItemSummaryTable.selectItem(targetItem, sourceItem);

        contextualItemInfoContainer.clear();
        // The empty button was chosen while the slot holds something, so the choice is to take the
        // item off and the unequip row is shown instead of a summary.
        if (targetItem == null && sourceItem != null) {
            contextualItemInfoContainer.add(unequipTable).expandX().fillX();
        }

        else {
            contextualItemInfoContainer.add(inventoryItemSummaryTable).expandX().fillX();
            boolean equippable = true;

            // With nothing chosen and nothing equipped there is no rule to check, and the Equip
            // button keeps its previous colour and state. Past this point targetItem is non-null.
            if (targetItem == null && sourceItem == null) {
                return;
            }

            if (targetItem.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                WeaponDefinitionDTO equipmentItem = ((WeaponDefinitionDTO)targetItem.getItemDefinitionDTO());
                // A weapon tied to another vocation is refused outright. A weapon whose vocation
                // is NONE falls through to the skill check.
                if (equipmentItem.getWeaponType().getVocation() != Vocation.NONE &&
                        equipmentItem.getWeaponType().getVocation() != mirageGame.getPlayerData().getVocation()) {
                    equippable = false;
                }
                else if (equipmentItem.getSkillRequirement() > 0) {
                    int skillRequirement = equipmentItem.getSkillRequirement();

                    // Elite items need 5 more skill. For example, a requirement of 20 on an elite
                    // sword becomes 25, so a melee of 24 disables Equip.
                    if (targetItem.isElite()) {
                        skillRequirement += 5;
                    }

                    // check if the player's skill satisfies the requirement
                    StatsComponent stats = componentRetriever.STATS.get(mirageGame.getIngameEngine().getPlayerEntity());

                    // Each weapon type is checked against its own stat: melee weapons use melee,
                    // shields use defence, bows, crossbows and ammunition use distance, and
                    // staves, spellbooks and rods use magic. Any other type passes.
                    switch (equipmentItem.getWeaponType()) {
                        case AXE:
                        case MACE:
                        case SWORD:
                            equippable = stats.melee >= skillRequirement;
                            break;

                        case SHIELD:
                            equippable = stats.defence >= skillRequirement;
                            break;

                        case BOW:
                        case CROSSBOW:
                        case AMMUNITION:
                            equippable = stats.distance >= skillRequirement;
                            break;

                        case STAFF:
                        case SPELLBOOK:
                        case ROD:
                            equippable = stats.magic >= skillRequirement;
                            break;

                        default:
                            equippable = true;
                            break;
                    }
                }
            }
            else if (targetItem.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
                ArmourDefinitionDTO equipmentItem = ((ArmourDefinitionDTO)targetItem.getItemDefinitionDTO());
                ArmourClassification armourClassification = equipmentItem.getArmourClassification();
                // Armour is refused when its classification is tied to a vocation other than the
                // player's. NONE classification, or a classification whose vocation is NONE, skips
                // this check.
                if (armourClassification != ArmourClassification.NONE &&
                        armourClassification.getVocation() != Vocation.NONE &&
                        armourClassification.getVocation() != mirageGame.getPlayerData().getVocation()) {
                    equippable = false;
                }

                else if (equipmentItem.getLevelRequirement() > 0) {
                    int levelRequirement = equipmentItem.getLevelRequirement();

                    // Elite armour needs 5 more levels; a level requirement of 10 becomes 15, so a
                    // level-14 player is refused.
                    if (targetItem.isElite()) {
                        levelRequirement += 5;
                    }

                    StatsComponent stats = componentRetriever.STATS.get(mirageGame.getIngameEngine()
                            .getPlayerEntity());
                    equippable = levelRequirement <= stats.level;
                }
            }

            // Items that are neither weapons nor armour leave equippable true. Red plus disabled
            // makes the refusal visible and stops the click.
            if (equippable) {
                equipButton.setColor(Color.GREEN);
                equipButton.setDisabled(false);
            }
            else {
                equipButton.setColor(Color.RED);
                equipButton.setDisabled(true);
            }
        }
    }

    /**
     * Adapts to orientation. In landscape the summary is laid out horizontally and the Unequip
     * button is a fixed 180-pixel button on the right; in portrait it stretches across the whole
     * row.
     */
    private void layout(boolean landscapeMode) {
        inventoryItemSummaryTable.setHorizontal(landscapeMode);

        unequipTable.clear();
        if (landscapeMode) {
            unequipTable.add(unequipButton)
                    .width(180.0f)
                    .height(50.0f)
                    .right()
                    .expandX();
        }
        else {
            unequipTable.add(unequipButton)
                    .height(50.0f)
                    .expandX()
                    .fillX();
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    /**
     * Sets the equipped weapons and armour for the user
     * @param items     the items to set in the UI
     */
    public void setEquippedItems(ArrayList<ItemDTO> items) {
        // Only items whose location equals EQUIPPED's ordinal are placed. Slots with no matching
        // item in the list keep what they already hold.
        for (ItemDTO item : items) {
            if (item.getItemLocation() != ItemLocation.EQUIPPED.ordinal()) {
                continue;
            }

            switch (item.getItemDefinitionDTO().getEquipmentSlotType()) {
                case HELMET:
                    helmetSlot.setItemDTO(item, skin);
                    break;

                case CHEST:
                    chestSlot.setItemDTO(item, skin);
                    break;

                case BOOTS:
                    bootsSlot.setItemDTO(item, skin);
                    break;

                case GLOVES:
                    glovesSlot.setItemDTO(item, skin);
                    break;

                case RIGHT_HAND:
                    weaponSlot.setItemDTO(item, skin);
                    break;

                case LEFT_HAND:
                    shieldSlot.setItemDTO(item, skin);
                    break;

                case RING:
                    ringSlot.setItemDTO(item, skin);
                    break;

                case NECKLACE:
                    necklaceSlot.setItemDTO(item, skin);
                    break;
            }
        }

        // Makes chest the active slot, so later code that reads the active slot, such as the
        // inventory listener, has a slot to work with.
        equippedSelectionGroup.setActiveButton(chestSlot);
    }

    /**
     * Returns the item in the slot's button, or null when the slot is empty or the enum value has
     * no button here.
     */
    public ItemDTO getEquippedItem(EquipmentSlot equipmentSlot) {
        ItemDTO itemDTO;

        switch (equipmentSlot) {
            case CHEST:
                itemDTO = chestSlot.getItemDTO();
                break;

            case BOOTS:
                itemDTO = bootsSlot.getItemDTO();
                break;

            case HELMET:
                itemDTO = helmetSlot.getItemDTO();
                break;

            case LEFT_HAND:
                itemDTO = shieldSlot.getItemDTO();
                break;

            case RIGHT_HAND:
                itemDTO = weaponSlot.getItemDTO();
                break;

            case GLOVES:
                itemDTO = glovesSlot.getItemDTO();
                break;

            case RING:
                itemDTO = ringSlot.getItemDTO();
                break;

            case NECKLACE:
                itemDTO = necklaceSlot.getItemDTO();
                break;

            default:
                itemDTO = null;
                break;
        }

        return itemDTO;
    }

    public Array<ItemDTO> getEquippedItems() {
        Array<ItemDTO> equippedItems = new Array<>();

        // Walks the group's buttons and skips empty slots, so the result holds between zero and
        // eight items.
        for (ItemSelectionThumbButton btn : equippedSelectionGroup.getButtons()) {
            if (btn.getItemDTO() == null) {
                continue;
            }

            equippedItems.add(btn.getItemDTO());
        }

        return equippedItems;
    }

    /**
     * Empties the matching button and clears the request lock; emptying the left-hand slot also
     * drops the equipped ammunition in player data. An enum value without a button leaves every
     * slot unchanged.
     */
    public void clearEquippedItem(EquipmentSlot equipmentSlot) {
        switch (equipmentSlot) {
            case CHEST:
                chestSlot.emptySlot();
                break;

            case BOOTS:
                bootsSlot.emptySlot();
                break;

            case HELMET:
                helmetSlot.emptySlot();
                break;

            case LEFT_HAND:
                shieldSlot.emptySlot();
                break;

            case RIGHT_HAND:
                weaponSlot.emptySlot();
                break;

            case GLOVES:
                glovesSlot.emptySlot();
                break;

            case RING:
                ringSlot.emptySlot();
                break;

            case NECKLACE:
                necklaceSlot.emptySlot();
                break;
        }

        equipping = false;
        equipButton.setText("Equip");
        equipButton.setColor(Color.GREEN);
        unequipButton.setColor(Color.GREEN);

        // Rebuilds the inventory list so the item just taken off shows up again among the
        // candidates.
        reloadSelectedSlot();
    }

    /**
     * Applies a successful equip. With clearWeaponSlots both hands are emptied first, as when a
     * two-handed weapon replaces a weapon and a shield, and then the item's slot is filled and
     * made active.
     */
    public void setEquippedItem(ItemDTO itemDTO, boolean clearWeaponSlots) {
        if (clearWeaponSlots) {
            weaponSlot.emptySlot();
            shieldSlot.emptySlot();
        }

        switch (itemDTO.getItemDefinitionDTO().getEquipmentSlotType()) {
            case CHEST:
                chestSlot.setItemDTO(itemDTO, skin);
                equippedSelectionGroup.setActiveButton(chestSlot);
                break;

            case BOOTS:
                bootsSlot.setItemDTO(itemDTO, skin);
                equippedSelectionGroup.setActiveButton(bootsSlot);
                break;

            case HELMET:
                helmetSlot.setItemDTO(itemDTO, skin);
                equippedSelectionGroup.setActiveButton(helmetSlot);
                break;

            case LEFT_HAND:
                shieldSlot.setItemDTO(itemDTO, skin);
                equippedSelectionGroup.setActiveButton(shieldSlot);
                break;

            case RIGHT_HAND:
                weaponSlot.setItemDTO(itemDTO, skin);
                equippedSelectionGroup.setActiveButton(weaponSlot);
                break;

            case GLOVES:
                glovesSlot.setItemDTO(itemDTO, skin);
                equippedSelectionGroup.setActiveButton(glovesSlot);
                break;

            case RING:
                ringSlot.setItemDTO(itemDTO, skin);
                equippedSelectionGroup.setActiveButton(ringSlot);
                break;

            case NECKLACE:
                necklaceSlot.setItemDTO(itemDTO, skin);
                equippedSelectionGroup.setActiveButton(necklaceSlot);
                break;
        }

        // Clears the lock set by the Equip listener, which the ItemEquippedUIEvent handler leaves
        // in place on success.
        equipping = false;
        equipButton.setText("Equip");
        equipButton.setColor(Color.GREEN);
        unequipButton.setColor(Color.GREEN);

        // Rebuilds the inventory list for the newly active slot, so the item just equipped drops
        // out of the candidates.
        reloadSelectedSlot();
    }

    /**
     * Gets the {@code EquipmentSlot} enum value for the
     * equipment slot that has currently been selected in the UI
     * @return  the selected {@code EquipmentSlot}
     */
    public EquipmentSlot getSelectedEquipmentSlotType() {
        // The cast holds because only slot buttons are added to equippedSelectionGroup; a null
        // active button would make this call fail.
        return ((EquippedItemSelectionThumbButton)equippedSelectionGroup.getActiveButton())
                .getEquipmentSlot();
    }

    /**
     * Reloads the inventory items based on the equipment slot
     * that is currently selected.
     */
    public void reloadSelectedSlot() {
        // Runs the same rebuild as clicking the slot, but without the listener's check that the
        // slot is not already active.
        equipmentSlotSelected((EquippedItemSelectionThumbButton)equippedSelectionGroup.getActiveButton());
    }

    /**
     * Reloads the selected slot when an arrow is fired,
     * if the left hand slot is currently selected
     */
    public void arrowFired() {
        // The left-hand slot holds ammunition for rangers, so a shot rebuilds the list and
        // summaries from current inventory data only when that slot is on screen.
        EquipmentSlot selectedSlot = getSelectedEquipmentSlotType();
        if (selectedSlot == EquipmentSlot.LEFT_HAND) {
            reloadSelectedSlot();
        }
    }

    /**
     * Called when an equipment slot has been selected on the left hand side of the
     * screen. Refreshes all the inventory items that can be equipped in the selected
     * slot
     *
     * @param thumbButton   the {@code ThumbButton} that has been clicked in the left hand component panel
     */
    private void equipmentSlotSelected(EquippedItemSelectionThumbButton thumbButton) {
        // Top-left summary shows the slot's current item, or "Nothing equipped" when the slot is
        // empty.
        equipmentItemSummaryTable.selectItem(thumbButton.getItemDTO(), null);

        // Drops the buttons from the previous slot before new ones are made for this slot.
        inventorySelectionGroup.clear();
        Array<ItemSelectionThumbButton> inventoryItemButtons = new Array<>();

        // A button with no item that stands for "nothing"; choosing it for a filled slot brings up
        // the unequip row in selectionChanged.
        ItemSelectionThumbButton emptyButton = new ItemSelectionThumbButton(null, skin, mirageGame, false);
        emptyButton.setSize(64.0f, 64.0f);
        emptyButton.addListener(inventorySelectionChangedListener);
        inventoryItemButtons.add(emptyButton);
        inventorySelectionGroup.addButton(emptyButton);

        for (ItemDTO item : ingameScreen.getInventoryItems()) {
            // Keeps only inventory items whose equipment slot type matches the selected slot.
            if (!(item.getItemDefinitionDTO().getEquipmentSlotType() == thumbButton.getEquipmentSlot())) {
                continue;
            }

            ItemSelectionThumbButton itemSelectionButton = new ItemSelectionThumbButton(item, skin, mirageGame, false);
            itemSelectionButton.setSize(64.0f, 64.0f);
            itemSelectionButton.addListener(inventorySelectionChangedListener);
            inventoryItemButtons.add(itemSelectionButton);
            inventorySelectionGroup.addButton(itemSelectionButton);
        }

        // Sorted with the comparator before display; whichever button ends up first is the one
        // selected below.
        inventoryItemButtons.sort(new ItemSelectionThumbButtonComparator());
        inventoryFlow.clear();

        for (ItemSelectionThumbButton button : inventoryItemButtons) {
            inventoryFlow.addActor(button);
        }

        if (inventoryItemButtons.size > 0) {
            // The fired event goes through the inventory listener's guard, and selectionChanged is
            // then called directly, so the summary always matches the first button, whether or not
            // the listener already handled it.
            inventoryItemButtons.first().fire(new ChangeListener.ChangeEvent());
            inventorySelectionGroup.setActiveButton(inventoryItemButtons.first());
            selectionChanged(inventoryItemButtons.first().getItemDTO(), thumbButton.getItemDTO());
        }
        else {
            inventoryItemSummaryTable.selectItem(null, null);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Landscape means wider than tall; for example a 1920x1080 resize gives true.
        layout(width > height);
    }

    @Override
    public void refresh() {
        // Rebuilds the inventory list first, then applies the layout that matches the current
        // window shape.
        reloadSelectedSlot();
        layout(Gdx.graphics.getWidth() > Gdx.graphics.getHeight());
    }

    /**
     * Slot button that remembers its equipment slot and shows a faint placeholder picture when
     * empty. When it holds left-hand items, it also keeps the player's equipped ammunition in step
     * with the slot.
     */
    private class EquippedItemSelectionThumbButton extends ItemSelectionThumbButton {
        private EquipmentSlot equipmentSlot;

        private Color defaultColor;
        private ThumbButton.ThumbButtonStyle defaultStyle;

        public EquippedItemSelectionThumbButton(String backgroundTexture, EquipmentSlot equipmentSlot, Skin skin, MirageGame mirageGame) {
            super(null, skin, mirageGame, false);
            this.equipmentSlot = equipmentSlot;

            try {
                // Normal, placeholder and selection drawables. If this fails, the error is logged
                // and defaultStyle stays null.
                defaultStyle = new ThumbButton.ThumbButtonStyle(skin.getDrawable("square-button"),
                        new TextureRegionDrawable(mirageGame.getAssetController().findRegion(backgroundTexture)),
                        skin.getDrawable("square-button-selection"));
            }
            catch (Exception ex) {
                log.error("Error instantiating default ThumbButtonStyle", ex);
            }

            // A copy of WHITE with alpha 0.1, so the placeholder shows only faintly; a new Color
            // is made so the shared WHITE constant keeps its alpha.
            defaultColor = new Color(Color.WHITE);
            defaultColor.a = 0.1f;

            setDefaultStyle();
        }

        public EquipmentSlot getEquipmentSlot() {
            return equipmentSlot;
        }

        public void emptySlot() {
            // Sets the inherited item field directly rather than going through setItemDTO, then
            // puts back the placeholder look.
            itemDTO = null;
            setDefaultStyle();

            if (equipmentSlot == EquipmentSlot.LEFT_HAND) {
                mirageGame.getPlayerData().setEquippedAmmunitionItemDTO(null);
            }
        }

        @Override
        public void setItemDTO(ItemDTO itemDTO, Skin skin) {
            // Full white foreground replaces the faint placeholder colour once an item is shown.
            super.setItemDTO(itemDTO, skin);

            this.setForegroundColor(Color.WHITE);
            this.setSelectedForegroundColor(Color.WHITE);

            // Player data tracks what ammunition is equipped. Clearing the left hand clears it,
            // equipping ammunition sets it, and any other left-hand weapon, such as a shield,
            // clears it.
            if (itemDTO == null &&
                    equipmentSlot == EquipmentSlot.LEFT_HAND) {
                mirageGame.getPlayerData().setEquippedAmmunitionItemDTO(null);
            }

            else if (itemDTO != null &&
                    itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO)itemDTO.getItemDefinitionDTO();

                if (weaponDefinitionDTO.getWeaponType() == WeaponType.AMMUNITION) {
                    mirageGame.getPlayerData().setEquippedAmmunitionItemDTO(itemDTO);
                }
                else if (weaponDefinitionDTO.getEquipmentSlotType() == EquipmentSlot.LEFT_HAND) {
                    mirageGame.getPlayerData().setEquippedAmmunitionItemDTO(null);
                }
            }
        }

        /**
         * Placeholder look for an empty slot: the style built in the constructor, with the faint
         * alpha-0.1 foreground.
         */
        private void setDefaultStyle() {
            this.setBackgroundColor(Color.WHITE);
            this.setStyle(defaultStyle);

            this.setForegroundColor(defaultColor);
            this.setSelectedForegroundColor(defaultColor);
        }
    }
}
