/*
 * Shows a spell name as a coral label on the creature that cast it when a
 * VerbaliseCreatureSpellCommand arrives, looking the creature up by id in the world entity manager
 * and drawing through OverlaySystem.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import lombok.extern.slf4j.Slf4j;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import app.locale.Visibility;
import commands.VerbaliseCreatureSpellCommand;
import game.camera.OverlaySystem;
import actions.dispatch.ServerConnection;

@Slf4j
public class PlayerHighlightSystem extends AbstractApiCall<VerbaliseCreatureSpellCommand> {

    public PlayerHighlightSystem(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(VerbaliseCreatureSpellCommand message, ClientGame context, ServerConnection connection) {
        var gameSession = context.getGameSession();
        Entity entity = gameSession.getWorldEntityManager().getCreature(message.getCreatureId());

        // Stops if the creature id is unknown locally. Also stops when getEatingAndDrinking is
        // anything other than EVERYONE and the creature is not the player's own entity, so with a
        // narrower setting only the player's own spells get a label.
        if (entity == null || (context.getSettings().getEatingAndDrinking() != Visibility.EVERYONE && entity != gameSession.getPlayerEntity())) {
            return;
        }

        context.getGameSession().getSystem(OverlaySystem.class).createLabelEntity(entity, false, message.getSpellType().getName(), Color.CORAL, false, 3.0F, context.getAssetManager().getSkin());
    }

}
