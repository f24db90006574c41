/*
 * Sends a request to pick up chosen items from one loot entity on the ground, then applies the
 * server's reply. load stores the loot's id component and the item indices, and writeVars
 * serialises them, so load has to run before writeVars. readVars decodes a result byte and, for
 * PARTIALLY_LOOTED or FULLY_LOOTED, also the capacity, currency and looted items. doEvents pushes
 * these to the inventory screen; on a full loot it also drops the ground entity reference and
 * gives the bag a trajectory toward the player. reset returns the result to FAILED and empties the
 * request and reply state.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PickupLootCallback extends AbstractPoolableCallback {
	
	/**
	 * Starts as FAILED in the constructor and in reset, so doEvents does nothing unless readVars
	 * decoded a success value.
	 */
	private PickupLootResult result;
	private UniqueIdComponent uniqueIdComp;
	private Array<Integer> itemsToPickup;
	/**
	 * Created once and emptied in reset; readVars appends to it, so without that clear an earlier
	 * reply's items would be added to the inventory again.
	 */
	private Array<ItemDTO> itemsPickedUp;
	private float currentCapacity;
	private float maxCapacity;
	private long currency;
	
	public PickupLootCallback() {
		super(NetworkEvent.EVENT_PICK_UP_LOOT, true);
		result = PickupLootResult.FAILED;
		itemsPickedUp = new Array<ItemDTO>();
	}
	
	public PickupLootCallback load(UniqueIdComponent uniqueIdComp, Array<Integer> itemsToPickup) {
		this.uniqueIdComp = uniqueIdComp;
		this.itemsToPickup = itemsToPickup;		
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		result = PickupLootResult.forId(dataIn.readByte());
		if (result == PickupLootResult.PARTIALLY_LOOTED || result == PickupLootResult.FULLY_LOOTED) {
			currentCapacity = dataIn.readFloat();
			maxCapacity = dataIn.readFloat();
			currency = dataIn.readLong();
			
			// The count is a single signed byte, so a value such as 3 reads three ItemDTOs, and a
			// negative value makes the loop run zero times.
			int numberOfItemsLooted = dataIn.readByte();
			for (int i=0;i<numberOfItemsLooted;i++) {
				itemsPickedUp.add(new ItemDTO(dataIn));
			}			
		}
	}
	
	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever compRetriever, Connection connection) throws Exception {
		if (result != PickupLootResult.FAILED) {
			if (itemsPickedUp.size > 0) {
				// Add the items to our inventory
				gameController.getIngameScreen().addItemsToInventory(itemsPickedUp, currentCapacity, maxCapacity);
			}
			if (result != PickupLootResult.FAILED) {
				gameController.getIngameScreen().getAndroidCharacterTable().getInventoryTable().setCurrency(currency);
			}
			if (result == PickupLootResult.FULLY_LOOTED) {
				// Make the loot bag "fly" towards our player
				Entity lootEntity = ingameEngine.getGroundEntity(uniqueIdComp.uuid);
				ingameEngine.removeGroundEntityReference(uniqueIdComp.uuid);
				
				RenderPositionComponent lootRenderPositionComp = compRetriever.RENDER_POSITION.get(lootEntity);
				RenderPositionComponent playerRenderPositionComp = compRetriever.RENDER_POSITION.get(ingameEngine.getPlayerEntity());
				
				ProjectileTrajectoryComponent projectileTrajectoryComp = ingameEngine.createComponent(ProjectileTrajectoryComponent.class);
				// The start is the loot's current render position and the end is the player's,
				// each copied into a new Vector2 at this moment.
				projectileTrajectoryComp.load(new Vector2(lootRenderPositionComp.getX(), lootRenderPositionComp.getY()),
						new Vector2(playerRenderPositionComp.getX(), playerRenderPositionComp.getY()));
				lootEntity.add(projectileTrajectoryComp);
			}			
		}
	}
	
	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		uniqueIdComp.write(dataOut);
		// Wire format is the id component, one count byte, then one short per index; for example,
		// indices [2, 5] write byte 2, short 2, short 5.
		dataOut.writeByte(itemsToPickup.size);
		for (int i : itemsToPickup) {
			dataOut.writeShort(i);
		}

	}
	
	@Override
	public void reset() {	
		result = PickupLootResult.FAILED;
		itemsPickedUp.clear();
		itemsToPickup = null;
		uniqueIdComp = null;
	}
	
	public enum PickupLootResult {
		FAILED(0),
		PARTIALLY_LOOTED(1),
		FULLY_LOOTED(2);
		
		private int id;
		
		private PickupLootResult(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
		
		/**
		 * Linear search over the three constants; an id that matches none of them returns null.
		 */
		public static PickupLootResult forId(int id) {
			for (PickupLootResult type : values()) {
				if (type.id == id) {
					return type;
				}
			}
			return null;
		}
	}

}
