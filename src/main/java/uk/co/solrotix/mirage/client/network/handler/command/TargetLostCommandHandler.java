/*
 * Clears the local player's current target when the server reports a lost target, but only if that
 * target is the creature named in the command. The player entity comes from the in-game engine,
 * and its target and creature-data components are read through the component retriever.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.PlayerTargetComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.TargetLostCommand;

public class TargetLostCommandHandler extends ClientSideActionHandler<TargetLostCommand>
{
    private static final Logger log = LoggerFactory.getLogger(TargetLostCommandHandler.class);

    public TargetLostCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final TargetLostCommand action, final MirageGame mirageGame,
                             final Connection connection)
    {
        final IngameEngine ingameEngine = mirageGame.getIngameEngine();
        final ComponentRetriever componentRetriever = mirageGame.getComponentRetriever();

        final Entity playerEntity = ingameEngine.getPlayerEntity();
        // With no player entity there is no target to clear, so the command is logged and dropped.
        if (playerEntity == null)
        {
            log.error("Tried to clear the player's target but the player was null for some reason?");
            return;
        }

        final PlayerTargetComponent playerTargetComponent = componentRetriever.PLAYER_TARGET.get(playerEntity);
        final Entity target = playerTargetComponent.getTarget();
        // The creature id check means a late command for a creature the player has already
        // switched away from leaves the new target alone. A target with no creature data is also
        // left as it is.
        if (target != null && componentRetriever.CREATURE_DATA.has(target) &&
                componentRetriever.CREATURE_DATA.get(target).creatureId == action.getCreatureId())
        {
            playerTargetComponent.clearTarget();
        }
    }
}
