package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.input.base.GameScreens;
import game.damage.DamageTypes;

public class ItemDamageAction extends ApiMethodImpl<DamageTypes.DamageCallback, DamageTypes.DamageResponse> {
    public ItemDamageAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(DamageTypes.DamageCallback callback, DamageTypes.DamageResponse message, ClientGame game, ServerConnection connection) {
        // An unsuccessful reply leaves the item count and the sidebar unchanged.
        if (!message.isSuccessful())
            return;

        GameScreens.GameScreen gameScreen = game.getLoginScreen();
        app.dto.BaseStats damaged = callback.getItem();
        SidebarPanel sp = gameScreen.getTable(SidebarPanel.class);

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
