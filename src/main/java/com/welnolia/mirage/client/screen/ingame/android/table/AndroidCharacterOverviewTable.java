/*
 * Shows a character overview: a content area that holds one sub-table at a time, plus a strip of
 * thumb buttons that swap in the inventory, equipment, stats, appearance, high-score or shop
 * sub-table. A close button returns the screen to its default game table. Each resize rebuilds the
 * whole layout. Landscape puts a vertically scrolling button column on the right, and portrait
 * puts a horizontally scrolling button row below the content. The selected sub-table is kept
 * across rebuilds and put back into the new content table. The stats, inventory and equipment
 * sub-tables are exposed so the game screen can push updates into them.
 */
package com.welnolia.mirage.client.screen.ingame.android.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.android.table.character.AbstractAndroidCharacterTable;
import com.welnolia.mirage.client.screen.ingame.android.table.character.AppearanceTable;
import com.welnolia.mirage.client.screen.ingame.android.table.character.EquipmentTable;
import com.welnolia.mirage.client.screen.ingame.android.table.character.HighScoresTable;
import com.welnolia.mirage.client.screen.ingame.android.table.character.InventoryTable;
import com.welnolia.mirage.client.screen.ingame.android.table.character.ShopTable;
import com.welnolia.mirage.client.screen.ingame.android.table.character.StatsTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;

public class AndroidCharacterOverviewTable extends AbstractGameTable {
	
	private Table contentTable;
	
	private StatsTable statsTable;
	private AppearanceTable appearanceTable;
	private EquipmentTable equipmentTable;
	private HighScoresTable highScoresTable;
	private InventoryTable inventoryTable;
	private ShopTable shopTable;
	
	/**
	 * The sub-table shown in the content area. It stays null until a button fires or the table is
	 * first added to the stage, and it survives layout rebuilds.
	 */
	private AbstractAndroidCharacterTable activeTable;
	 
	private ThumbButton statsBtn, appearanceBtn, equipmentBtn, 
		highScoresBtn, inventoryBtn, shopBtn, closeBtn;

	public AndroidCharacterOverviewTable(AbstractGameScreen screen, Stage stage, Skin skin,
			GameController gameController) {
		super(screen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {
		equipmentTable = new EquipmentTable(screen, stage, skin, gameController);
		inventoryTable = new InventoryTable(screen, stage, skin, gameController);
		statsTable = new StatsTable(screen, stage, skin, gameController);
		appearanceTable = new AppearanceTable(screen, stage, skin, gameController);
		highScoresTable = new HighScoresTable(screen, stage, skin, gameController);
		shopTable = new ShopTable(screen, stage, skin, gameController);
		
		ThumbButtonToggleGroup<ThumbButton> toggleGroup = new ThumbButtonToggleGroup<ThumbButton>();
		
		inventoryBtn = new ThumbButton(skin, "inventory");
		inventoryBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		inventoryBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		inventoryBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Skips rebuilding the content when the button for the sub-table already shown
				// fires again. The same check guards each button below.
				if (activeTable == null || !activeTable.equals(inventoryTable))
					setActiveTable(inventoryTable);
			}
		});
		
		toggleGroup.addButton(inventoryBtn);
		
		equipmentBtn = new ThumbButton(skin, "equipment");
		equipmentBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		equipmentBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		equipmentBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (activeTable == null || !activeTable.equals(equipmentTable))
					setActiveTable(equipmentTable);
			}
		});
		
		toggleGroup.addButton(equipmentBtn);
		
		statsBtn = new ThumbButton(skin, "skills");
		statsBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		statsBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		statsBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (activeTable == null || !activeTable.equals(statsTable))
					setActiveTable(statsTable);
			}
		});
		
		toggleGroup.addButton(statsBtn);
		
		appearanceBtn = new ThumbButton(skin, "appearance");
		appearanceBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		appearanceBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		appearanceBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (activeTable == null || !activeTable.equals(appearanceTable))
					setActiveTable(appearanceTable);
			}
		});
		
		toggleGroup.addButton(appearanceBtn);
		
		highScoresBtn = new ThumbButton(skin, "scroll");
		highScoresBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		highScoresBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		highScoresBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (activeTable == null || !activeTable.equals(highScoresTable))
					setActiveTable(highScoresTable);
			}
		});
		
		toggleGroup.addButton(highScoresBtn);
		
		shopBtn = new ThumbButton(skin, "shop");
		shopBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		shopBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		shopBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (activeTable == null || !activeTable.equals(shopTable))
					setActiveTable(shopTable);
			}
		});
		
		toggleGroup.addButton(shopBtn);
		
		// The close button is kept out of the toggle group and only gets a red pressed colour.
		closeBtn = new ThumbButton(skin, "close");
		closeBtn.setPressedColor(Color.RED);
		closeBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Hands control back to the screen's default table instead of switching sub-tables
				// here.
				screen.setActiveTable(screen.getDefaultGameTable());
			}
		});
		
		// A table with no size yet compares 0 > 0, which is false, so it starts in the portrait
		// layout until the first resize.
		layout(getWidth() > getHeight());
	}
	
	private void layout(boolean horizontal) {
		// clear() removes every cell, so the same button actors can be added again in the new
		// arrangement.
		clear();
		setBackground("translucent-pane");
		
		// Each rebuild creates a new content table, and the setActiveTable call at the end of this
		// method puts the current sub-table back into it.
		contentTable = new Table(skin);
		
		if (horizontal) {
			add(contentTable).expand().fill().pad(10);
			
			Table buttonTable = new Table(skin);
			buttonTable.setBackground("default-pane");
			buttonTable.pad(10);
			
			buttonTable.add(inventoryBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(equipmentBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(statsBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(appearanceBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(highScoresBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(shopBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(closeBtn).size(65);
			
			ScrollPane scrollPane = new ScrollPane(buttonTable, skin, "android");
			// Landscape stacks the buttons in a column, so only vertical scrolling is left on.
			scrollPane.setScrollingDisabled(true, false);
			scrollPane.setOverscroll(false, false);
			
			add(scrollPane).expandY().fillY();
		} else {
			add(contentTable).expand().fill().pad(10);
			row();
			
			Table buttonTable = new Table(skin);
			buttonTable.setBackground("default-pane");
			buttonTable.pad(10);
			
			buttonTable.add(inventoryBtn).size(65).padRight(10);
			buttonTable.add(equipmentBtn).size(65).padRight(10);
			buttonTable.add(statsBtn).size(65).padRight(10);
			buttonTable.add(appearanceBtn).size(65).padRight(10);
			buttonTable.add(highScoresBtn).size(65).padRight(10);			
			buttonTable.add(shopBtn).size(65).padRight(10);
			buttonTable.add(closeBtn).size(65);
			
			ScrollPane scrollPane = new ScrollPane(buttonTable, skin, "android");
			// Portrait lines the buttons up in a row, so only horizontal scrolling is left on.
			scrollPane.setScrollingDisabled(false, true);
			scrollPane.setOverscroll(false, false);
			
			add(scrollPane).expandX().fillX();
		}
		
		// Puts the current sub-table back after the rebuild. Before any sub-table has been chosen
		// this does nothing.
		setActiveTable(activeTable);
	}
	
	private void setActiveTable(AbstractAndroidCharacterTable table) {
		// A null table is ignored, which keeps both activeTable and the content area as they were.
		if (table != null) {
			activeTable = table;
			// The sub-table is sized to this overview's current bounds and refreshed before it is
			// placed in the content table.
			activeTable.resize((int) getWidth(), (int) getHeight());
			activeTable.refresh();
			// Clearing first keeps only one sub-table in the content area at a time.
			contentTable.clear();
			contentTable.add(activeTable).expand().fill();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// layout already resized the sub-table to this table's old bounds. The call below resizes
		// it again with the new screen width and height.
		layout(width > height);
		
		if (activeTable != null)
			activeTable.resize(width, height);
	}

	@Override
	protected void afterAddingToStage(Stage stage) {
		// Only the first addition to the stage selects the inventory. Later additions keep
		// whichever sub-table was last active.
		if (activeTable == null) {
			// Selecting the inventory button keeps the button strip in step with the content that
			// is shown.
			inventoryBtn.setSelected(true);
			setActiveTable(inventoryTable);
		}
	}
	
	public StatsTable getStatsTable() {
		return statsTable;
	}

	public InventoryTable getInventoryTable() {
		return inventoryTable;
	}
	
	public EquipmentTable getEquipmentTable() {
		return equipmentTable;
	}
}
