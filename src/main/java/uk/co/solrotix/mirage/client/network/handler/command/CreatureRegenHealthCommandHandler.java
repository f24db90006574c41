/*
 * Applies a server health-regeneration update to a creature on the client. The creature is looked
 * up by id in the in-game engine and, if it is known, its health is set through CreatureUtils; an
 * unknown id is logged and dropped with no other effect.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureRegenHealthCommand;

public class CreatureRegenHealthCommandHandler extends ClientSideActionHandler<CreatureRegenHealthCommand> {
    private static final Logger log = LoggerFactory.getLogger(CreatureRegenHealthCommandHandler.class);

    public CreatureRegenHealthCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(CreatureRegenHealthCommand action, MirageGame mirageGame, Connection connection) {
        // are we regenerating health for a creature that we know about?
        IngameEngine ingameEngine = mirageGame.getIngameEngine();
        // Creatures are resolved only through the engine's id lookup. A null result means the
        // client has no entity for this id, so there is nothing to update.
        Entity target = ingameEngine.getCreature(action.getCreatureId());
        if (target == null) {
            log.error("Tried to regenerate hp for a creature we don't know about");
            return;
        }

        CreatureUtils.setHealth(target, action.getNewHealth(), mirageGame);
    }
}
