/*
 * Applies an eat-item reply. On success, a consuming reply ticks the sidebar buffer, and the
 * returned nourishment is written into the player's component before a NourishmentEvent fires with
 * it. On failure, the key event router's secondary event shows its full message. Either way, the
 * method ends by firing a PooledSpriteEffect with the hotkey, item, nourishment, capacity and
 * success flag.
 */
package game.action;

import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.grid.HealthComponent;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.ClientGame;
import com.badlogic.ashley.core.Entity;
import allabex.ComponentMapperRegistry;
import zenreria.EatItemCallback;
import zenreria.EatItemResponse;
import events.NourishmentEvent;
import game.pool.PooledSpriteEffect;
import actions.dispatch.ServerConnection;

public class EntityFlagHandler extends ApiMethodImpl<EatItemCallback, EatItemResponse> {
    public EntityFlagHandler(ClientGame game) {
        super(game);
    }

    @Override public void doExecute(EatItemCallback callback, EatItemResponse response, ClientGame game, ServerConnection connection) {
        GameScreen gameScreen = game.getGameScreen();
        if (response.isSuccessful()) {
            ComponentMapperRegistry mappers = game.getMappers();

            // Only consuming replies change the buffer, so a successful non-consuming reply leaves
            // the sidebar as it was.
            if (response.isConsume()) {
                SidebarPanel sidebarPanel = gameScreen.getTable(SidebarPanel.class);
                sidebarPanel.tickBuffer(response.getCurrentCapacity(), callback.getItemDTO());
            }

            Entity playerCharacter = game.getGameSession().getPlayerEntity();
            // With no player entity, no component is changed and no NourishmentEvent fires, but
            // the HUD event below still goes out.
            if (playerCharacter != null) {
                HealthComponent eat = mappers.timedEffectMapper.get(playerCharacter);
                eat.strength = response.getNourishment();
                game.getEventManager().obtain(NourishmentEvent.class).with(eat).fire();
            }
        } else {
            gameScreen.getTable(KeyEventRouter.class).getSecondaryEvent().showFullMessage();
        }

        // pass the result back to the hud
        game.getEventManager().obtain(PooledSpriteEffect.class)
            .configure(
                callback.getHotkey(),
                callback.getItemDTO(),
                response.getNourishment(),
                response.getCurrentCapacity(),
                response.isSuccessful())
            .fire();
    }
}
