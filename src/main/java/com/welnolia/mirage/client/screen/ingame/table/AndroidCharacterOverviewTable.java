/*
 * Builds an Android character overview with seven section panels (inventory, equipment, stats,
 * appearance, friends, high scores, donation) and a strip of thumb buttons, each of which swaps
 * its panel into a shared content area. Every resize rebuilds the whole layout: a right-hand
 * button column when wider than tall, otherwise a bottom row, and then reattaches whichever panel
 * is active. Being added to the stage sends an inventory emote and opens inventory the first time.
 * Closing sends a NONE emote and hands the screen back to the Android game table. setActiveTable
 * uses contentTable, which only layout creates, so layout must have run first.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.impl.SetEmoteCall;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.character.AbstractAndroidCharacterTable;
import com.welnolia.mirage.client.screen.ingame.table.character.AppearanceTable;
import com.welnolia.mirage.client.screen.ingame.table.character.DonationTable;
import com.welnolia.mirage.client.screen.ingame.table.character.EquipmentTable;
import com.welnolia.mirage.client.screen.ingame.table.character.FriendsTable;
import com.welnolia.mirage.client.screen.ingame.table.character.HighScoresTable;
import com.welnolia.mirage.client.screen.ingame.table.character.InventoryTable;
import com.welnolia.mirage.client.screen.ingame.table.character.StatsTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;
import com.welnolia.mirage.client.type.EmoteType;

public class AndroidCharacterOverviewTable extends AbstractGameTable {

	private ThumbButton inventoryBtn;
	private ThumbButton equipmentBtn;
	private ThumbButton statsBtn;
	private ThumbButton appearanceBtn;
	private ThumbButton friendsBtn;
	private ThumbButton highScoresBtn;
	private ThumbButton donateBtn;
	private ThumbButton closeBtn;
	
	/**
	 * Recreated by every layout call, so any reference to an earlier instance no longer shows on
	 * screen.
	 */
	private Table contentTable;
	
	private StatsTable statsTable;
	private InventoryTable inventoryTable;
	private EquipmentTable equipmentTable;
	private FriendsTable friendsTable;
	private AppearanceTable appearanceTable;
	private HighScoresTable highScoresTable;
	private DonationTable donateTable;
	
	/**
	 * Null until the first selection; it decides which panel layout reattaches and lets
	 * setActiveTable skip a refresh when the same panel is chosen again.
	 */
	private AbstractAndroidCharacterTable activeTable;

	public AndroidCharacterOverviewTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
		super(ingameScreen, stage, skin, gameController);
	}

	@Override
	protected void constructTable() {
		equipmentTable = new EquipmentTable(ingameScreen, stage, skin, gameController);
		inventoryTable = new InventoryTable(ingameScreen, stage, skin, gameController);
		statsTable = new StatsTable(ingameScreen, stage, skin, gameController);
		appearanceTable = new AppearanceTable(ingameScreen, stage, skin, gameController);
		highScoresTable = new HighScoresTable(ingameScreen, stage, skin, gameController);
		friendsTable = new FriendsTable(ingameScreen, stage, skin, gameController);
		donateTable = new DonationTable(ingameScreen, stage, skin, gameController);
		
		// Only the seven section buttons join this group; closeBtn is left out, so it never takes
		// part in section selection.
		ThumbButtonToggleGroup<ThumbButton> toggleGroup = new ThumbButtonToggleGroup<ThumbButton>();
		inventoryBtn = new ThumbButton(skin, "inventory");
		inventoryBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		inventoryBtn.setSelectedColours(Color.WHITE, Color.ORANGE, Color.ORANGE);
		inventoryBtn.setPressedColor(Color.ORANGE);
		inventoryBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Skips the switch when this panel is already showing, which avoids a needless
				// resize and rebuild of contentTable.
				if(activeTable == null || !activeTable.equals(inventoryTable)) {
					setActiveTable(inventoryTable);
				}
			}
		});
		toggleGroup.addButton(inventoryBtn);
		
		equipmentBtn = new ThumbButton(skin, "equipment");
		equipmentBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		equipmentBtn.setSelectedColours(Color.WHITE, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
		equipmentBtn.setPressedColor(Color.LIGHT_GRAY);
		equipmentBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(activeTable == null || !activeTable.equals(equipmentTable)) {
					setActiveTable(equipmentTable);
				}
			}
		});
		toggleGroup.addButton(equipmentBtn);
		
		statsBtn = new ThumbButton(skin, "skills");
		statsBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		statsBtn.setSelectedColours(Color.WHITE, Color.YELLOW, Color.YELLOW);
		statsBtn.setPressedColor(Color.YELLOW);
		statsBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(activeTable == null || !activeTable.equals(statsTable)) {
					setActiveTable(statsTable);
				}
			}
		});
		toggleGroup.addButton(statsBtn);
		
		appearanceBtn = new ThumbButton(skin, "appearance");
		appearanceBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		appearanceBtn.setSelectedColours(Color.WHITE, Color.SKY, Color.SKY);
		appearanceBtn.setPressedColor(Color.SKY);
		appearanceBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(activeTable == null || !activeTable.equals(appearanceTable)) {
					setActiveTable(appearanceTable);
				}
			}
		});
		toggleGroup.addButton(appearanceBtn);
		
		friendsBtn = new ThumbButton(skin, "friend");
		friendsBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		friendsBtn.setSelectedColours(Color.WHITE, Color.PINK, Color.PINK);
		friendsBtn.setPressedColor(Color.PINK);
		friendsBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(activeTable == null || !activeTable.equals(friendsTable)) {
					setActiveTable(friendsTable);
				}
			}
		});
		toggleGroup.addButton(friendsBtn);
		
		highScoresBtn = new ThumbButton(skin, "highscores");
		highScoresBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		highScoresBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		highScoresBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(activeTable == null || !activeTable.equals(highScoresTable)) {
					setActiveTable(highScoresTable);
				}
			}
		});
		toggleGroup.addButton(highScoresBtn);
		
		donateBtn = new ThumbButton(skin, "shop");
		donateBtn.setColor(Colors.get("faded"), Colors.get("faded"));
		donateBtn.setSelectedColours(Color.WHITE, Color.GREEN, Color.GREEN);
		donateBtn.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(activeTable == null || !activeTable.equals(donateTable)) {
					setActiveTable(donateTable);
				}
			}
		});
		toggleGroup.addButton(donateBtn);
		
		closeBtn = new ThumbButton(skin, "close");
		closeBtn.setPressedColor(Color.RED);
		closeBtn.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Close reuses the back-key path, so both routes send the NONE emote and return to
				// the game table.
				backPressed();				
			}
			
		});
		
		// Orientation comes from the current size; for example, 800x480 gives the horizontal
		// layout with buttons in a side column.
		layout(getWidth() > getHeight());
	}
	
	private void layout(boolean horizontal) {
		// Removes every cell first so repeated resizes do not stack layouts; the buttons survive
		// as fields and are re-added to fresh tables below.
		clear();
		setBackground("translucent-pane");
		
		contentTable = new Table(skin);
		Table parentButtonTable = new Table(skin);
		parentButtonTable.setBackground("default-pane");
		parentButtonTable.pad(10);
		if(horizontal) {
			// Content takes all spare space, and the button pane becomes a full-height column to
			// its right.
			add(contentTable).expand().fill().pad(10);
			add(parentButtonTable).expandY().fillY();
			
			Table buttonTable = new Table();
			// Buttons are 65 px squares with 10 px gaps, so the column needs 7*65+6*10 = 515 px;
			// on shorter screens the scroll pane below lets it scroll.
			buttonTable.add(inventoryBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(equipmentBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(statsBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(appearanceBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(friendsBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(highScoresBtn).size(65).padBottom(10);
			buttonTable.row();
			buttonTable.add(donateBtn).size(65);
			
			ScrollPane scrollPane = new ScrollPane(buttonTable, skin, "android");
			// Disables x scrolling and allows y, matching the vertical column.
			scrollPane.setScrollingDisabled(true, false);
			// Width 65 matches the button size, so the pane never grows wider than one button.
			parentButtonTable.add(scrollPane).expandY().fillY().width(65).row();
			parentButtonTable.add(closeBtn).size(65).padTop(10);
		} else {
			// Portrait or square sizes put content on top and a full-width button row underneath.
			add(contentTable).expand().fill().pad(10);
			row();
			add(parentButtonTable).expandX().fillX();
			
			Table buttonTable = new Table();
			buttonTable.add(inventoryBtn).size(65).padRight(10);
			buttonTable.add(equipmentBtn).size(65).padRight(10);
			buttonTable.add(statsBtn).size(65).padRight(10);
			buttonTable.add(appearanceBtn).size(65).padRight(10);
			buttonTable.add(friendsBtn).size(65).padRight(10);
			buttonTable.add(highScoresBtn).size(65).padRight(10);
			buttonTable.add(donateBtn).size(65);
			
			ScrollPane scrollPane = new ScrollPane(buttonTable, skin, "android");
			// The reverse of the horizontal case: only sideways scrolling is allowed for the row.
			scrollPane.setScrollingDisabled(false, true);
			parentButtonTable.add(scrollPane).expandX().fillX().height(65);
			parentButtonTable.add(closeBtn).size(65).padLeft(10);
		}
		// Puts the active panel into the new contentTable; before any selection activeTable is
		// null and nothing is added.
		setActiveTable(activeTable);
	}
	
	/**
	 * A null argument is ignored. The panel is sized to this whole table rather than the content
	 * cell, and it is refreshed only when it differs from the current one, so re-layouts after a
	 * resize do not trigger a refresh.
	 */
	public void setActiveTable(AbstractAndroidCharacterTable table) {
		if(table != null) {
			// The casts drop fractions, so a width of 799.6 becomes 799.
			table.resize((int) getWidth(), (int) getHeight());
			if(!table.equals(activeTable)) {	
				table.refresh();
			}
			activeTable = table;
			
			contentTable.clear();
			contentTable.add(activeTable).expand().fill();
		}
	}
	
	/**
	 * Only the visible panel is refreshed; the others are refreshed when they are next switched
	 * to.
	 */
	public void refresh() {
		if(activeTable != null) {
			activeTable.refresh();
		}
	}

	@Override
	public void resize(int width, int height) {
		// layout resizes the active panel from getWidth()/getHeight(); the call below then resizes
		// it again with the dimensions passed in.
		layout((width > height));
		
		if(activeTable != null) {
			activeTable.resize(width, height);
		}		
	}
	
	@Override
	protected void afterAddingToStage(Stage stage) {
		// Sent on every addition to the stage, not only the first.
		gameController.getConnection().getCall(SetEmoteCall.class)
			.load(EmoteType.INVENTORY)
			.send();
		// Only on first display; later openings keep the last chosen panel. If setSelected fires
		// the button's listener, the next call finds inventory already active and skips a second
		// refresh.
		if(activeTable == null) {
			inventoryBtn.setSelected(true);
			setActiveTable(inventoryTable);
		}			
	}

	/**
	 * Getters exist for four panels only; appearance, high scores and donation are not exposed.
	 */
	public StatsTable getStatsTable() {
		return statsTable;
	}
	
	public InventoryTable getInventoryTable() {
		return inventoryTable;
	}
	
	public EquipmentTable getEquipmentTable() {
		return equipmentTable;
	}
	
	public FriendsTable getFriendsTable() {
		return friendsTable;
	}
	
	@Override
	public boolean processKeyDown(int keyCode) {
		return false;
	}
	
	@Override
	public void backPressed() {
		gameController.getConnection().getCall(SetEmoteCall.class)
		.load(EmoteType.NONE)
		.send();
		// Fields, including activeTable, stay set, so showing this same instance again returns to
		// the last panel.
		ingameScreen.setActiveTable(ingameScreen.getAndroidGameTable());
	}
}
