package game.handlers;

import actions.dispatch.Views;
import app.api.impl.AbstractApiCall;
import app.core.GameContext;
import app.ecs.GameEngine;
import app.events.Events;
import app.grid.Components2;
import client.visuals.ColorPalette;
import commands.Messages;
import com.badlogic.ashley.core.Entity;
import allabex.Components;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class RegenHandler extends AbstractApiCall<Messages.PlayerRegenerationCommand> {

    public RegenHandler(GameContext context) {
        super(context);
    }

    @Override
    public void handle(Messages.PlayerRegenerationCommand command, GameContext ctx, Views.ServerConnection connection) {
        GameEngine engine = ctx.getGameSession();
        Entity player = engine.getPlayerEntity();
        if (player == null) {
            log.error("Tried to regen but the player was null for some reason?");
            return;
        }
        ctx.getLoginScreen();

        Components.ComponentMapperRegistry mappers = ctx.getStorageManager();
        Components2.TimedEffectComponent aac = mappers.timedEffectMapper.get(player);
        // These fields must be written before the events fire, since both events are initialised
        // from this component.
        aac.sourceId = command.getCurrentHealth();
        aac.durationTicks = command.getCurrentMana();
        aac.amount = command.getCurrentNourishment();

        ColorPalette.Effects.spawnRegenEffect(player, ctx);

        // Only mana and nourishment events fire here; no health event is sent.
        ctx.getSessionStore().obtain(Events.ManaEvent.class).init(aac).fire();
        ctx.getSessionStore().obtain(Events.NourishmentEvent.class).init(aac).fire();
    }
}
