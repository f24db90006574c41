/*
 * Builds the in-game equipment screen: eight equipped-slot buttons in a three-column grid, a
 * summary of the selected slot's item, and a scrollable flow of inventory items that fit that
 * slot, with an Equip button. Choosing a slot runs equipmentSlotSelected, which rebuilds the
 * inventory flow from the screen's inventory filtered by slot type, sorts it and selects the first
 * entry. That selection drives selectionChanged, which enables or disables Equip from vocation and
 * stat checks. Pressing Equip sends an EquipItemCallback with the chosen item and the items it
 * would replace. The `equipping` flag blocks repeat presses until the callback's runnable,
 * setEquippedItem or clearEquippedItem restores the button.
 */
package com.welnolia.mirage.client.screen.ingame.table.character;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.EquipItemCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import client.ui.widget.FlowGroup;
import com.welnolia.mirage.client.screen.widget.item.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButtonComparator;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;
import com.welnolia.mirage.client.type.ArmourClassification;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.Vocation;
import com.welnolia.mirage.client.type.WeaponHanded;
import com.welnolia.mirage.client.type.WeaponType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Several public methods read the equipped group's active button, so setEquippedItems or
 * setEquippedItem must have activated a slot before they are used.
 */
public class EquipmentTable extends AbstractAndroidCharacterTable {
	
	private static final Logger log = LoggerFactory.getLogger(EquipmentTable.class);
	
	/**
	 * One button per equipment slot; each holds the currently equipped item, or null with a faint
	 * placeholder icon when the slot is empty.
	 */
	private EquippedItemSelectionThumbButton helmetSlot, chestSlot, bootsSlot, glovesSlot, ringSlot, necklaceSlot,
		weaponSlot, shieldSlot;
	
	/**
	 * Shared listeners attached to every equipped-slot button and to every inventory button
	 * created in equipmentSlotSelected.
	 */
	private ChangeListener equipmentSelectionChangedListener, inventorySelectionChangedListener;
	
	private Table equipmentTable;
	private ItemSummaryTable equipmentItemSummaryTable, inventoryItemSummaryTable;
	private ScrollPane equipSummaryScrollPane, scrollPane;
	
	private TextButton equipButton;
	
	/**
	 * The equipped group keeps one slot selected, which decides what the inventory flow lists; the
	 * inventory group holds the buttons rebuilt for that slot.
	 */
	private ThumbButtonToggleGroup<ItemSelectionThumbButton> equippedSelectionGroup, inventorySelectionGroup;
	
	private FlowGroup inventoryFlow;
	
	/**
	 * True from an Equip press until the server reply resets it, so a second press cannot send a
	 * duplicate request.
	 */
	private boolean equipping;
	
	public EquipmentTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
		super(ingameScreen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {
		equipping = false;

		equipmentSelectionChangedListener = new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Reacts only when the changed button is not already the active slot, so
				// re-clicking the shown slot does not rebuild the inventory flow.
				if (equippedSelectionGroup.getActiveButton() == null ||
					equippedSelectionGroup.getActiveButton() != actor) {
					equipmentSlotSelected((EquippedItemSelectionThumbButton)actor);
				}
			}
		};
		
		inventorySelectionChangedListener = new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Same guard for inventory buttons. The equipped group's active button supplies
				// the comparison item, so an equipped slot must already be active when an
				// inventory button changes.
				if (inventorySelectionGroup.getActiveButton() == null ||
					inventorySelectionGroup.getActiveButton() != actor) {
					selectionChanged(((ItemSelectionThumbButton)actor).getItemDTO(),
						(equippedSelectionGroup.getActiveButton()).getItemDTO());
				}
			}
		};
		
		equippedSelectionGroup = new ThumbButtonToggleGroup<ItemSelectionThumbButton>();
		
		helmetSlot = new EquippedItemSelectionThumbButton("helmet-slot", EquipmentSlotType.HELMET, skin, gameController);
		helmetSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(helmetSlot);
		
		chestSlot = new EquippedItemSelectionThumbButton("armour-slot", EquipmentSlotType.CHEST, skin, gameController);
		chestSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(chestSlot);
		
		glovesSlot = new EquippedItemSelectionThumbButton("gloves-slot", EquipmentSlotType.GLOVES, skin, gameController);
		glovesSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(glovesSlot);
		
		bootsSlot = new EquippedItemSelectionThumbButton("boots-slot", EquipmentSlotType.BOOTS, skin, gameController);
		bootsSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(bootsSlot);
		
		ringSlot = new EquippedItemSelectionThumbButton("ring-slot", EquipmentSlotType.RING, skin, gameController);
		ringSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(ringSlot);
		
		necklaceSlot = new EquippedItemSelectionThumbButton("necklace-slot", EquipmentSlotType.NECKLACE, skin, gameController);
		necklaceSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(necklaceSlot);
		
		// The right-hand placeholder icon depends on vocation: rangers see a bow, mages a staff,
		// and all others a generic weapon.
		String weaponSlotIcon = "weapon-slot";
		if (gameController.getVocation() == Vocation.RANGER) {
			weaponSlotIcon = "bow-slot";
		} else if (gameController.getVocation() == Vocation.MAGE) {
			weaponSlotIcon = "staff-slot";
		}
		weaponSlot = new EquippedItemSelectionThumbButton(weaponSlotIcon, EquipmentSlotType.RIGHT_HAND, skin, gameController);
		weaponSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(weaponSlot);
		
		// The left-hand placeholder follows the same rule: ammunition for rangers, a spellbook for
		// mages, and a shield otherwise.
		String shieldSlotIcon = "shield-slot";
		if (gameController.getVocation() == Vocation.RANGER) {
			shieldSlotIcon = "ammunition-slot";
		} else if (gameController.getVocation() == Vocation.MAGE) {
			shieldSlotIcon = "spellbook-slot";
		}
		shieldSlot = new EquippedItemSelectionThumbButton(shieldSlotIcon, EquipmentSlotType.LEFT_HAND, skin, gameController);
		shieldSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(shieldSlot);
		
		final Table leftColumn = new Table();
		// An empty 64-pixel cell tops the left column so the weapon slot lines up with the chest
		// slot in the centre column.
		leftColumn.add().size(64f);
		leftColumn.row();
		leftColumn.add(weaponSlot).size(64f).padTop(10f);
		leftColumn.row();
		leftColumn.add(glovesSlot).size(64f).padTop(10f);
		
		final Table centreColumn = new Table();
		centreColumn.add(helmetSlot).size(64f);
		centreColumn.row();
		centreColumn.add(chestSlot).size(64f).padTop(10f);
		centreColumn.row();
		centreColumn.add(bootsSlot).size(64f).padTop(10f);
		
		final Table rightColumn = new Table();
		rightColumn.add(necklaceSlot).size(64f);
		rightColumn.row();
		rightColumn.add(shieldSlot).size(64f).padTop(10f);
		rightColumn.row();
		rightColumn.add(ringSlot).size(64f).padTop(10f);
		
		equipmentTable = new Table();
		equipmentTable.add(leftColumn);
		equipmentTable.add(centreColumn).padLeft(10f);
		equipmentTable.add(rightColumn).padLeft(10f);
		
		equipmentItemSummaryTable = new ItemSummaryTable(skin, "Nothing equipped", gameController, false);
		// A null background lets this summary sit directly on the translucent pane that layout
		// puts behind the left table.
		equipmentItemSummaryTable.setBackground((Drawable)null);
		equipmentItemSummaryTable.setShowValue(false);
		
		equipSummaryScrollPane = new ScrollPane(equipmentItemSummaryTable, skin, "android");
		// Disables horizontal scrolling only, so long summaries scroll vertically.
		equipSummaryScrollPane.setScrollingDisabled(true, false);
		
		inventorySelectionGroup = new ThumbButtonToggleGroup<ItemSelectionThumbButton>();
		
		inventoryFlow = new FlowGroup(10f);
		
		scrollPane = new ScrollPane(inventoryFlow, skin, "android");
		scrollPane.setScrollingDisabled(true, false);
		
		inventoryItemSummaryTable = new ItemSummaryTable(skin, "No Items carried", gameController, false);
		inventoryItemSummaryTable.setShowValue(false);
		
		equipButton = new TextButton("Equip", skin);
		equipButton.setColor(Color.GREEN);
		equipButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Ignores presses while a request is in flight or when no inventory item is
				// selected.
				if (!equipping && inventorySelectionGroup.getActiveButton() != null &&
					inventorySelectionGroup.getActiveButton().getItemDTO() != null) {
					equipping = true;
					
					equipButton.setText("Equipping...");
					equipButton.setColor(Color.WHITE);
					
					if (inventorySelectionGroup.getActiveButton() != null &&
						inventorySelectionGroup.getActiveButton().getItemDTO() != null) {
						// The array collects the equipped items this item replaces; entries may be
						// null when a slot is empty.
						ItemDTO inventoryItemDTO = inventorySelectionGroup.getActiveButton().getItemDTO();
						Array<ItemDTO> equippedItems = new Array<ItemDTO>();
						
						if (inventoryItemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
							WeaponDefinitionDTO inventoryStatsDef = (WeaponDefinitionDTO)inventoryItemDTO.getItemDefinitionDTO();

							// Two-handed handling covers three cases. The new weapon may be
							// two-handed, or the right or left hand may already hold a two-handed
							// weapon. In any of these, both hand items are sent. Example:
							// equipping a one-handed sword while a two-handed staff sits in the
							// right hand sends both the staff and the left-hand item. The casts
							// assume both hand slots hold weapon definitions.
							boolean twoHanded = false;
							if (inventoryStatsDef.getWeaponHanded() == WeaponHanded.TWO_HANDED) {
								twoHanded = true;
							} else {
								if (weaponSlot.getItemDTO() != null) {
									WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO)
										weaponSlot.getItemDTO().getItemDefinitionDTO();
									if (weaponDefinitionDTO.getWeaponHanded() == WeaponHanded.TWO_HANDED) {
										twoHanded = true;
									}
								}
								if (!twoHanded) {
									if (shieldSlot.getItemDTO() != null) {
										WeaponDefinitionDTO shieldDefinitionDTO = (WeaponDefinitionDTO)
											shieldSlot.getItemDTO().getItemDefinitionDTO();
										if (shieldDefinitionDTO.getWeaponHanded() == WeaponHanded.TWO_HANDED) {
											twoHanded = true;
										}
									}
								}
							}
							
							if (twoHanded) {
								equippedItems.add(weaponSlot.getItemDTO());
								equippedItems.add(shieldSlot.getItemDTO());
							} else {
								equippedItems.add(equippedSelectionGroup.getActiveButton().getItemDTO());
							}
						} else {
							equippedItems.add(equippedSelectionGroup.getActiveButton().getItemDTO());
						}
						
						// The runnable passed to the callback restores the button to "Equip" in
						// green and clears the in-flight flag when the request completes.
						gameController.getConnection().getCallback(EquipItemCallback.class)
							.load(inventoryItemDTO, equippedItems,
								new Runnable() {
									@Override
									public void run() {
										equipping = false;
										equipButton.setText("Equip");
										equipButton.setColor(Color.GREEN);
									}
								})
							.send();
					}
				}
			}
		});
		
		inventoryItemSummaryTable.setButtons(equipButton);
	}
	
	/**
	 * Shows the inventory item against the equipped one and recolours Equip: green and enabled
	 * when allowed, red and disabled otherwise. With a null inventory item, only the summary
	 * changes and the button keeps its previous state.
	 */
	private void selectionChanged(ItemDTO inventorySelectionDTO, ItemDTO equippedSelectionDTO) {
		inventoryItemSummaryTable.selectItem(inventorySelectionDTO, equippedSelectionDTO);

		if (inventorySelectionDTO != null) {
			boolean canEquip = true;
			
			if (inventorySelectionDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
				WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO)inventorySelectionDTO.getItemDefinitionDTO();

				// A weapon of another vocation is refused outright; stat requirements are checked
				// only when the vocation matches and the requirement is above zero.
				if (weaponDefinitionDTO.getWeaponType().getVocation() != gameController.getVocation()) {
					canEquip = false;
				} else if (weaponDefinitionDTO.getSkillRequirement() > 0) {
					int skillRequirement = weaponDefinitionDTO.getSkillRequirement();
					// Elite items raise the requirement by 5. Example: a sword needing 20 melee as
					// an elite item needs 25, so a player with melee 24 cannot equip it.
					if (inventorySelectionDTO.isElite()) {
						skillRequirement += 5;
					}

					StatsComponent playerStatsComp = 
						componentRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());

					// Each weapon type is tested against one stat. Swords, axes and maces use
					// melee; shields use defence; bows, crossbows and ammunition use distance;
					// staffs and spellbooks use magic. Any other type passes.
					switch (weaponDefinitionDTO.getWeaponType()) {
						case SWORD:
						case AXE:
						case MACE:
							if (playerStatsComp.melee < skillRequirement) {
								canEquip = false;
							}
							break;
						case SHIELD:
							if (playerStatsComp.defence < skillRequirement) {
								canEquip = false;
							}
							break;
						case BOW:
						case CROSSBOW:
						case AMMUNITION:
							if (playerStatsComp.distance < skillRequirement) {
								canEquip = false;
							}
							break;
						case STAFF:
						case SPELLBOOK:
							if (playerStatsComp.magic < skillRequirement) {
								canEquip = false;
							}
							break;
						default:
							break;
					}
				}
			} else if (inventorySelectionDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
				ArmourDefinitionDTO armourDefinitionDTO = (ArmourDefinitionDTO)inventorySelectionDTO.getItemDefinitionDTO();

				// Armour with classification NONE suits every vocation; any other classification
				// must match the player's vocation.
				ArmourClassification armourClassification = armourDefinitionDTO.getArmourClassification();
				if (armourClassification != ArmourClassification.NONE &&
					armourClassification.getVocation() != gameController.getVocation()) {
					canEquip = false;
				}

				// The level check runs even when the vocation check has already failed; either
				// failure disables Equip.
				if (armourDefinitionDTO.getLevelRequirement() > 0) {
					int skillRequirement = armourDefinitionDTO.getLevelRequirement();
					if (inventorySelectionDTO.isElite()) {
						skillRequirement += 5;
					}

					StatsComponent playerStatsComp = 
						componentRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());

					// Example: an elite item with level requirement 10 needs level 15, so a
					// level-14 player is refused.
					if (skillRequirement > playerStatsComp.level) {
						canEquip = false;
					}
				}
			}
			
			if (canEquip) {
				equipButton.setColor(Color.GREEN);
				equipButton.setDisabled(false);
			} else {
				equipButton.setColor(Color.RED);
				equipButton.setDisabled(true);
			}
		}
	}
	
	/**
	 * Clears this table and rebuilds it each time: equipped slots and their summary on the left,
	 * and the inventory flow over the inventory summary on the right. The same widgets are reused
	 * in each rebuild.
	 */
	private void layout(boolean horizontal) {
		clear();
		
		final Table leftTable = new Table(skin);
		leftTable.setBackground("translucent-pane");
		leftTable.add(equipmentTable).padTop(10f).padLeft(10f).padRight(10f);
		leftTable.row();
		leftTable.add(equipSummaryScrollPane).expand();
		
		// The left table takes only the height it is given, while the right table expands to take
		// the remaining width.
		add(leftTable).expandY().fillY();
		
		final Table rightTable = new Table();
		rightTable.add(scrollPane).expand().fill();
		rightTable.row();
		rightTable.add(inventoryItemSummaryTable).padTop(10f).fillX();
		
		add(rightTable).expand().fill().padLeft(10f);
		
		inventoryItemSummaryTable.setHorizontal(horizontal);
	}
	
	/**
	 * Places each item into the button matching its definition's slot type. A later item for the
	 * same slot overwrites an earlier one, and slots with no item in the array keep their current
	 * contents.
	 */
	public void setEquippedItems(Array<ItemDTO> itemDTOs) {
		for (ItemDTO itemDTO : itemDTOs) {
			switch (itemDTO.getItemDefinitionDTO().getEquipmentSlotType()) {
				case HELMET:
					helmetSlot.setItemDTO(itemDTO, skin);
					break;
				case CHEST:
					chestSlot.setItemDTO(itemDTO, skin);
					break;
				case BOOTS:
					bootsSlot.setItemDTO(itemDTO, skin);
					break;
				case GLOVES:
					glovesSlot.setItemDTO(itemDTO, skin);
					break;
				case RING:
					ringSlot.setItemDTO(itemDTO, skin);
					break;
				case NECKLACE:
					necklaceSlot.setItemDTO(itemDTO, skin);
					break;
				case LEFT_HAND:
					shieldSlot.setItemDTO(itemDTO, skin);
					break;
				case RIGHT_HAND:
					weaponSlot.setItemDTO(itemDTO, skin);
					break;
				default:
					break;
			}
		}
		
		// Always selects the chest slot afterwards and rebuilds the inventory flow for it, so an
		// active slot exists for the other methods.
		equippedSelectionGroup.setActiveButton(chestSlot);
		reloadSelectedSlot();
	}
	
	/**
	 * Returns the item held by the slot of the given type, or null when the slot is empty or the
	 * type matches none of the eight cases.
	 */
	public ItemDTO getEquippedItem(EquipmentSlotType equipmentSlotType) {
		ItemDTO equippedItemDTO = null;
		
		switch (equipmentSlotType) {
			case HELMET:
				equippedItemDTO = helmetSlot.getItemDTO();
				break;
			case CHEST:
				equippedItemDTO = chestSlot.getItemDTO();
				break;
			case BOOTS:
				equippedItemDTO = bootsSlot.getItemDTO();
				break;
			case GLOVES:
				equippedItemDTO = glovesSlot.getItemDTO();
				break;
			case RING:
				equippedItemDTO = ringSlot.getItemDTO();
				break;
			case NECKLACE:
				equippedItemDTO = necklaceSlot.getItemDTO();
				break;
			case LEFT_HAND:
				equippedItemDTO = shieldSlot.getItemDTO();
				break;
			case RIGHT_HAND:
				equippedItemDTO = weaponSlot.getItemDTO();
				break;
			default:
				break;
		}
		
		return equippedItemDTO;
	}
	
	/**
	 * Collects the non-null items of all equipped-slot buttons; empty slots are skipped, so the
	 * array can be shorter than eight.
	 */
	public Array<ItemDTO> getEquippedItems() {
		Array<ItemDTO> equippedItemsArray = new Array<ItemDTO>();
		
		for (ItemSelectionThumbButton itemSelectionThumbButton : equippedSelectionGroup.getButtons()) {
			if (itemSelectionThumbButton.getItemDTO() != null) {
				equippedItemsArray.add(itemSelectionThumbButton.getItemDTO());
			}
		}
		
		return equippedItemsArray;
	}
	
	/**
	 * Empties one slot, then ends any pending equip state. This lets a server-side unequip also
	 * release a blocked Equip button.
	 */
	public void clearEquippedItem(EquipmentSlotType equipmentSlotType) {
		switch (equipmentSlotType) {
			case HELMET:
				helmetSlot.emptySlot();
				break;
			case CHEST:
				chestSlot.emptySlot();
				break;
			case BOOTS:
				bootsSlot.emptySlot();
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
			case LEFT_HAND:
				shieldSlot.emptySlot();
				break;
			case RIGHT_HAND:
				weaponSlot.emptySlot();
				break;
			default:
				break;
		}
		
		equipping = false;
		equipButton.setText("Equip");
		equipButton.setColor(Color.GREEN);
		
		// Refreshes the active slot's view, whichever slot that is, so a cleared slot that is
		// currently shown updates its lists.
		reloadSelectedSlot();
	}
	
	/**
	 * When clearWeaponSlots is true, both hands are emptied before placing the item. This handles
	 * a two-handed swap that removes two items and adds one. The placed item's slot becomes the
	 * active one.
	 */
	public void setEquippedItem(ItemDTO itemDTO, boolean clearWeaponSlots) {
		if (clearWeaponSlots) {
			weaponSlot.emptySlot();
			shieldSlot.emptySlot();
		}
		
		switch (itemDTO.getItemDefinitionDTO().getEquipmentSlotType()) {
			case HELMET:
				helmetSlot.setItemDTO(itemDTO, skin);
				equippedSelectionGroup.setActiveButton(helmetSlot);
				break;
			case CHEST:
				chestSlot.setItemDTO(itemDTO, skin);
				equippedSelectionGroup.setActiveButton(chestSlot);
				break;
			case BOOTS:
				bootsSlot.setItemDTO(itemDTO, skin);
				equippedSelectionGroup.setActiveButton(bootsSlot);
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
			case LEFT_HAND:
				shieldSlot.setItemDTO(itemDTO, skin);
				equippedSelectionGroup.setActiveButton(shieldSlot);
				break;
			case RIGHT_HAND:
				weaponSlot.setItemDTO(itemDTO, skin);
				equippedSelectionGroup.setActiveButton(weaponSlot);
				break;
			default:
				break;
		}
		
		equipping = false;
		equipButton.setText("Equip");
		equipButton.setColor(Color.GREEN);
		
		reloadSelectedSlot();
	}
	
	/**
	 * Casts the active button; this requires an active slot, as set by setEquippedItems or
	 * setEquippedItem.
	 */
	public EquipmentSlotType getSelectedEquipmentSlotType() {
		return ((EquippedItemSelectionThumbButton)equippedSelectionGroup.getActiveButton()).getEquipmentSlotType();
	}
	
	/**
	 * Re-runs slot selection on the active slot without a click, rebuilding the summary and the
	 * inventory flow from current inventory.
	 */
	public void reloadSelectedSlot() {
		equipmentSlotSelected((EquippedItemSelectionThumbButton)equippedSelectionGroup.getActiveButton());
	}
	
	/**
	 * Refreshes only when the left-hand slot is shown, since that is the slot the ammunition item
	 * is tied to.
	 */
	public void arrowFired() {
		if (getSelectedEquipmentSlotType() == EquipmentSlotType.LEFT_HAND) {
			reloadSelectedSlot();
		}
	}
	
	/**
	 * Shows the selected slot's item alone, with no comparison, then rebuilds the inventory
	 * buttons for that slot type from scratch.
	 */
	private void equipmentSlotSelected(EquippedItemSelectionThumbButton selectedButton) {
		equipmentItemSummaryTable.selectItem(selectedButton.getItemDTO(), null);
		
		// The inventory group is cleared before new buttons are added, so buttons from the
		// previous slot never stay selectable.
		inventorySelectionGroup.clear();

		Array<ItemSelectionThumbButton> itemButtons = new Array<ItemSelectionThumbButton>();
		
		ItemSelectionThumbButton itemButton;
		for (ItemDTO itemDTO : ingameScreen.getInventoryItems()) {
			if (itemDTO.getItemDefinitionDTO().getEquipmentSlotType() == selectedButton.getEquipmentSlotType()) {
				itemButton = new ItemSelectionThumbButton(itemDTO, skin, gameController, false);
				itemButton.setSize(64f, 64f);
				itemButton.addListener(inventorySelectionChangedListener);
				
				itemButtons.add(itemButton);
				
				inventorySelectionGroup.addButton(itemButton);
			}
		}

		// Buttons are sorted before being added to the flow, so on-screen order and "first" both
		// follow the comparator.
		itemButtons.sort(new ItemSelectionThumbButtonComparator());
		
		inventoryFlow.clear();
		for (ItemSelectionThumbButton itemSelectionThumbButton : itemButtons) {
			inventoryFlow.addActor(itemSelectionThumbButton);
		}
		
		// Fires a change event on the first button, makes it active, and computes the Equip state
		// against the equipped item.
		if (itemButtons.size > 0) {
			itemButtons.first().fire(new ChangeListener.ChangeEvent());
			inventorySelectionGroup.setActiveButton(itemButtons.first());
			selectionChanged(itemButtons.first().getItemDTO(), selectedButton.getItemDTO());
		} else {
			// With no matching items, the summary gets null for both items; the Equip button's
			// colour and enabled state are left as they were.
			inventoryItemSummaryTable.selectItem(null, null);
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Landscape when width exceeds height; for example, 1280 by 720 gives a horizontal layout
		// and 720 by 1280 a vertical one.
		layout(width > height);
	}
	
	@Override
	protected void afterAddingToStage(Stage stage) {
	}
	
	@Override
	public void refresh() {
	}
	
	/**
	 * Equipped-slot button that remembers its slot type and falls back to a faint placeholder icon
	 * when empty. It also keeps the game table's ammunition item in step with the left hand.
	 */
	private class EquippedItemSelectionThumbButton extends ItemSelectionThumbButton {
		
		private EquipmentSlotType equipmentSlotType;
		
		private ThumbButton.ThumbButtonStyle defaultStyle;
		
		private Color defaultColor;
		
		public EquippedItemSelectionThumbButton(String defaultIcon, EquipmentSlotType equipmentSlotType, Skin skin,
			GameController gameController) {
			// Starts with no item, so each slot begins empty with the placeholder style.
			super(null, skin, gameController, false);
			
			this.equipmentSlotType = equipmentSlotType;
			
			// If the icon region cannot be found, the error is logged and defaultStyle stays null,
			// which is what setDefaultStyle then applies.
			try {
				defaultStyle = new ThumbButton.ThumbButtonStyle(skin.getDrawable("square-button"),
					new TextureRegionDrawable(gameController.getAssetController().findRegion(defaultIcon)),
					skin.getDrawable("square-button-selection"));
			} catch (Exception e) {
				log.error("Error instantiating default ThumbButtonStyle", e);
			}
			
			// White at 10% alpha dims the placeholder icon; a copy is used so the shared
			// Color.WHITE constant is not altered.
			defaultColor = new Color(Color.WHITE);
			defaultColor.a = 0.1f;
			
			setDefaultStyle();
		}
		
		public EquipmentSlotType getEquipmentSlotType() {
			return equipmentSlotType;
		}
		
		/**
		 * Clears the item field directly instead of calling setItemDTO. Emptying the left hand
		 * also clears the ammunition item on the game table.
		 */
		public void emptySlot() {
			itemDTO = null;
			setDefaultStyle();
			
			if (equipmentSlotType == EquipmentSlotType.LEFT_HAND) {
				ingameScreen.getAndroidGameTable().setArrowsItemDTO(null);
			}
		}
		
		@Override
		public void setItemDTO(ItemDTO itemDTO, Skin skin) {
			super.setItemDTO(itemDTO, skin);
			
			// Resets the foreground to full white, undoing the 10% alpha the placeholder style
			// applies.
			setForegroundColor(Color.WHITE);
			setSelectedForegroundColor(Color.WHITE);
			
			// A null item in the left hand clears the ammunition item on the game table. A weapon
			// of type AMMUNITION in any slot is passed to the game table as the ammunition item.
			if (itemDTO == null && equipmentSlotType == EquipmentSlotType.LEFT_HAND) {
				ingameScreen.getAndroidGameTable().setArrowsItemDTO(null);
			} else if (itemDTO != null && itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
				WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO)itemDTO.getItemDefinitionDTO();
				if (weaponDefinitionDTO.getWeaponType() == WeaponType.AMMUNITION) {
					ingameScreen.getAndroidGameTable().setArrowsItemDTO(itemDTO);
				}
			}
		}
		
		/**
		 * Restores the placeholder look: the style built in the constructor, with foreground and
		 * selected foreground dimmed to defaultColor.
		 */
		private void setDefaultStyle() {
			setBackgroundColor(Color.WHITE);
			setStyle(defaultStyle);
			setForegroundColor(defaultColor);
			setSelectedForegroundColor(defaultColor);
		}
	}
}
