/*
 * Asks the server what a loot bag holds, and if it holds anything, opens the loot table and
 * switches the bag's sprite to its looted look. load takes the bag entity and caches its unique id
 * component, which writeVars writes out as the request. readVars reads the current and maximum
 * capacity and then the item list. doEvents acts only on a non-empty list.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.system.render.SpriteRenderSystem;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLootTable;
import com.welnolia.mirage.client.type.LootBagType;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LootInfoCallback extends AbstractPoolableCallback {

    private Entity lootEntity;
    private UniqueIdComponent uniqueIdComp;
    private float currentCapacity, maxCapacity;
    /**
     * Allocated once and reused by the pool; reset clears it so that items from an earlier bag are
     * not shown again.
     */
    private Array<ItemDTO> itemDTOs;

    public LootInfoCallback() {
        super(NetworkEvent.EVENT_LOOT_INFO, true);
        itemDTOs = new Array<>();
    }

    public LootInfoCallback load(Entity lootEntity) {
        this.lootEntity = lootEntity;
        // Cached so that writeVars can serialize the bag's id straight from this reference; reset
        // drops it along with the entity.
        uniqueIdComp = getGameController().getComponentRetriever().UNIQUE_ID.get(lootEntity);
        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        currentCapacity = dataIn.readFloat();
        maxCapacity = dataIn.readFloat();
        // The item count is a single signed byte, so up to 127 items fit, and a negative value
        // reads no items at all.
        int numberOfItems = dataIn.readByte();
        for (int i = 0; i < numberOfItems; i++) {
            itemDTOs.add(new ItemDTO(dataIn));
        }
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        // An empty reply changes nothing: no table opens and the bag keeps its current sprite.
        if (itemDTOs.size > 0) {
            UniqueIdComponent uniqueIdComp = componentRetriever.UNIQUE_ID.get(lootEntity);
            AndroidLootTable androidLootTable = gameController.getIngameScreen().getAndroidLootTable();
            androidLootTable.setLoot(uniqueIdComp, currentCapacity, maxCapacity, itemDTOs);
            gameController.getIngameScreen().setActiveTable(androidLootTable);

            SpriteComponent spriteComp = componentRetriever.SPRITE.get(lootEntity);
            spriteComp.spriteLayers = new TextureRegion[] {assetController.getLootbagSprite(LootBagType.LOOTED)};
            spriteComp.renderLayer = SpriteLayer.forLootBagType(LootBagType.LOOTED);
            // The render layer just changed, so the render system is asked to re-sort and the
            // bag's draw order follows its new layer.
            ingameEngine.getSystem(SpriteRenderSystem.class).forceSort();
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        uniqueIdComp.write(dataOut);
    }

    @Override
    public void reset() {
        itemDTOs.clear();
        lootEntity = null;
        uniqueIdComp = null;
    }
}
