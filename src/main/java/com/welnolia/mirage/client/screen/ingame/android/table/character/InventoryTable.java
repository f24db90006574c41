/*
 * Manages the character's carried items: a grid of item thumb buttons in a vertical scroll, a
 * summary panel for the selected item with Eat and Destroy actions, and a capacity bar.
 * constructTable creates every widget and must run before append, removeItem or setCapacity.
 * append and removeItem update the capacity, add, merge or remove buttons, and keep
 * itemSelectionButtons, itemSelectionGroup, itemDTOs and the flow in step. Both then select the
 * first sorted button by firing a change event that reaches selectionChangedListener, while layout
 * places the summary, the grid and the capacity row.
 */
package com.welnolia.mirage.client.screen.ingame.android.table.character;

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
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.type.ItemType;
import com.welnolia.mirage.client.network.event.outgoing.callback.ingame.EatItemCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import client.ui.widget.FlowGroup;
import com.welnolia.mirage.client.screen.widget.ItemSummaryTable;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButtonComparator;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;

public class InventoryTable extends AbstractAndroidCharacterTable {

	private ItemSummaryTable itemSummaryTable;

	/**
	 * Buttons in sorted order; the flow is filled from this order.
	 */
	private Array<ItemSelectionThumbButton> itemSelectionButtons;
	private ThumbButtonToggleGroup<ItemSelectionThumbButton> itemSelectionGroup;
	private FlowGroup inventoryFlow;

	/**
	 * The last known capacity values, kept so setCapacity can update one side while the other is
	 * passed as -1.
	 */
	private int currentCapacity;
	private int maxCapacity;

	private Table capTable;
	private Label capStatsLabel;
	private ProgressBar capacityProgressBar;

	private ScrollPane scrollPane;

	private Array<ItemDTO> itemDTOs;

	private TextButton eatFoodBtn;
	private TextButton destroyItemBtn;

	private ChangeListener selectionChangedListener;

	public InventoryTable (AbstractGameScreen screen, Stage stage, Skin skin,
			GameController gameController) {
		super(screen, stage, skin, gameController);
	}

	@Override
	protected void constructTable () {
		// Shared by every item button; it decides which action buttons the summary shows and which
		// item it displays.
		selectionChangedListener = new ChangeListener() {

			@Override
			public void changed (ChangeEvent event, Actor actor) {
				// A change on the button that is already active only refreshes the summary. Any
				// other button replaces the summary's action buttons and its item.
				if (itemSelectionGroup.getActiveButton() != null
						&& itemSelectionGroup.getActiveButton() == actor) {
					itemSummaryTable.refresh();
				} else {
					ItemDTO selectedItem = ((ItemSelectionThumbButton) actor)
							.getItemDTO();

					// Food gets Eat and Destroy; every other item type gets only Destroy.
					if (selectedItem.getItemDefinition().getItemType() == ItemType.FOOD) {
						itemSummaryTable.setButtons(eatFoodBtn,
								destroyItemBtn);
					} else {
						itemSummaryTable.setButtons(destroyItemBtn);
					}

					itemSummaryTable.selectItem(selectedItem, null);
				}
			}
		};

		itemSelectionButtons = new Array<ItemSelectionThumbButton>();
		itemDTOs = new Array<ItemDTO>();
		itemSelectionGroup = new ThumbButtonToggleGroup<ItemSelectionThumbButton>();

		inventoryFlow = new FlowGroup(10);
		scrollPane = new ScrollPane(inventoryFlow, skin, "android");
		scrollPane.setScrollingDisabled(true, false);

		eatFoodBtn = new TextButton("Eat", skin);
		eatFoodBtn.setColor(Color.GREEN);
		eatFoodBtn.addListener(new ChangeListener() {

			@Override
			public void changed (ChangeEvent event, Actor actor) {
				// Disabling and relabeling the button stops further taps from sending another eat
				// request until the Runnable restores it.
				eatFoodBtn.setDisabled(true);
				eatFoodBtn.setColor(Color.YELLOW);
				eatFoodBtn.setText("Eating...");
				// Reads the group's active button, so an item must be selected when Eat is
				// pressed.
				new EatItemCallback(gameController, ((ItemSelectionThumbButton) itemSelectionGroup
						.getActiveButton()).getItemDTO(), new Runnable() {

					@Override
					public void run () {
						eatFoodBtn.setDisabled(false);
						eatFoodBtn.setColor(Color.GREEN);
						eatFoodBtn.setText("Eat");
						itemSummaryTable.refresh();
					}
				}).send();
			}
		});

		destroyItemBtn = new TextButton("Destroy", skin);
		destroyItemBtn.addListener(new ChangeListener() {

			@Override
			public void changed (ChangeEvent event, Actor actor) {
				// Hands the selected item to the screen's destroy-item table instead of destroying
				// it here.
				screen.showDestroyItemTable(((ItemSelectionThumbButton) itemSelectionGroup
						.getActiveButton()).getItemDTO());
			}
		});

		itemSummaryTable = new ItemSummaryTable(skin, "No Items carried",
				gameController, false);
		// Starts with no item selected.
		itemSummaryTable.selectItem(null, null);

		Label capLabel = new Label(" cap", skin);
		capLabel.setColor(Color.LIGHT_GRAY);

		capStatsLabel = new Label("", skin);

		capacityProgressBar = new ProgressBar(skin);
		capacityProgressBar.setBarColor(Color.GRAY);

		capTable = new Table();
		// One row holds "current / max", then " cap", then the bar filling the rest of the width.
		capTable.add(capStatsLabel).height(20);
		capTable.add(capLabel).height(20);
		capTable.add(capacityProgressBar).height(20).fillX().expandX()
				.padLeft(10);
	}

	private void layout (boolean horizontal) {
		// Clearing first means repeated calls rebuild the cells instead of adding duplicates.
		this.clear();

		// The summary is a fixed 150 wide column on the left, and the scroll pane takes the
		// remaining space.
		add(itemSummaryTable).top().left().padRight(10).width(150);
		add(scrollPane).expand().fill();
		row();
		add(capTable).colspan(2).padTop(10).fillX().expandX();
	}

	@Override
	public void resize (int width, int height) {
		layout(width > height);
	}

	@Override
	protected void afterAddingToStage (Stage stage) {
	}

	@Override
	public void refresh () {
	}

	public void setCapacity (int newCurrentCapacity, int newMaxCapacity) {
		// Values below 0 keep the stored value: setCapacity(-1, 200) keeps the current load and
		// sets the maximum to 200.
		if (newCurrentCapacity > -1)
			currentCapacity = newCurrentCapacity;

		if (newMaxCapacity > -1)
			maxCapacity = newMaxCapacity;

		// The cast makes this a float division, for example 30 / 120 gives 0.25. A maximum of 0
		// yields Infinity, or NaN when the load is also 0, rather than an exception.
		capacityProgressBar.setPercentFull((float) currentCapacity
				/ maxCapacity);
		capStatsLabel.setText(currentCapacity + " / " + maxCapacity);
	}

	public void append (Array<ItemDTO> newItemDTOs, int currentCapacity,
			int maxCapacity) {
		setCapacity(currentCapacity, maxCapacity);

		// Null entries are skipped.
		for (ItemDTO newItemDTO : newItemDTOs) {
			if (newItemDTO != null) {
				boolean buttonCreated = false;

				// A stackable item whose id is already shown overwrites that button's stack count
				// rather than adding to it: an existing 5 and an incoming 8 gives 8, with no new
				// button.
				if (newItemDTO.getItemDefinition().isStackable()) {
					for (ItemSelectionThumbButton itemDTOButton : itemSelectionButtons) {
						if (itemDTOButton.getItemDTO().getItemId() == newItemDTO
								.getItemId()) {
							itemDTOButton.getItemDTO().setStacks(
									newItemDTO.getStacks());
							buttonCreated = true;
							break;
						}
					}
				}

				// Only genuinely new items grow the list, the group and itemDTOs, so merged stacks
				// never add duplicate DTOs.
				if (!buttonCreated) {
					ItemSelectionThumbButton itemButton = new ItemSelectionThumbButton(
							newItemDTO, skin, gameController);
					itemButton.setSize(64, 64);
					itemButton.addListener(selectionChangedListener);
					itemSelectionButtons.add(itemButton);
					itemSelectionGroup.addButton(itemButton);
					itemDTOs.add(newItemDTO);
				}
			}
		}

		// Sort, then refill the whole flow so the on-screen order matches the sorted list.
		itemSelectionButtons.sort(new ItemSelectionThumbButtonComparator());

		inventoryFlow.clear();

		for (ItemSelectionThumbButton itemSelectionThumbButton : itemSelectionButtons) {
			inventoryFlow.addActor(itemSelectionThumbButton);
		}

		if (itemSelectionButtons.size > 0) {
			// Firing a change event runs selectionChangedListener on the first button, so the
			// summary shows that item.
			itemSelectionButtons.first().fire(new ChangeListener.ChangeEvent());
		}

		layout(this.getWidth() > this.getHeight());
	}

	public void removeItem (ItemDTO itemDTO, int currentCapacity,
			int maxCapacity) {
		setCapacity(currentCapacity, maxCapacity);
		ItemSelectionThumbButton buttonToRemove = null;

		for (ItemSelectionThumbButton thumbButton : itemSelectionButtons) {
			ItemDTO buttonDTO = thumbButton.getItemDTO();

			if (buttonDTO.getItemId() == itemDTO.getItemId()) {
				if (!itemDTO.getItemDefinition().isStackable()) {
					buttonToRemove = thumbButton;
					break;
				} else {
					// A partial removal subtracts and returns at once, for example 10 held minus 3
					// removed leaves 7, with no re-sort or reselection. Equal counts fall through
					// to removing the button.
					if (buttonDTO.getStacks() != itemDTO.getStacks()) {
						buttonDTO.setStacks(buttonDTO.getStacks()
								- itemDTO.getStacks());
						return;
					} else {
						buttonToRemove = thumbButton;
					}
				}
			}
		}

		if (buttonToRemove != null) {
			itemSelectionButtons.removeValue(buttonToRemove, false);
			itemSelectionGroup.removeButton(buttonToRemove);
			inventoryFlow.removeActor(buttonToRemove);
			// itemDTOs is searched with equals, not identity.
			itemDTOs.removeValue(itemDTO, false);

			itemSelectionButtons.sort(new ItemSelectionThumbButtonComparator());

			// Selects the first remaining button, or clears the summary when the inventory is now
			// empty.
			if (itemSelectionButtons.size > 0) {
				itemSelectionButtons.first().fire(new ChangeListener.ChangeEvent());
			} else {
				itemSummaryTable.selectItem(null, null);
			}
		}
	}

	/**
	 * Lays out the table using its current size.
	 */
	public void load () {
		layout(getWidth() > getHeight());
	}

	/**
	 * Returns the same Array this table mutates, not a copy.
	 */
	public Array<ItemDTO> getItemDTOs () {
		return itemDTOs;
	}
}
