/*
 * Shows a creature's spoken spell words as floating HUD text above that creature, finding the
 * creature by the id in the command.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.VerbaliseCreatureSpellCommand;

public class VerbaliseCreatureSpellCommandHandler extends ClientSideActionHandler<VerbaliseCreatureSpellCommand>
{
    private static final Logger log = LoggerFactory.getLogger(VerbaliseCreatureSpellCommandHandler.class);

    public VerbaliseCreatureSpellCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final VerbaliseCreatureSpellCommand action, final MirageGame mirageGame,
                             final Connection connection)
    {
        final Entity entity = mirageGame.getIngameEngine().getCreature(action.getCreatureId());
        // An unknown creature id means there is no entity to draw the text over, so the command is
        // logged and skipped.
        if (entity == null)
        {
            log.error("Tried to verbalise a spell for a creature we didn't know about");
            return;
        }

        // The words are drawn in coral with a display time of 3, using the shared asset skin. This
        // is the same duration parameter the whisper handler fills in seconds. Both flags are
        // false here, whereas the whisper handler passes true for the first one.
        mirageGame.getIngameEngine().getSystem(HudRenderSystem.class).addText(entity, false, action.getSpellType().getSpokenWords(), Color.CORAL,
                false, 3, mirageGame.getAssetController().getSkin());
    }
}
