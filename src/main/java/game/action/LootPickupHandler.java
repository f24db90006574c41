/*
 * Applies the server's result for a loot pickup to the client. Failure codes end early: FAILED
 * does so silently, and the item-count and weight limits each show a localized dialog that returns
 * to KeyEventRouter. Any other code refreshes the sidebar's item list and currency display.
 * FULLY_LOOTED also removes the ground entity and sends it along a path to the player.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.MessageDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import ecs.GameEngine;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.network.loot.PickupLootCallback;
import app.network.loot.PickupLootResponse;
import BrabeRen.PathComponent;
import BrabeRen.Emote;
import app.ui.appearance.ItemActionPanel;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;
import allabex.ComponentMapperRegistry;

public class LootPickupHandler extends ApiMethodImpl<PickupLootCallback, PickupLootResponse> {
  public LootPickupHandler(ClientGame game) {
    super(game);
  }

  @Override
  public void doExecute(PickupLootCallback request, PickupLootResponse response, final ClientGame game,
                     final ServerConnection connection) {
    PickupLootResponse.ResultCode code = response.getPickupLootResponseCode();
    GameScreen gameScreen = game.getGameScreen();

    I18NBundle i18n = (I18NBundle) game.getAssetManager().get("i18n/bundle");

    // A plain failure shows nothing to the player.
    if (code == PickupLootResponse.ResultCode.FAILED) {
      return;
    }

    if (code == PickupLootResponse.ResultCode.CARRYING_TOO_MANY_ITEMS) {
      MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
      // 150 is the most unique items a player can carry
      dialog.setContent(i18n.get("uh_oh"),
          i18n.format("you_cant_carry_over_n_unique_items", 150),
          gameScreen.getTable(KeyEventRouter.class));
      gameScreen.setActiveTable(dialog);
      return;
    }

    // The weight-limit dialog is built like the item-count one but has no number in its text.
    if (code == PickupLootResponse.ResultCode.TOO_HEAVY) {
      MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
      dialog.setContent(i18n.get("uh_oh"),
          i18n.get("these_items_are_too_heavy"),
          gameScreen.getTable(KeyEventRouter.class));
      gameScreen.setActiveTable(dialog);
      return;
    }

    // From here on the pickup counts as at least partly successful, and every code other than the
    // three above reaches this point.
    SidebarPanel ladder = gameScreen.getTable(SidebarPanel.class);


    // The item list, weight and capacity are refreshed only when something was picked up; an empty
    // list leaves them unchanged.
    if (!response.getItemsLooted().isEmpty()) {
      ladder.updateItems(response.getItemsLooted(), response.getCombinedWeight(), response.getCapacity());
    }

    // Currency is updated even when no items were looted.
    ItemActionPanel skillButton = ladder.getSlotList();
    skillButton.updateCooldown(response.getCurrency());

    if (code == PickupLootResponse.ResultCode.FULLY_LOOTED) {
      final GameEngine world = game.getGameSession();
      final ComponentMapperRegistry mappers = game.getMappers();

      // The entity is looked up before removeGroundEntity is called, so the handler still holds a
      // reference it can animate after the entity is removed from the ground registry.
      final Entity entityToClear = world.getWorldEntityManager().getGroundEntity(request.getUniqueIdComponent().uniqueId);

      world.getWorldEntityManager().removeGroundEntity(request.getUniqueIdComponent().uniqueId);

      // A null result means no ground entity with that id was known. The removal above still runs,
      // but no path is attached.
      if (entityToClear != null) {
        // send the looted entity along a path from its position to the player
        Emote startPosition = mappers.renderPositionMapper.get(entityToClear);
        Emote endPosition = mappers.renderPositionMapper.get(world.getPlayerEntity());

        PathComponent path = world.createComponent(PathComponent.class);
        path.setEndpoints(new Vector2(startPosition.getX(), startPosition.getY()), new Vector2(endPosition.getX(), endPosition.getY()));
        entityToClear.add(path);
      }
    }
  }
}
