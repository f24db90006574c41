/*
 * Requests a shop NPC's definition and opens the shop table, refreshing inventory currency and
 * capacity along the way. load takes the NPC entity and copies its creature id and name from the
 * creature-data component; writeVars sends only the id. readVars reads the interaction definition,
 * then the player's capacity and currency. doEvents passes these to the inventory and, while
 * loading is still showing, to the shop table.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.npc.interaction.InteractionDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopDefinitionDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.character.InventoryTable;
import com.welnolia.mirage.client.screen.ingame.table.shop.AndroidShopTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetShopDataCallback extends AbstractPoolableCallback {
    
    private Entity npcEntity;
    
    private int npcCreatureId;
    private String npcName;
    
    private InteractionDefinitionDTO interactionDefinitionDTO;
    
    /**
     * local capacity of the player
     */
    private float currentCapacity;
    
    private long currency;

    public GetShopDataCallback() {
        super(NetworkEvent.EVENT_GET_SHOP_DATA, true);
    }
    
    /**
     * The entity must carry a creature-data component. The name is captured here because the
     * response does not include it.
     */
    public GetShopDataCallback load(Entity npcEntity) {
        this.npcEntity = npcEntity;
        
        CreatureDataComponent creatureDataComp = getGameController().getComponentRetriever().CREATURE_DATA.get(npcEntity);
        npcCreatureId = creatureDataComp.creatureId;
        npcName = creatureDataComp.name;
        
        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The order matters: definition first, then capacity as a float, then currency as a long.
        interactionDefinitionDTO = InteractionDefinitionDTO.readInteractionDefinition(dataIn);
        
        currentCapacity = dataIn.readFloat();
        
        currency = dataIn.readLong();
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeInt(npcCreatureId);
    }

    @Override
    public void reset() {
        npcEntity = null;
        interactionDefinitionDTO = null;
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection)
            throws Exception {
        // The inventory values change even when the shop table does not open below.
        InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();
        inventoryTable.setCurrency(currency);
        inventoryTable.setCapacity(currentCapacity, -1);
        
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            // The shop table receives both the capacity read from the response and the value from
            // the player's StatsComponent.
            StatsComponent playerStatsComp = componentRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());
            AndroidShopTable androidShopTable = ingameScreen.getAndroidShopTable();
            // The cast throws ClassCastException if the stream described a different interaction
            // type.
            androidShopTable.load(npcCreatureId, npcName, (ShopDefinitionDTO)interactionDefinitionDTO, currentCapacity, playerStatsComp.getCapacity(), currency);
            ingameScreen.setActiveTable(androidShopTable);
        }
    }
}
