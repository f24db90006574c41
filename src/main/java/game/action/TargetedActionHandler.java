/*
 * Applies a successful targeted-action reply. The sidebar's slot list gets the reply's cooldown
 * and progress, and if CombatWaitDialog is showing, ShopWindow is filled and made active. An
 * unsuccessful reply changes nothing.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.dto.ShopService;
import app.grid.StatsComponent2;
import app.input.base.GameScreen;
import app.network.targeted.TargetedActionCallback;
import app.network.targeted.TargetedActionResponse;
import app.ui.appearance.ItemActionPanel;
import app.ui.shop.ShopWindow;

public class TargetedActionHandler extends ApiMethodImpl<TargetedActionCallback, TargetedActionResponse> {
  public TargetedActionHandler(ClientGame game) {
    super(game);
  }

  @Override
  public void doExecute(TargetedActionCallback request, TargetedActionResponse response, final ClientGame game,
                     final ServerConnection connection) {
    if (response.isSuccess()) {
      GameScreen gameScreen = game.getGameScreen();
      ItemActionPanel skillButton = gameScreen.getTable(SidebarPanel.class).getSlotList();
      skillButton.updateCooldown(response.getCooldown());
      skillButton.updateProgress(response.getProgress(), -1);

      if (gameScreen.isShowing(CombatWaitDialog.class)) {
        // The capacity passed to the shop comes from the player entity's StatsComponent2 in the
        // local session, not from the reply.
        final StatsComponent2 stats = game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity());
        final ShopWindow shopWindow = gameScreen.getTable(ShopWindow.class);
        // The target id and name come from the original request, and the reply's shop object is
        // cast to ShopService before it is passed in.
        shopWindow.populate(request.getTargetId(), request.getTargetName(), (ShopService) response.getShop(), response.getProgress(), stats.getCapacity(), response.getCooldown());
        gameScreen.setActiveTable(shopWindow);
      }
    }
  }
}
