/*
 * Builds a loot bag on the ground from a server message. readVars parses id, grid position and
 * expiry into scratch components that this event keeps and reuses across messages. doWork copies
 * each into fresh engine-created components and adds a render position, a lootable flag and a loot
 * sprite. It then registers the entity as a ground entity; the scratch components are never
 * attached to an entity themselves.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.LootableFlagComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.type.SpriteLayer;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class LootDropEvent extends AbstractIngamePoolableEvent {

    /**
     * These scratch components are created on the first read and overwritten by every later read;
     * they serve only as templates for doWork.
     */
    private UniqueIdComponent uniqueIdComp;
    private GridPositionComponent gridPositionComp;
    private ExpiringComponent expiringComp;

    public LootDropEvent(GameController gameController, EventFactory eventFactory) {
        super(28, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        if (uniqueIdComp == null) {
            uniqueIdComp = new UniqueIdComponent();
        }
        uniqueIdComp.read(dataIn);
        if (gridPositionComp == null) {
            gridPositionComp = new GridPositionComponent();
        }
        gridPositionComp.load(dataIn);
        if (expiringComp == null) {
            expiringComp = new ExpiringComponent();
        }
        // The expiry is the next float in the stream, read after the grid position.
        expiringComp.load(dataIn.readFloat(), true, ExpiringComponent.ExpirationType.GROUND_ENTITY);
    }

    @Override
    public void doWork() throws Exception {
        Entity lootEntity = ingameEngine.createEntity();
        // Fresh components are copied from the scratch ones, so the entity keeps its own values
        // and the next readVars does not change them.
        UniqueIdComponent newUniqueIdComp = ingameEngine.createComponent(UniqueIdComponent.class);
        newUniqueIdComp.load(uniqueIdComp);
        lootEntity.add(newUniqueIdComp);
        GridPositionComponent newGridPositionComp = ingameEngine.createComponent(GridPositionComponent.class);
        newGridPositionComp.load(gridPositionComp);
        lootEntity.add(newGridPositionComp);
        ExpiringComponent newExpiringComp = ingameEngine.createComponent(ExpiringComponent.class);
        newExpiringComp.load(expiringComp);
        lootEntity.add(newExpiringComp);
        RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
        // Grid cells become pixels at 16 per cell, e.g. cell (3, 5) renders at (48, 80).
        renderPositionComp.load(gridPositionComp.x * 16, gridPositionComp.y * 16);
        renderPositionComp.yOffset = 1f;
        lootEntity.add(renderPositionComp);
        LootableFlagComponent lootableFlagComp = ingameEngine.createComponent(LootableFlagComponent.class);
        lootEntity.add(lootableFlagComp);

        SpriteComponent spriteComp = ingameEngine.createComponent(SpriteComponent.class);
        // A new Color copy is passed, so tinting this sprite does not change the shared WHITE
        // constant.
        spriteComp.load(SpriteLayer.LOOT, assetController.getLootbagSheet()[0][0], new Color(Color.WHITE), 18f, 18f);
        lootEntity.add(spriteComp);

        ingameEngine.addGroundEntity(lootEntity);
    }

    @Override
    public void reset() {

    }
}
