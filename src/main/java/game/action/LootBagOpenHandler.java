/*
 * Opens a loot bag in the LootDialog and switches the bag's world sprite to its looted look.
 * doExecute returns without changing anything when the response has no loot items, when no ground
 * entity matches the callback target's uniqueId, or when that entity has no UniqueIdMapper
 * component. Otherwise it shows the dialog at the response's x and y with the items and makes it
 * active. It then removes the entity's animation and tint, replaces its frames with the single
 * looted region and its render layer, and forces the sprite render system to re-sort.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.assets.GameAssetManager;
import app.combat2.LootDialog;
import app.ClientGame;
import ecs.GameEngine;
import app.grid.Emote;
import app.item.type.LootState;
import allabex.ComponentMapperRegistry;
import game.camera.SpriteRenderSystem;
import game.loot.LootBagOpenCallback;
import game.loot.LootBagOpenResponse;
import game.render.RenderLayer;
import BrabeRen.SpriteAnimation;
import BrabeRen.SpriteFrames;
import BrabeRen.TintComponent;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LootBagOpenHandler extends ApiMethodImpl<LootBagOpenCallback, LootBagOpenResponse> {
    public LootBagOpenHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final LootBagOpenCallback callback, final LootBagOpenResponse response, final ClientGame game, final ServerConnection connection) {
        if ( response.getLootItems().isEmpty() ) {
            return;
        }

        final GameEngine gameSession = game.getGameSession();
        final Entity lootEntity = gameSession.getWorldEntityManager().getGroundEntity(callback.getTarget().uniqueId);

        if ( lootEntity == null ) {
            return;
        }

        final ComponentMapperRegistry mappers = game.getMappers();
        final Emote uniqueIdComponent = mappers.UniqueIdMapper.get(lootEntity);

        if ( uniqueIdComponent == null ) {
            return;
        }

        final LootDialog lootDialog = game.getGameScreen().getTable(LootDialog.class);
        lootDialog.show(uniqueIdComponent, response.getX(), response.getY(), response.getLootItems());
        game.getGameScreen().setActiveTable(lootDialog);

        // Switch the loot bag in the world over to its looted appearance.
        lootEntity.remove(SpriteAnimation.class);
        lootEntity.remove(TintComponent.class);

        final SpriteFrames spriteFrames = mappers.spriteFramesMapper.get(lootEntity);
        final GameAssetManager assets = game.getAssetManager();
        final LootState lootState = LootState.LOOTED;
        spriteFrames.regions = new TextureRegion[]{ assets.getLootBagRegion(lootState) };
        spriteFrames.target = RenderLayer.fromLootState(lootState);
        // The sprite's render target has just changed, so a forced sort makes the render system
        // order the bag by its new layer.
        gameSession.getSystem(SpriteRenderSystem.class).forceSort();
    }
}
