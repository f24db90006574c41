/*
 * Shows a loot window: a header, a row of toggleable item thumbs, a capacity bar with a "current /
 * max cap" label, and Close and Take Selected buttons. setLoot fills the window for one loot
 * source and preselects every item. Every toggle reruns calculateNewCapacity, which adds the
 * selected items' weights to the carried weight, recolours the bar, label and take button, and
 * enables taking only when something is selected and the total fits. Take sends the positions of
 * the selected thumbs, together with the source's UniqueIdComponent, in a PickupLootCallback.
 * Afterwards, both buttons return the screen to its default game table and clear the loot.
 * constructTable must run before setLoot.
 */
package com.welnolia.mirage.client.screen.ingame.android.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.network.event.outgoing.callback.ingame.PickupLootCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.widget.ProgressBar;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;

public class AndroidLootTable extends AbstractGameTable {

	private TextButton closeButton;
	private TextButton lootButton;
	/**
	 * A single listener is shared by every LootButton, so any selection change triggers a
	 * recalculation.
	 */
	private ChangeListener lootSelectionChangedListener;
	
	private Table lootTable;
	/**
	 * Matches the loot array given to setLoot: position i holds item i, which is why Take sends
	 * positions as item indices.
	 */
	private Array<LootButton> lootButtons = new Array<LootButton>();
	private ProgressBar capacityProgressBar;
	private Label currentCapLabel;
	private Label maxCapLabel;
	
	/**
	 * Identifies the loot source for the pickup request. setLoot sets it, and Close and Take set
	 * it back to null.
	 */
	private UniqueIdComponent uniqueIdComp;
	private int currentCapacity;
	private int maxCapacity;
	
	public AndroidLootTable(AbstractGameScreen screen, Stage stage, Skin skin,
			GameController gameController) {
		super(screen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {
		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane");
		headerTable.pad(10f);
		add(headerTable).expandX().fillX();
		row();

		Label lootLabel = new Label("Loot", skin);
		lootLabel.setColor(Color.YELLOW);
		headerTable.add(lootLabel);

		Table centreTable = new Table(skin);
		centreTable.setBackground("translucent-pane");
		centreTable.pad(10f);
		add(centreTable).expand();
		row();
		
		lootTable = new Table();
		centreTable.add(lootTable).padBottom(20f);
		centreTable.row();
		
		capacityProgressBar = new ProgressBar(skin);
		capacityProgressBar.setBarColor(Color.GRAY);
		capacityProgressBar.setAdjustmentBarColor(Color.GREEN);
		centreTable.add(capacityProgressBar).padBottom(5f).height(10f).minWidth(200f);
		centreTable.row();
		
		Label capLabel = new Label(" cap", skin);
		capLabel.setColor(Color.LIGHT_GRAY);
		
		currentCapLabel = new Label("", skin);
		maxCapLabel = new Label("", skin);
		
		Table lootLabelTable = new Table();
		lootLabelTable.add(currentCapLabel);
		lootLabelTable.add(maxCapLabel);
		lootLabelTable.add(capLabel);
		
		centreTable.add(lootLabelTable);
		
		Table buttonTable = new Table(skin);
		buttonTable.setBackground("translucent-pane");
		buttonTable.pad(10f);
		add(buttonTable).expandX().fillX();
		
		closeButton = new TextButton("Close", skin);
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				gameController.getGameScreen().setActiveTable(gameController.getGameScreen().getDefaultGameTable());
				uniqueIdComp = null;
				// reset removes the thumbs from the table, while lootButtons keeps its entries
				// until the next setLoot clears it.
				lootTable.reset();
				lootButton.setDisabled(false);
			}
		});
		buttonTable.add(closeButton).size(180f, 60f).expandX().left();
		
		lootButton = new TextButton("Take Selected", skin);
		lootButton.setColor(Color.GREEN);
		lootButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				lootButton.setDisabled(true);
				
				Array<Integer> itemsToPickUp = new Array<Integer>();
				
				// Collects the positions of the selected thumbs. For example, three items with the
				// middle one deselected give [0, 2].
				for(int i = 0;i<lootButtons.size;i++) {
					if(lootButtons.get(i).isSelected()) {
						itemsToPickUp.add(i);
					}
				}
				
				// The request must be sent before uniqueIdComp is set to null below, because the
				// callback is built from it.
				new PickupLootCallback(gameController, uniqueIdComp, itemsToPickUp).send();
				
				gameController.getGameScreen().setActiveTable(gameController.getGameScreen().getDefaultGameTable());
				uniqueIdComp = null;
				lootTable.reset();
				lootButton.setDisabled(false);
			}
		});
		buttonTable.add(lootButton).size(180f, 60f).expandX().right();
		
		lootSelectionChangedListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				calculateNewCapacity();
			}
		};
	}
	
	public void setLoot(UniqueIdComponent uniqueIdComp, int currentCapacity, int maxCapacity, Array<ItemDTO> loot) {
		this.uniqueIdComp = uniqueIdComp;
		this.currentCapacity = currentCapacity;
		this.maxCapacity = maxCapacity;
		
		// The max label is set once for each setLoot call, while calculateNewCapacity updates the
		// current label on every change.
		maxCapLabel.setText(" / " + maxCapacity);
		
		lootButtons.clear();
		lootTable.reset();
		
		lootButton.setDisabled(true);
		lootButton.setColor(Color.WHITE);
		
		for(int i = 0;i<loot.size;i++) {
			LootButton lootButton = new LootButton(loot.get(i), i, gameController);
			lootButton.addListener(lootSelectionChangedListener);
			// Every item starts selected, so by default pressing Take takes everything.
			lootButton.setSelected(true);
			lootButton.setToggleButton(true);
			lootButtons.add(lootButton);
			
			// The first thumb has no left padding, and each later thumb gets a 10-pixel gap before
			// it.
			if(i == 0) {
				lootTable.add(lootButton).size(64f);
			} else {
				lootTable.add(lootButton).size(64f).padLeft(10f);
			}
		}
		
		// The base bar shows the carried load. For example, 30 of 100 gives 0.3; the float cast
		// prevents integer division, which would give 0.
		capacityProgressBar.setPercentFull((float)currentCapacity/maxCapacity);
		capacityProgressBar.setAdjustmentPercentFull(0f);
		
		calculateNewCapacity();
	}
	
	/**
	 * Worked example with a current load of 30 and a max of 100. Selecting items weighing 20 and
	 * 15 gives 65, so the label reads 65, the adjustment bar fills to 0.65 and turns green, and
	 * Take is enabled. Selecting a single 90 gives 120, which exceeds 100, so the adjustment bar
	 * is full and red and Take is disabled.
	 */
	private void calculateNewCapacity() {
		int newCapacity = currentCapacity;
		
		boolean selected = false;
		
		for(LootButton lootButton : lootButtons) {
			if(lootButton.isSelected()) {
				newCapacity += lootButton.getItemDTO().getItemDefinition().getWeight();
				selected = true;
			}
		}
		
		currentCapLabel.setText(String.valueOf(newCapacity));
		
		// With a non-zero load and nothing selected, the preview shows no change and disables
		// taking. Otherwise it falls through to the branches below.
		if(newCapacity == currentCapacity && currentCapacity != 0 && !selected) {
			capacityProgressBar.setAdjustmentPercentFull(0f);
			lootButton.setDisabled(true);
			lootButton.setColor(Color.WHITE);
			capacityProgressBar.setAdjustmentBarColor(Color.GREEN);
			currentCapLabel.setColor(Color.WHITE);
		} else if(newCapacity > maxCapacity) {
			capacityProgressBar.setAdjustmentPercentFull(1f);
			lootButton.setDisabled(true);
			lootButton.setColor(Color.RED);
			capacityProgressBar.setAdjustmentBarColor(Color.RED);
			currentCapLabel.setColor(Color.RED);
		} else {
			// The adjustment bar shows the new total as a fraction of max, so it always covers at
			// least the base bar underneath.
			capacityProgressBar.setAdjustmentPercentFull((float)newCapacity/maxCapacity);
			lootButton.setDisabled(false);
			lootButton.setColor(Color.GREEN);
			capacityProgressBar.setAdjustmentBarColor(Color.GREEN);
			currentCapLabel.setColor(Color.GREEN);
		}
		
		// This block runs after every branch above and overrides it. For example, with a load of 0
		// and nothing selected, the else branch enables Take and colours it green, and then this
		// block disables it and colours it yellow.
		if(!selected) {
			lootButton.setDisabled(true);
			lootButton.setColor(Color.YELLOW);
		}
	}
	
	/**
	 * A thumb for one loot item. It is made deselectable so that tapping a selected item clears
	 * it, and that change reaches lootSelectionChangedListener.
	 */
	private class LootButton extends ItemSelectionThumbButton {

		private int index;
		
		public LootButton(ItemDTO itemDTO, int index, GameController gameController) {
			super(itemDTO, AndroidLootTable.this.skin, gameController);
			this.index = index;
			setDeselectable(true);
		}
	}
	
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		
	}
}
