package game.action;

import actions.dispatch.Views;
import app.api.impl.ApiCalls;
import app.combat2.Components3;
import app.core.Game;
import app.input.base.GameScreens;
import game.damage.DamageTypes;

public class ItemDamageAction extends ApiCalls.ApiMethodImpl<DamageTypes.DamageCallback, DamageTypes.DamageResponse> {
    public ItemDamageAction(Game game) {
        super(game);
    }

    @Override
    public void execute(DamageTypes.DamageCallback callback, DamageTypes.DamageResponse message, Game game, Views.ServerConnection connection) {
        // An unsuccessful reply leaves the item count and the sidebar unchanged.
        if (!message.isSuccessful())
            return;

        GameScreens.GameScreen gameScreen = game.getLoginScreen();
        app.dto.AccountModels.InventoryItem damaged = callback.getItem();
        Components3.SidebarPanel sp = gameScreen.getTable(Components3.SidebarPanel.class);

        if (damaged.isStackable()) {
            // The count drops by the callback's damage. With 5 items and damage 3, 2 remain; with
            // damage 5 the stack is removed.
            damaged.setCount(damaged.getCount() - callback.getDamage());

            if (damaged.getCount() <= 0)
                sp.removeItems(message.getDamageAmount(), damaged);
            else
                sp.getCloseButton().setDuration(message.getDamageAmount(), -1f);
        } else {
            sp.removeItems(message.getDamageAmount(), damaged);
        }

        // The sidebar becomes active after every successful reply.
        game.getLoginScreen().setActiveTable(sp);
    }
}
