/*
 * Rewards experience to the local player. The amount is shown as white, non-critical rising text
 * above the player entity, added to the player's stats component, and the screen's experience
 * display is refreshed from that component. When there is no player entity, the only effect is an
 * error log.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.ExperienceGainedCommand;

public class ExperienceGainedCommandHandler extends ClientSideActionHandler<ExperienceGainedCommand> {
    private static final Logger log = LoggerFactory.getLogger(ExperienceGainedCommandHandler.class);

    public ExperienceGainedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(ExperienceGainedCommand action, MirageGame mirageGame, Connection connection) {
        Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();
        // A null player entity means there is no local hero to credit, so the gain is logged and
        // discarded.
        if (playerEntity == null){
            log.error("Tried to reward experience to the player but they were null for some reason?");
            return;
        }

        ComponentRetriever cr = mirageGame.getComponentRetriever();

        // display the XP
        mirageGame.getIngameEngine().getSystem(HudRenderSystem.class).addRisingText(playerEntity, String.valueOf(action.getExperience()), Color.WHITE, false, mirageGame.getAssetController().getSkin());

        // update the displayed XP
        StatsComponent statsComponent = cr.STATS.get(playerEntity);
        // Experience is added to the stored value rather than replacing it: 100 stored and 25
        // gained gives 125. The screen is refreshed only after the sum is written.
        statsComponent.experience += action.getExperience();
        mirageGame.getIngameScreen().setPlayerExperience(statsComponent);
    }
}
