/*
 * Applies a server regeneration update to the local player. Current health, mana and nourishment
 * are written into the player's HealthComponent, the capacity bar is refreshed, and mana and
 * nourishment events are fired carrying that same component so listeners read the new values. An
 * update that arrives before a player entity exists is logged and dropped.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import events.ManaEvent;
import events.NourishmentEvent;
import app.grid.HealthComponent;
import client.visuals.DepartureEffects;
import commands.PlayerRegenerationCommand;
import com.badlogic.ashley.core.Entity;
import allabex.ComponentMapperRegistry;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class RegenHandler extends AbstractApiCall<PlayerRegenerationCommand> {

    public RegenHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PlayerRegenerationCommand command, ClientGame ctx, ServerConnection connection) {
        ecs.GameEngine engine = ctx.getGameSession();
        Entity player = engine.getPlayerEntity();
        if (player == null) {
            log.error("Tried to regen but the player was null for some reason?");
            return;
        }
        ctx.getGameScreen();

        ComponentMapperRegistry mappers = ctx.getMappers();
        // All three fields are written before the bar refresh and the events, because both of
        // those read this component.
        HealthComponent aac = mappers.timedEffectMapper.get(player);
        aac.sourceId = command.getCurrentHealth();
        aac.durationTicks = command.getCurrentMana();
        aac.strength = command.getCurrentNourishment();

        DepartureEffects.refreshCapacityBar(player, ctx);

        ctx.getEventManager().obtain(ManaEvent.class).with(aac).fire();
        ctx.getEventManager().obtain(NourishmentEvent.class).with(aac).fire();
    }
}
