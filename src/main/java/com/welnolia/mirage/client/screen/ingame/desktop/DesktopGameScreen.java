/*
 * Sets up the desktop game screen. The map viewport is an ExtendViewport on the engine's scaled
 * map camera, and the interface is a ScreenViewport stage holding one DesktopGameTable.
 * initUserInterface turns on keyboard movement and places it and a hotkey processor at the front
 * of the input multiplexer. Chat lines and chat focus are routed to that table's chat widget. Most
 * of the vitals, inventory, loot and player-list hooks are left empty here, and the two item
 * getters return null.
 */
package com.welnolia.mirage.client.screen.ingame.desktop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.welnolia.mirage.client.ClientConstants;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import com.welnolia.mirage.client.game.system.input.movement.PlayerMovementSystem;
import com.welnolia.mirage.client.screen.ingame.AbstractGameScreen;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.desktop.table.DesktopGameTable;

public class DesktopGameScreen extends AbstractGameScreen{
	/**
	 * The only table this screen builds; it serves as the default table and owns the chat widget
	 * that incoming messages go to.
	 */
	private DesktopGameTable mainDesktopGameTable;
	
	public DesktopGameScreen(GameController gameController, IngameEngine gameEngine) {
		super(gameController, gameEngine);
	}
	
	/**
	 * The minimum world width and height both start at CAMERA_TILES * 16 units, and resize later
	 * changes the minimum height.
	 */
	@Override
	protected Viewport initViewport(){
		//The true size of the camera region that appears on the screen
		return new ExtendViewport(ClientConstants.CAMERA_TILES * 16, ClientConstants.CAMERA_TILES * 16, engine.getScaledMapCamera());
	}
	
	@Override
	protected Stage initUserInterface(){
		// The system is switched on here, so the engine processes it on each update.
		KeyboardMovementSystem keyboardMovementSystem = engine.getSystem(KeyboardMovementSystem.class);
		keyboardMovementSystem.setProcessing(true);
		
		// Inserting at indices 0 and 1 puts keyboard movement first and hotkeys second, ahead of
		// any processors already in the multiplexer.
		inputMultiplexer.addProcessor(0, keyboardMovementSystem);
		inputMultiplexer.addProcessor(1, new DesktopHotkeyInputProcessor(this));
		
		// Because of the ScreenViewport, interface widgets are measured in screen pixels, apart
		// from the map viewport.
		Stage desktopStage = new Stage(new ScreenViewport());
		
		mainDesktopGameTable = new DesktopGameTable(this, desktopStage, assetController.getSkin(), gameController);
		
		return desktopStage;
	}
	
	/**
	 * Integer division sets the map's minimum world height in steps: a 1080-pixel screen gives
	 * 1080 / 64 = 16, times 16 = 256 units, and 720 gives 11 * 16 = 176. After the inherited
	 * resize, the interface stage is updated with its camera centred, then the active table, if
	 * any, lays itself out for the new size.
	 */
	@Override
	public void resize(int width, int height){
		((ExtendViewport)viewport).setMinWorldHeight(height / 64 * 16);
		
		super.resize(width, height);
		gameInterfaceStage.getViewport().update(width, height, true);
		
		if(activeTable != null){
			activeTable.resize(width, height);
		}
	}
	
	@Override
	public void processChatMessage(String name, String message){
		// Chat lines go to the desktop table's chat widget whichever table is active.
		mainDesktopGameTable.getChatScrollWidget().addChatMessage(name, message);
	}
	
	/**
	 * Server chat messages are ignored on this screen.
	 */
	@Override
	public void processServerChatMessage(String message){}
	
	@Override
	public AbstractGameTable getDefaultGameTable(){
		return mainDesktopGameTable;
	}
	
	/**
	 * Focus is passed to chat only while the main desktop table is active; otherwise the request
	 * does nothing.
	 */
	public void focusOnChat(){
		if(activeTable == mainDesktopGameTable)
			mainDesktopGameTable.getChatScrollWidget().getFocus();
	}

	@Override
	public void setPlayerHealth(VitalsComponent vitalsComp, Color color){}

	@Override
	public void setPlayerMana(VitalsComponent vitalsComp){}

	@Override
	public void setPlayerNourishment(VitalsComponent vitalsComp){}

	/**
	 * Returns the same keyboard system that initUserInterface enabled and registered.
	 */
	@Override
	public PlayerMovementSystem getPlayerMovementSystem(){
		return engine.getSystem(KeyboardMovementSystem.class);
	}

	@Override
	public void setPlayerExperience(StatsComponent percentage){}

	@Override
	public void showLootTable(UniqueIdComponent uniqueIdComp, int currentCap, int maxCap, Array<ItemDTO> lootedItemDTOs){}

	@Override
	public void appendInventory(Array<ItemDTO> inventoryItemList, int currentCapacity, int maxCap){}

	/**
	 * On this screen callers get null for both inventory and equipped items.
	 */
	@Override
	public Array<ItemDTO> getInventoryItems(){
		return null;
	}

	@Override
	public Array<ItemDTO> getEquippedItems(){
		return null;
	}

	@Override
	public void setEquipment(Array<ItemDTO> equipmentItemList){}

	@Override
	public void setCurrentCapacity(int currentCapacity){}
	
	@Override
	public void setMaxCapacity(int maxCapacity){}

	@Override
	public void equipItem(ItemDTO itemDTO, Array<ItemDTO> itemsOnSlotToUnequip){}

	@Override
	public void playerCameOnline(String playerId, String heroName, int vocation){}

	@Override
	public void playerLeftGame(String id){}

	@Override
	public void showCharacterTable(){}

	@Override
	public void showDestroyItemTable(ItemDTO clickedItemDTO){}
	
	@Override
	public void itemDestroyed(ItemDTO itemDTOToMove, int maxCap){}

	@Override
	public void showServerShutdownTable(String reason){}
}
