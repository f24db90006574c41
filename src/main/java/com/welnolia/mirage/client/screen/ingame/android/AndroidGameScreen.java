/*
 * Runs the Android in-game screen: it builds a scene2d stage holding a main game table plus chat,
 * character overview, loot, destroy-item and server-shutdown tables, and it connects the main
 * table's touchpad to the touchpad movement system. Game-state callbacks push vitals, experience,
 * inventory, equipment, chat and online-player updates into the main table's bars and into the
 * character overview's sub-tables. The inherited activeTable decides where the Back key leads and
 * whether a chat notification is shown. Every callback uses fields set in initUserInterface, so
 * that method has to run first.
 */
package com.welnolia.mirage.client.screen.ingame.android;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.welnolia.mirage.client.ClientConstants;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.GameFormula;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.item.ArmourStatsDefinition;
import com.welnolia.mirage.client.game.item.WeaponStatsDefinition;
import com.welnolia.mirage.client.game.system.input.movement.PlayerMovementSystem;
import com.welnolia.mirage.client.game.system.input.movement.TouchpadMovementSystem;
import com.welnolia.mirage.client.game.type.Vocation;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.android.table.AndroidCharacterOverviewTable;
import com.welnolia.mirage.client.screen.ingame.android.table.AndroidDestroyItemTable;
import com.welnolia.mirage.client.screen.ingame.android.table.AndroidGameTable;
import com.welnolia.mirage.client.screen.ingame.android.table.AndroidLootTable;
import com.welnolia.mirage.client.screen.ingame.android.table.AndroidServerShutdownTable;
import com.welnolia.mirage.client.screen.ingame.android.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;

public class AndroidGameScreen extends AbstractGameScreen {

	private AndroidChatTable androidChatTable;
	private AndroidCharacterOverviewTable androidCharacterTable;
	private AndroidLootTable androidLootTable;
	private AndroidDestroyItemTable destroyItemTable;
	private AndroidServerShutdownTable serverShutdownTable;
	
	private AndroidGameTable mainAndroidGameTable;
	
	private ExtendViewport extendViewport;

	public AndroidGameScreen(GameController gameController, IngameEngine engine) {
		super(gameController, engine);
	}

	@Override
	protected Viewport initViewport() {
		// The world stays at least CAMERA_TILES tiles of 16 units wide and high and extends along
		// the longer screen axis. It is bound to the engine's scaled map camera, so updating this
		// viewport moves that camera.
		return new ExtendViewport(ClientConstants.CAMERA_TILES * 16f, ClientConstants.CAMERA_TILES * 16f, engine.getScaledMapCamera());
	}

	@Override
	protected Stage initUserInterface() {
		// Starts with ANDROID_RES_HEIGHT as the minimum width and ANDROID_RES_WIDTH as the minimum
		// height, which is the landscape pair that resize also sets when width > height.
		extendViewport = new ExtendViewport(ClientConstants.ANDROID_RES_HEIGHT, ClientConstants.ANDROID_RES_WIDTH);
		Stage androidStage = new Stage(extendViewport);

		androidChatTable = new AndroidChatTable(this, androidStage, assetController.getSkin(), gameController);
		androidCharacterTable = new AndroidCharacterOverviewTable(this, androidStage, assetController.getSkin(), gameController);
		androidLootTable = new AndroidLootTable(this, androidStage, assetController.getSkin(), gameController);
		// The main table takes the chat and character tables as arguments, so those two have to be
		// built before it.
		mainAndroidGameTable = new AndroidGameTable(this, androidStage, assetController.getSkin(), gameController, androidChatTable, androidCharacterTable);
		
		destroyItemTable = new AndroidDestroyItemTable(this, androidStage, assetController.getSkin(), gameController);
		serverShutdownTable = new AndroidServerShutdownTable(this, androidStage, assetController.getSkin(), gameController);
		
		// Movement input comes from the main table's on-screen touchpad. The touchpad system gets
		// it here and is switched on, and getPlayerMovementSystem returns this same system.
		TouchpadMovementSystem touchpadMovementSystem = engine.getSystem(TouchpadMovementSystem.class);
		touchpadMovementSystem.setTouchpad(mainAndroidGameTable.getTouchpad());
		touchpadMovementSystem.setProcessing(true);
		
		// The handler returns false even after it handles Back, so the key event still reaches
		// later processors in the multiplexer. None of the branches matches the server-shutdown
		// table, so Back does nothing while that table is shown.
		inputMultiplexer.addProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				// Android back button navigates back through the tables
				if (keycode == Keys.BACK) {
					// The destroy-item table is opened from the character overview, so Back
					// returns there and not to the main table.
					if (activeTable.equals(destroyItemTable)) {
						setActiveTable(androidCharacterTable);
					} else if (activeTable.equals(mainAndroidGameTable)) {
						showIngameMenu();
					} else if (activeTable.equals(ingameMenuTable)) {
						setActiveTable(mainAndroidGameTable);
					} else if (activeTable.equals(androidLootTable)
							|| activeTable.equals(androidCharacterTable)
							|| activeTable.equals(androidChatTable)) {
						setActiveTable(mainAndroidGameTable);
					}
				}
				
				return false;
			}
		});

		return androidStage;
	}
	
	@Override
	public void processChatMessage(String heroName, String message) {
		// The chat button only turns into a green notification while the main table is showing.
		// The message itself is always added to the chat table.
		if (activeTable.equals(mainAndroidGameTable)) {
			mainAndroidGameTable.getChatButton().setStyle(assetController.getSkin().get("chat-notification", ThumbButton.ThumbButtonStyle.class));
			mainAndroidGameTable.getChatButton().setBackgroundColor(Color.GREEN);
		}
		
		androidChatTable.addChatMessage(heroName, message);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		
		// Swaps the minimum world sizes when the orientation changes. For example, a 1920x1080
		// window takes ANDROID_RES_HEIGHT as the minimum width, and a 1080x1920 window takes it as
		// the minimum height.
		if (width > height) {
			extendViewport.setMinWorldWidth(ClientConstants.ANDROID_RES_HEIGHT);
			extendViewport.setMinWorldHeight(ClientConstants.ANDROID_RES_WIDTH);
		} else {
			extendViewport.setMinWorldHeight(ClientConstants.ANDROID_RES_HEIGHT);
			extendViewport.setMinWorldWidth(ClientConstants.ANDROID_RES_WIDTH);
		}
		
		// The true argument re-centres this stage's camera in the new world size.
		extendViewport.update(width, height, true);
		
		// activeTable can still be null if resize runs before any table has been made active.
		if (activeTable != null)
			activeTable.resize(width, height);
	}
	
	@Override
	public AbstractGameTable getDefaultGameTable() {
		return mainAndroidGameTable;
	}

	@Override
	public void setPlayerHealth(VitalsComponent vitalsComp, Color color) {
		mainAndroidGameTable.getHealthBar().setBarColor(color);
		// The float cast avoids integer division, which would give 0 for anything below full
		// health. For example, 30 current and 120 max fills the bar to 0.25.
		mainAndroidGameTable.getHealthBar().setPercentFull(vitalsComp.currentHealth/(float) vitalsComp.maxHealth);
		
		androidCharacterTable.getStatsTable().setHealth(vitalsComp);
	}

	@Override
	public void setPlayerMana(VitalsComponent vitalsComp) {
		mainAndroidGameTable.getManaBar().setPercentFull(vitalsComp.currentMana/(float) vitalsComp.maxMana);
		
		androidCharacterTable.getStatsTable().setMana(vitalsComp);
	}

	@Override
	public PlayerMovementSystem getPlayerMovementSystem() {
		return engine.getSystem(TouchpadMovementSystem.class);
	}

	@Override
	public void setPlayerExperience(StatsComponent statsComp) {
		// Progress is measured against the total that GameFormula gives for the next level. For
		// example, 50 experience against 200 needed fills the bar to 0.25.
		mainAndroidGameTable.getExperienceBar().setPercentFull((float) statsComp.experience / GameFormula.experienceForLevel(statsComp.level + 1));
		
		androidCharacterTable.getStatsTable().setExperience(statsComp);
	}

	@Override
	public void setPlayerNourishment(VitalsComponent vitalsComp) {
		androidCharacterTable.getStatsTable().setNourishment(vitalsComp);
	}

	@Override
	public void showLootTable(UniqueIdComponent uniqueIdComp, int currentCapacity,
			int maxCapacity, Array<ItemDTO> loot) {
		// The loot is loaded before the table is shown, so the table has its contents when it
		// appears.
		androidLootTable.setLoot(uniqueIdComp, currentCapacity, maxCapacity, loot);
		setActiveTable(androidLootTable);
	}

	@Override
	public void appendInventory(Array<ItemDTO> itemDTOs,
			int currentCapacity, int maxCapacity) {
		
		androidCharacterTable.getInventoryTable().append(itemDTOs, currentCapacity, maxCapacity);
		
		// After appending, the equipment table's selected slot is reloaded if any new item has
		// stats for that slot. The break stops the loop at the first match, because one reload
		// covers every matching item.
		for (ItemDTO itemDTO : itemDTOs) {
			if (itemDTO.getItemDefinition().getItemStatsDefinition() != null &&
					itemDTO.getItemDefinition().getItemStatsDefinition().getEquipmentSlotType() == 
						androidCharacterTable.getEquipmentTable().getSelectedEquipmentSlotType()) {
				androidCharacterTable.getEquipmentTable().reloadSelectedSlot();
				break;
			}
		}
	}
	
	@Override
	public Array<ItemDTO> getInventoryItems() {
		return androidCharacterTable.getInventoryTable().getItemDTOs();
	}
	
	@Override
	public Array<ItemDTO> getEquippedItems() {
		return null;
	}

	@Override
	public void setEquipment(Array<ItemDTO> itemDTOs) {
		androidCharacterTable.getEquipmentTable().setEquippedItems(itemDTOs);
	}

	@Override
	public void setMaxCapacity(int maxCapacity) {
		androidCharacterTable.getInventoryTable().setCapacity(-1, maxCapacity);
	}

	@Override
	public void setCurrentCapacity(int currentCapacity) {
		androidCharacterTable.getInventoryTable().setCapacity(currentCapacity, -1);
	}
	
	@Override
	public void equipItem(ItemDTO itemDTOToEquip, Array<ItemDTO> currentlyEquippedItems) {
		// Items that were equipped go back into the inventory before the new item is taken out of
		// it.
		if (currentlyEquippedItems != null)
			androidCharacterTable.getInventoryTable().append(currentlyEquippedItems, -1, -1);
		androidCharacterTable.getInventoryTable().removeItem(itemDTOToEquip, -1, -1);
		
		// The flag is true only when more than one item was equipped before.
		androidCharacterTable.getEquipmentTable().setEquippedItem(itemDTOToEquip, currentlyEquippedItems != null && currentlyEquippedItems.size > 1);
	}

	@Override
	public void playerCameOnline(String creatureId, String creatureName, int vocationId) {
		// The numeric vocation id is turned into a Vocation before the player is added to the
		// who's-online list.
		androidChatTable.getWhosOnlineList().addPlayer(creatureId, creatureName, Vocation.forId(vocationId));
	}

	@Override
	public void playerLeftGame(String creatureId) {
		androidChatTable.getWhosOnlineList().removePlayer(creatureId);
	}

	@Override
	public void showCharacterTable() {
		setActiveTable(androidCharacterTable);		
	}

	@Override
	public void showDestroyItemTable(ItemDTO itemDTOToDestroy) {
		destroyItemTable.setItemToDestroy(itemDTOToDestroy);
		setActiveTable(destroyItemTable);
	}
	
	@Override
	public void showServerShutdownTable(String reason) {
		serverShutdownTable.setReason(reason);
		setActiveTable(serverShutdownTable);
	}

	@Override
	public void itemDestroyed(ItemDTO itemDTOToDestroy, int currentCap) {
		androidCharacterTable.getInventoryTable().removeItem(itemDTOToDestroy, currentCap, -1);
		
		// The equipment slot check runs only for weapon and armour stat definitions. Any other
		// item only leaves the inventory.
		if (itemDTOToDestroy.getItemDefinition().getItemStatsDefinition() instanceof WeaponStatsDefinition ||
				itemDTOToDestroy.getItemDefinition().getItemStatsDefinition() instanceof ArmourStatsDefinition) {
			if (itemDTOToDestroy.getItemDefinition().getItemStatsDefinition().getEquipmentSlotType() == androidCharacterTable.getEquipmentTable().getSelectedEquipmentSlotType()) {
				androidCharacterTable.getEquipmentTable().reloadSelectedSlot();
			}
		}
	}

	@Override
	public void processServerChatMessage(String message) {
		// Gives the same notification as processChatMessage, with the message shown under the
		// fixed sender "Server".
		if (activeTable.equals(mainAndroidGameTable)) {
			mainAndroidGameTable.getChatButton().setStyle(assetController.getSkin().get("chat-notification", ThumbButton.ThumbButtonStyle.class));
			mainAndroidGameTable.getChatButton().setBackgroundColor(Color.GREEN);
		}
		
		androidChatTable.addChatMessage("Server", message);
	}
}
