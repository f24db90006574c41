/*
 * Handles the result of using an item from a hotkey. On success, a consumed item is passed to the
 * sidebar along with the new capacity, and the item's spell type is passed to the buff system.
 * Whatever the outcome, a pooled move effect is then obtained, configured with the hotkey, the
 * item, the capacity and false, and fired.
 */
package game.action;

import app.movement.BuffSystem;

import actions.dispatch.ServerConnection;
import app.ability.SpellType;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.combat2.SidebarPanel;
import app.input.base.GameScreen;
import fire.rune.FireRuneCallback;
import fire.rune.FireRuneResponse;
import game.pool.PooledMoveEffect;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class SpellTypeHandler extends ApiMethodImpl<FireRuneCallback, FireRuneResponse> {

    /**
     * Instantiates a new Api method.
     *
     * @param game to use
     */
    public SpellTypeHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(FireRuneCallback callback, FireRuneResponse response, ClientGame game, ServerConnection connection) {
        if (response.isSuccessful()) {
            GameScreen screen = game.getGameScreen();

            if (response.isConsume()) {
                // Update the sidebar with the consumed item
                screen.getTable(SidebarPanel.class).tickBuffer(response.getCurrentCapacity(), callback.getItemDTO());
            }

            // Pass the item's spell type to the local system
            SpellType type = callback.getItemDTO().getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE);
            // An item without a spell type property yields SpellType.NONE, and that value is still
            // sent.
            game.getGameSession().getSystem(BuffSystem.class).onEffectEvent(type);
        }

        // This sits outside the success check, so the effect fires on failure as well.
        game.getEventManager().obtain(PooledMoveEffect.class)
                .configure(callback.getHotkey(), callback.getItemDTO(), response.getCurrentCapacity(), false)
                .fire();
    }

}
