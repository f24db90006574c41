/*
 * Applies the server's reply to a drink-item request on the client. On success it copies the
 * returned mana into the player's timed-effect component, passes the returned health to
 * DepartureEffects.setCapacity and fires a ManaEvent. When the reply marks the item as consumed,
 * it also updates the sidebar. A PooledAnimation event is fired last on every reply, whether it
 * succeeded or failed.
 */
package game.action;

import client.visuals.DepartureEffects;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.drink.DrinkItemCallback;
import app.drink.DrinkItemResponse;
import events.ManaEvent;
import app.grid.HealthComponent;
import app.input.base.GameScreen;
import client.visuals.ColorPalette;
import com.badlogic.ashley.core.Entity;
import allabex.ComponentMapperRegistry;
import game.pool.PooledAnimation;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class EntityEquipHandler extends ApiMethodImpl<DrinkItemCallback, DrinkItemResponse> {

    public EntityEquipHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(DrinkItemCallback action, DrinkItemResponse response, ClientGame game, ServerConnection connection) {
        if (response.isSuccessful()) {
            ComponentMapperRegistry mappers = game.getMappers();
            GameScreen screen = game.getGameScreen();
            // The player entity can be null; then the component and event steps are skipped, but
            // the consume branch below still runs.
            Entity entity = game.getGameSession().getPlayerEntity();
            if (entity != null) {
                HealthComponent timedEffect = mappers.timedEffectMapper.get(entity);
                // The component's durationTicks field receives the current mana from the response,
                // and the ManaEvent fired below carries this same component.
                timedEffect.durationTicks = response.getCurrentMana();
                DepartureEffects.setCapacity(entity, response.getCurrentHealth(), game);
                ManaEvent manaEvent = game.getEventManager().obtain(ManaEvent.class);
                manaEvent.with(timedEffect).fire();
            }
            if (response.isConsume()) {
                SidebarPanel sidebarPanel = screen.getTable(SidebarPanel.class);
                sidebarPanel.tickBuffer(response.getCurrentCapacity(), action.getItemDTO());
            }
        }
        // This sits outside the success check so listeners hear about failures too, and the
        // success flag passed in lets them tell the two apart.
        PooledAnimation tailAnimation = game.getEventManager().obtain(PooledAnimation.class);
        tailAnimation
                .configure(action.getHotkey(), action.getItemDTO(), response.getCurrentHealth(), response.getCurrentMana(),
                        response.getCurrentCapacity(), response.isSuccessful()).fire();
    }
}
