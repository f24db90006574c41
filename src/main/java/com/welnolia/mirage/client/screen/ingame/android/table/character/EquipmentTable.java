/*
 * Builds a character equipment view: eight equipment-slot buttons sit in one toggle group, and the
 * active slot decides which inventory items fill a vertically scrolling flow. Selecting a slot
 * rebuilds that list from the screen's inventory, keeping items whose stats definition names the
 * same slot type, sorts them and auto-selects the first. The inventory summary compares the chosen
 * item with the active slot's equipped item, and the Equip button sends an EquipItemCallback
 * listing the equipped items to replace. The `equipping` flag blocks a second request until the
 * callback's runnable or setEquippedItem resets it. All widgets are created in constructTable;
 * resize and the update methods only reattach or refill them.
 */
package com.welnolia.mirage.client.screen.ingame.android.table.character;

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
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.item.WeaponStatsDefinition;
import com.welnolia.mirage.client.game.type.EquipmentSlotType;
import com.welnolia.mirage.client.game.type.WeaponHanded;
import com.welnolia.mirage.client.network.event.outgoing.callback.ingame.EquipItemCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import client.ui.widget.FlowGroup;
import com.welnolia.mirage.client.screen.widget.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButtonComparator;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;

public class EquipmentTable extends AbstractAndroidCharacterTable {

	/**
	 * Its active button is the slot whose matching items are listed and whose equipped item is the
	 * comparison target; several methods cast getActiveButton() to the slot button type and assume
	 * one is active.
	 */
	private ThumbButtonToggleGroup<ItemSelectionThumbButton> equippedSelectionGroup;
	
	/**
	 * One button per EquipmentSlotType; weaponSlot holds RIGHT_HAND items and shieldSlot holds
	 * LEFT_HAND items.
	 */
	private EquippedItemSelectionThumbButton helmetSlot;
	private EquippedItemSelectionThumbButton chestSlot;
	private EquippedItemSelectionThumbButton bootsSlot;
	private EquippedItemSelectionThumbButton ringSlot;
	private EquippedItemSelectionThumbButton necklaceSlot;
	private EquippedItemSelectionThumbButton glovesSlot;
	private EquippedItemSelectionThumbButton weaponSlot;
	private EquippedItemSelectionThumbButton shieldSlot;
	
	private ChangeListener equipmentSelectionChangedListener;
	
	/**
	 * Three-column grid of the slot buttons, built once here and reattached by layout on every
	 * resize.
	 */
	private Table equipmentTable;
	private ItemSummaryTable equipmentItemSummaryTable;
	
	/**
	 * Emptied and refilled with new buttons each time a slot is selected, so it only ever holds
	 * buttons for the current slot's items.
	 */
	private ThumbButtonToggleGroup<ItemSelectionThumbButton> inventorySelectionGroup;
	
	private FlowGroup inventoryFlow;
	private ScrollPane scrollPane;
	private ItemSummaryTable inventoryItemSummaryTable;

	private ChangeListener inventorySelectionChangedListener;
	
	private TextButton equipButton;
	
	/**
	 * True from an Equip press until the callback's runnable or setEquippedItem resets it; while
	 * true, further presses send nothing.
	 */
	private boolean equipping;
	
	public EquipmentTable(AbstractGameScreen screen, Stage stage, Skin skin, GameController gameController) {
		super(screen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {
		equipping = false;
		
		// Reloads the inventory list only when the changed slot is not already the group's active
		// button, so a change on the active slot does nothing.
		equipmentSelectionChangedListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(equippedSelectionGroup.getActiveButton() == null || equippedSelectionGroup.getActiveButton() != actor) {
					equipmentSlotSelected((EquippedItemSelectionThumbButton) actor);
				}
			}
		};
		
		inventorySelectionChangedListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Same filter as the slot listener; the equipped slot's active button is cast
				// without a null check, so a slot must already be active.
				if(inventorySelectionGroup.getActiveButton() == null || inventorySelectionGroup.getActiveButton() != actor) {
					selectionChanged(((ItemSelectionThumbButton) actor).getItemDTO(), ((ItemSelectionThumbButton) equippedSelectionGroup.getActiveButton()).getItemDTO());
				}
			}
		};
		
		equippedSelectionGroup = new ThumbButtonToggleGroup<ItemSelectionThumbButton>();

		// The negative number is passed on as the sprite id for the slot's empty-state icon.
		helmetSlot = new EquippedItemSelectionThumbButton(
				-1, 
				EquipmentSlotType.HELMET, 
				skin,
				gameController);
		helmetSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(helmetSlot);
		
		chestSlot = new EquippedItemSelectionThumbButton(
				-2, 
				EquipmentSlotType.CHEST, 
				skin,
				gameController);
		chestSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(chestSlot);
		
		glovesSlot = new EquippedItemSelectionThumbButton(
				-3, 
				EquipmentSlotType.GLOVES, 
				skin,
				gameController);
		glovesSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(glovesSlot);
		
		bootsSlot = new EquippedItemSelectionThumbButton(
				-4, 
				EquipmentSlotType.BOOTS, 
				skin,
				gameController);
		bootsSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(bootsSlot);
		
		ringSlot = new EquippedItemSelectionThumbButton(
				-5, 
				EquipmentSlotType.RING, 
				skin,
				gameController);
		ringSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(ringSlot);
		
		necklaceSlot = new EquippedItemSelectionThumbButton(
				-6, 
				EquipmentSlotType.NECKLACE, 
				skin,
				gameController);
		necklaceSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(necklaceSlot);
		
		weaponSlot = new EquippedItemSelectionThumbButton(
				-7, 
				EquipmentSlotType.RIGHT_HAND, 
				skin,
				gameController);
		weaponSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(weaponSlot);
		
		shieldSlot = new EquippedItemSelectionThumbButton(
				-8, 
				EquipmentSlotType.LEFT_HAND, 
				skin,
				gameController);
		shieldSlot.addListener(equipmentSelectionChangedListener);
		equippedSelectionGroup.addButton(shieldSlot);
		
		// An empty 75-unit cell heads the left column so the weapon and gloves line up with the
		// chest and boots rows of the centre column.
		Table leftColumn = new Table();
		leftColumn.add().size(75);
		leftColumn.row();
		leftColumn.add(weaponSlot).size(75).padTop(10);
		leftColumn.row();
		leftColumn.add(glovesSlot).size(75).padTop(10);
		
		Table centreColumn = new Table();
		centreColumn.add(helmetSlot).size(75);
		centreColumn.row();
		centreColumn.add(chestSlot).size(75).padTop(10);
		centreColumn.row();
		centreColumn.add(bootsSlot).size(75).padTop(10);
		
		Table rightColumn = new Table();
		rightColumn.add(necklaceSlot).size(75);
		rightColumn.row();
		rightColumn.add(shieldSlot).size(75).padTop(10);
		rightColumn.row();
		rightColumn.add(ringSlot).size(75).padTop(10);
		
		equipmentTable = new Table();
		equipmentTable.add(leftColumn);
		equipmentTable.add(centreColumn).padLeft(10);
		equipmentTable.add(rightColumn).padLeft(10);
		
		equipmentItemSummaryTable = new ItemSummaryTable(skin, "Nothing equipped", gameController, false);
		// The background is dropped because layout wraps this summary in a pane that already draws
		// "translucent-pane".
		equipmentItemSummaryTable.setBackground((Drawable) null);
		
		inventorySelectionGroup = new ThumbButtonToggleGroup<ItemSelectionThumbButton>();
		inventoryFlow = new FlowGroup(10);
		scrollPane = new ScrollPane(inventoryFlow, skin, "android");
		// Horizontal scrolling is off so the FlowGroup is held to the pane's width and only
		// scrolls vertically.
		scrollPane.setScrollingDisabled(true, false);
		
		inventoryItemSummaryTable = new ItemSummaryTable(skin, "No Items carried", gameController, false);
		
		equipButton = new TextButton("Equip", skin);
		equipButton.setColor(Color.GREEN);
		equipButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Requires no request in flight and a selected inventory button that carries an
				// item; otherwise the press is ignored.
				if(!equipping && inventorySelectionGroup.getActiveButton() != null && ((ItemSelectionThumbButton)inventorySelectionGroup.getActiveButton()).getItemDTO() != null) {
					equipping = true;
					equipButton.setText("Equipping...");
					equipButton.setColor(Color.WHITE);
					
					if(inventorySelectionGroup.getActiveButton() != null && ((ItemSelectionThumbButton)inventorySelectionGroup.getActiveButton()).getItemDTO() != null){
						ItemDTO inventoryItemDTO = ((ItemSelectionThumbButton)inventorySelectionGroup.getActiveButton()).getItemDTO();
						
						Array<ItemDTO> equippedItems = new Array<ItemDTO>();
						
						// For weapons, both hand slots are replaced when either the new weapon or
						// an equipped hand item is two-handed. Example: equipping a two-handed
						// weapon over a sword and shield sends both; equipping a one-handed weapon
						// while a two-handed weapon sits in the right hand also sends both hands.
						if(inventoryItemDTO.getItemDefinition().getItemStatsDefinition() instanceof WeaponStatsDefinition) {
							WeaponStatsDefinition inventoryStatsDef = 
									(WeaponStatsDefinition) inventoryItemDTO.getItemDefinition().getItemStatsDefinition();
							
							boolean twoHanded = false;
							
							if(inventoryStatsDef.getWeaponHanded() == WeaponHanded.TWO_HANDED) {
								twoHanded = true;
							} else {
								if(weaponSlot.getItemDTO() != null) {
									// Hand-slot items are cast to WeaponStatsDefinition, so
									// anything equipped in either hand must carry weapon stats.
									WeaponStatsDefinition weaponStatsDef = (WeaponStatsDefinition) weaponSlot.getItemDTO().getItemDefinition().getItemStatsDefinition();
									
									if(weaponStatsDef.getWeaponHanded() == WeaponHanded.TWO_HANDED) {
										twoHanded = true;
									}
								}
								
								if(!twoHanded && shieldSlot.getItemDTO() != null) {
									WeaponStatsDefinition shieldStatsDef = (WeaponStatsDefinition) shieldSlot.getItemDTO().getItemDefinition().getItemStatsDefinition();
									
									if(shieldStatsDef.getWeaponHanded() == WeaponHanded.TWO_HANDED) {
										twoHanded = true;
									}
								}
							}
							
							if(twoHanded) {
								// Either hand slot may be empty, so the array can hold null
								// entries.
								equippedItems.add(weaponSlot.getItemDTO());
								equippedItems.add(shieldSlot.getItemDTO());
							} else {
								// One-handed case: only the active slot's item is replaced, which
								// is null when that slot is empty.
								equippedItems.add(((ItemSelectionThumbButton)equippedSelectionGroup.getActiveButton()).getItemDTO());
							}
						} else {
							equippedItems.add(((ItemSelectionThumbButton)equippedSelectionGroup.getActiveButton()).getItemDTO());
						}
						// The runnable restores the idle button text and colour; setEquippedItem
						// does the same when the server's result is applied.
						new EquipItemCallback(gameController, inventoryItemDTO, equippedItems, new Runnable() {
							@Override
							public void run() {
								equipping = false;
								equipButton.setText("Equip");
								equipButton.setColor(Color.GREEN);
							}
						}).send();
					}
				}
			}
		});
		inventoryItemSummaryTable.setButtons(equipButton);
	}
	
	/**
	 * Refreshes the comparison and sets the Equip button: red and disabled for a weapon whose
	 * type's vocation differs from the player's, otherwise green and enabled. A null inventory
	 * item leaves the button unchanged.
	 */
	private void selectionChanged(ItemDTO inventorySelectionDTO, ItemDTO equippedSelectionDTO) {
		inventoryItemSummaryTable.selectItem(inventorySelectionDTO, equippedSelectionDTO);
		if(inventorySelectionDTO != null){
			if(inventorySelectionDTO.getItemDefinition().getItemStatsDefinition() instanceof WeaponStatsDefinition){
				if(((WeaponStatsDefinition) inventorySelectionDTO.getItemDefinition().getItemStatsDefinition()).getWeaponType().getVocation() != gameController.getVocation()){
					equipButton.setColor(Color.RED);
					equipButton.setDisabled(true);
				} else {
					equipButton.setColor(Color.GREEN);
					equipButton.setDisabled(false);
				}
			} else {
				equipButton.setColor(Color.GREEN);
				equipButton.setDisabled(false);
			}
		}
	}
	
	@Override
	protected void afterAddingToStage(Stage stage) {
	}

	/**
	 * clear() detaches every child, and the same long-lived widgets are added again, so selections
	 * and lists survive a change of orientation.
	 */
	private void layout(boolean horizontal) {
		clear();
		
		Table leftTable = new Table(skin);
		leftTable.setBackground("translucent-pane");
		leftTable.add(equipmentTable).padTop(10).padLeft(10).padRight(10);
		leftTable.row();
		leftTable.add(equipmentItemSummaryTable).expand();
		// The left pane only grows vertically; the inventory side takes all remaining space.
		add(leftTable).expandY().fillY();
		
		Table rightTable = new Table();
		rightTable.add(scrollPane).expand().fill();
		rightTable.row();
		rightTable.add(inventoryItemSummaryTable).padTop(10).fillX();
		add(rightTable).expand().fill().padLeft(10);
		
		// horizontal is true in landscape, as computed by resize.
		inventoryItemSummaryTable.setHorizontal(horizontal);
	}
	
	/**
	 * Each item is routed to the slot matching its stats definition's slot type; slots with no
	 * item in the array keep whatever they already show.
	 */
	public void setEquippedItems(Array<ItemDTO> itemDTOs) {
		for(ItemDTO itemDTO : itemDTOs) {
			switch(itemDTO.getItemDefinition().getItemStatsDefinition().getEquipmentSlotType()) {
			case BOOTS:
				bootsSlot.setItemDTO(itemDTO, skin);
				break;
			case CHEST:
				chestSlot.setItemDTO(itemDTO, skin);
				break;
			case GLOVES:
				glovesSlot.setItemDTO(itemDTO, skin);
				break;
			case HELMET:
				helmetSlot.setItemDTO(itemDTO, skin);
				break;
			case NECKLACE:
				necklaceSlot.setItemDTO(itemDTO, skin);
				break;
			case RING:
				ringSlot.setItemDTO(itemDTO, skin);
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
		// After a full load the chest slot is made active, so its items are listed first.
		equippedSelectionGroup.setActiveButton(chestSlot);
		reloadSelectedSlot();
	}
	
	/**
	 * With clearWeaponSlots true both hands are emptied before the new item is placed, e.g. when a
	 * two-handed weapon replaces a sword and shield. The item's slot then becomes active and the
	 * equip state is reset.
	 */
	public void setEquippedItem(ItemDTO itemDTO, boolean clearWeaponSlots) {
		if(clearWeaponSlots) {
			weaponSlot.emptySlot();
			shieldSlot.emptySlot();
		}
		
		switch(itemDTO.getItemDefinition().getItemStatsDefinition().getEquipmentSlotType()) {
		case BOOTS:
			bootsSlot.setItemDTO(itemDTO, skin);
			equippedSelectionGroup.setActiveButton(bootsSlot);
			break;
		case CHEST:
			chestSlot.setItemDTO(itemDTO, skin);
			equippedSelectionGroup.setActiveButton(chestSlot);
			break;
		case GLOVES:
			glovesSlot.setItemDTO(itemDTO, skin);
			equippedSelectionGroup.setActiveButton(glovesSlot);
			break;
		case HELMET:
			helmetSlot.setItemDTO(itemDTO, skin);
			equippedSelectionGroup.setActiveButton(helmetSlot);
			break;
		case NECKLACE:
			necklaceSlot.setItemDTO(itemDTO, skin);
			equippedSelectionGroup.setActiveButton(necklaceSlot);
			break;
		case RING:
			ringSlot.setItemDTO(itemDTO, skin);
			equippedSelectionGroup.setActiveButton(ringSlot);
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
		
		// Rebuilds the inventory list, since the swapped item has changed what is equipped and
		// carried.
		reloadSelectedSlot();
	}
	
	public EquipmentSlotType getSelectedEquipmentSlotType() {
		// Throws if no slot is active, because the active button is dereferenced directly.
		return ((EquippedItemSelectionThumbButton)equippedSelectionGroup.getActiveButton()).getEquipmentSlotType();
	}
	
	public void reloadSelectedSlot() {
		equipmentSlotSelected((EquippedItemSelectionThumbButton) equippedSelectionGroup.getActiveButton());
	}
	
	/**
	 * Loads the inventory items matching the selected slot into the inventory flow.
	 * @param selectedButton
	 */
	private void equipmentSlotSelected(EquippedItemSelectionThumbButton selectedButton) {
		// The equipped-item summary shows the slot's item alone, with no comparison item; an empty
		// slot passes null.
		equipmentItemSummaryTable.selectItem(selectedButton.getItemDTO(), null);
		// Drops buttons from the previous slot before the new ones are added.
		inventorySelectionGroup.clear();

		Array<ItemSelectionThumbButton> itemButtons = new Array<ItemSelectionThumbButton>();
		
		for(ItemDTO itemDTO : screen.getInventoryItems()) {
			// Items with no stats definition can't be equipped and are skipped.
			if(itemDTO.getItemDefinition().getItemStatsDefinition() != null 
					&& itemDTO.getItemDefinition().getItemStatsDefinition().getEquipmentSlotType() 
					== selectedButton.getEquipmentSlotType()) {
				ItemSelectionThumbButton itemButton = new ItemSelectionThumbButton(itemDTO, skin, gameController);
				itemButton.setSize(64, 64);
				
				itemButton.addListener(inventorySelectionChangedListener);

				itemButtons.add(itemButton);
				inventorySelectionGroup.addButton(itemButton);
			}
		}

		// Sorting happens before the buttons enter the flow, so display order follows
		// ItemSelectionThumbButtonComparator.
		itemButtons.sort(new ItemSelectionThumbButtonComparator());
		
		inventoryFlow.clear();
		
		for(ItemSelectionThumbButton itemSelectionThumbButton : itemButtons) {
			inventoryFlow.addActor(itemSelectionThumbButton);
		}
		
		// The fired ChangeEvent reaches inventorySelectionChangedListener while the first button
		// is not yet active; it is then made active and selectionChanged is called again with the
		// same pair.
		if(itemButtons.size > 0) {
			itemButtons.first().fire(new ChangeListener.ChangeEvent());
			inventorySelectionGroup.setActiveButton(itemButtons.first());
			selectionChanged(itemButtons.first().getItemDTO(), selectedButton.getItemDTO());
		} else {
			// No matching items: the summary is cleared and the Equip button keeps its previous
			// colour and enabled state.
			inventoryItemSummaryTable.selectItem(null, null);
		}
	}

	@Override
	public void refresh() {
		
	}	
	
	/**
	 * Slot button that starts with no item and, while empty, shows a placeholder sprite drawn in
	 * near-transparent white.
	 */
	private class EquippedItemSelectionThumbButton extends ItemSelectionThumbButton {

		private EquipmentSlotType equipmentSlotType;
		private ThumbButton.ThumbButtonStyle defaultStyle;
		private Color defaultColor;

		public EquippedItemSelectionThumbButton(
				int defaultItemSpriteId,
				EquipmentSlotType equipmentSlotType, 
				Skin skin, 
				GameController gameController) {
			super(null, skin, gameController);
			
			this.equipmentSlotType = equipmentSlotType;
			
			defaultStyle = 
					new ThumbButton.ThumbButtonStyle(
							skin.getDrawable("square-button"), 
							new TextureRegionDrawable(
									gameController.getAssetController().getItemSprite(defaultItemSpriteId)), 
							skin.getDrawable("square-button-selection"));
			
			// A copy of WHITE is made so that setting alpha to 0.1 does not alter the shared
			// Color.WHITE constant.
			defaultColor = new Color(Color.WHITE);
			defaultColor.a = .1f;
			setDefaultStyle();
		}

		public EquipmentSlotType getEquipmentSlotType() {
			return equipmentSlotType;
		}
		
		/**
		 * Clears the held item and restores the translucent placeholder look.
		 */
		public void emptySlot() {
			itemDTO = null;
			setDefaultStyle();
		}
		
		@Override
		public void setItemDTO(ItemDTO itemDTO, Skin skin) {
			super.setItemDTO(itemDTO, skin);
			setForegroundColor(Color.WHITE);
			setSelectedForegroundColor(Color.WHITE);
		}
		
		private void setDefaultStyle() {
			setStyle(defaultStyle);
			setForegroundColor(defaultColor);
			setSelectedForegroundColor(defaultColor);
		}
	}

	@Override
	public void resize(int width, int height) {
		// Landscape when width exceeds height; a square size counts as portrait.
		layout(width > height);
	}
	
}
