/*
 * Applies an experience gain from the server to the local player entity. A white floating number
 * appears over the player, the amount is added to the player's stats component, and a progress
 * update event then carries that same component to the HUD. If there is no player entity yet, the
 * command is logged and dropped before anything changes.
 */
package game.handlers;

import app.ClientGame;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import app.api.impl.AbstractApiCall;
import commands.ExperienceGainedCommand;
import allabex.ComponentMapperRegistry;
import app.item.type.FloatingTextType;
import events.ProgressUpdateEvent;
import game.camera.OverlaySystem;
import actions.dispatch.ServerConnection;

import lombok.extern.slf4j.Slf4j;

/**
 * Reward some cold hard experience my boy
 *
 */
@Slf4j
public class ExperienceRewardHandler extends AbstractApiCall<ExperienceGainedCommand> {

    public ExperienceRewardHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(ExperienceGainedCommand k, ClientGame game, ServerConnection connection) {
        Entity entity = game.getGameSession().getPlayerEntity();
        if (entity == null) {
            log.error("Tried to reward experience to the player but they were null for some reason?");
            return;
        }
        ComponentMapperRegistry mappers = game.getMappers();
        //Show we receive some experience
        game.getGameSession()
                .getSystem(OverlaySystem.class)
                .createHealthBar(entity, String.valueOf(k.getExperience()), Color.WHITE, false,
                        FloatingTextType.STANDARD, game.getAssetManager().getSkin());
        // The amount is added to what is already there, so the component keeps a running total,
        // and the event fired next reads the total after this addition.
        mappers.statsComponent2Mapper.get(entity).experience += k.getExperience();
        //And again for the hud
        game.getEventManager().obtain(ProgressUpdateEvent.class)
                .with(mappers.statsComponent2Mapper.get(entity)).fire();
    }
}
