package game.handlers;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import commands.ExperienceGainedCommand;
import allabex.ComponentMapperRegistry;
import enums.OverlayEffect;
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

    public ExperienceRewardHandler(GameScreen game) {
        super(game);
    }

    @Override
    public void execute(ExperienceGainedCommand k, GameScreen game, ServerConnection form) {
        Entity entity = game.getGameSession().getPlayerEntity();
        if (entity == null) {
            log.error("Tried to reward experience to the player but they were null for some reason?");
            return;
        }
        ComponentMapperRegistry mappers = game.getStorageManager();
        //Show we receive some experience
        game.getGameSession()
                .getSystem(OverlaySystem.class)
                .showEffect(entity, String.valueOf(k.getExperience()), Color.WHITE, false,
                        OverlayEffect.STANDARD, game.getAssetManager().getSkin());
        // Experience accumulates here, while the level handler overwrites it: 1200 plus a reward
        // of 50 gives 1250.
        mappers.statsMapper.get(entity).experience += k.getExperience();
        //And again for the hud
        game.getSessionStore().get(ProgressUpdateEvent.class)
                .set(mappers.statsMapper.get(entity)).fire();
    }
}
