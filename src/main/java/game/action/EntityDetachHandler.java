/*
 * Refreshes the local player's stats from a player stats response. The response's stats are copied
 * into the player's stats component, and the whole response is then handed to the sidebar's hotkey
 * binder. Nothing happens when the player entity or its stats component is absent.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import ecs.GameEngine;
import app.combat2.SidebarPanel;
import app.input.base.GameScreen;
import app.grid.StatsComponent2;
import allabex.ComponentMapperRegistry;
import com.badlogic.ashley.core.Entity;
import packet.getplayerstats.GetPlayerStatsCallback;
import packet.getplayerstats.GetPlayerStatsResponse;

public class EntityDetachHandler extends ApiMethodImpl<GetPlayerStatsCallback, GetPlayerStatsResponse> {

    /**
     * Instantiates a new Api method.
     * @param game to use
     */
    public EntityDetachHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(GetPlayerStatsCallback callback, GetPlayerStatsResponse response, ClientGame game, ServerConnection connection) {
        GameEngine ecs = game.getGameSession();
        ComponentMapperRegistry mappers = game.getMappers();
        GameScreen gameScreen = game.getGameScreen();

        Entity player = ecs.getPlayerEntity();
        if (player != null) {
            StatsComponent2 statsComponent = mappers.statsComponent2Mapper.get(player);
            if (statsComponent != null) {
                statsComponent.copyFrom(response.getStatsComponent());
                // The sidebar is updated only inside the same checks as the copy, so the component
                // and the hotkey binder are refreshed together or not at all.
                SidebarPanel panel = gameScreen.getTable(SidebarPanel.class);
                panel.getHotkeyBinder().updateStats(response);
            }
        }
    }
}
