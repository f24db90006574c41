/*
 * Handles the server's reply to a loot bag inspection. It finds the bag's ground entity by its
 * unique id, hands the loot to the loot table and shows it, then switches the bag to its looted
 * look. A reply with no loot, or for a bag that cannot be found, is dropped with no visible
 * change.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.EffectAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.system.render.SpriteRenderSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLootTable;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.lootinfo.LootInfoCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.lootinfo.LootInfoResponse;
import uk.co.solrotix.mirage.shared.statics.LootBagType;

public class LootInfoResponseHandler extends ClientSideRespondingActionHandler<LootInfoCallback, LootInfoResponse> {

  public LootInfoResponseHandler(final MirageGame mirageGame) {
    super(mirageGame);
  }

  @Override
  public void handleResponse(final LootInfoCallback request, final LootInfoResponse response, final MirageGame mirageGame, final Connection connection) {
    // An empty loot list returns before anything else. The bag keeps its sprite, light and effect,
    // and no table opens.
    if (response.getLoot().isEmpty())
    {
      return;
    }

    IngameEngine ingameEngine = mirageGame.getIngameEngine();
    // The ground entity is found by the uuid sent with the original request, not by anything in
    // the response.
    Entity groundEntity = ingameEngine.getGroundEntity(request.getUniqueIdComponent().uuid);

    if (groundEntity == null)
    {
      return;
    }

    ComponentRetriever componentRetriever = mirageGame.getComponentRetriever();

    UniqueIdComponent lootBagUidComponent = componentRetriever.UNIQUE_ID.get(groundEntity);

    if (lootBagUidComponent == null)
    {
      return;
    }

    AndroidLootTable androidLootTable = mirageGame.getIngameScreen().getAndroidLootTable();
    androidLootTable.setLoot(lootBagUidComponent, response.getCarriedWeight(), response.getCapacity(), response.getLoot());

    mirageGame.getIngameScreen().setActiveTable(androidLootTable);

    // The effect animation and both light components are removed before the sprite is switched to
    // the looted variant.
    groundEntity.remove(EffectAnimationComponent.class);
    groundEntity.remove(LightComponent.class);
    groundEntity.remove(ActiveLightComponent.class);

    SpriteComponent lootSpriteComponent = componentRetriever.SPRITE.get(groundEntity);
    // All sprite layers are replaced with a single looted-bag texture, and the entity moves to the
    // render layer for looted bags.
    lootSpriteComponent.spriteLayers = new TextureRegion[] {mirageGame.getAssetController().getLootbagSprite(LootBagType.LOOTED)};
    lootSpriteComponent.renderLayer = SpriteLayer.forLootBagType(LootBagType.LOOTED);
    // The render layer changed, so the sprite render system is told to re-sort. Without this the
    // bag could be drawn in its old order.
    ingameEngine.getSystem(SpriteRenderSystem.class).forceSort();
  }
}
