/*
 * Applies a destroy-item reply to the sidebar and ignores the reply when it is not successful. A
 * stackable item loses the callback's damage from its count and is removed only when that count
 * reaches zero or below, while any other item is always removed. The sidebar is then made the
 * active table.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.input.base.GameScreen;
import items.DestroyItemCallback;
import items.DestroyItemResponse;

public class ItemDamageAction extends ApiMethodImpl<DestroyItemCallback, DestroyItemResponse> {
    public ItemDamageAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(DestroyItemCallback callback, DestroyItemResponse message, ClientGame game, ServerConnection connection) {
        if (!message.isSuccessful())
            return;

        GameScreen gameScreen = game.getGameScreen();
        app.dto.BaseStats damaged = callback.getItem();
        SidebarPanel sp = gameScreen.getTable(SidebarPanel.class);

        if (damaged.isStackable()) {
            // Example: a stack of 5 with damage 2 drops to 3 and only refreshes progress, while
            // damage of 5 or more removes it.
            damaged.setCount(damaged.getCount() - callback.getDamage());

            if (damaged.getCount() <= 0)
                sp.removeItems(message.getDamageAmount(), damaged);
            else
                sp.getSlotList().updateProgress(message.getDamageAmount(), -1f);
        } else {
            sp.removeItems(message.getDamageAmount(), damaged);
        }

        game.getGameScreen().setActiveTable(sp);
    }
}
