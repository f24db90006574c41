/*
 * Expires a ground entity that the server reports as perished. The entity is found by its unique
 * id; if it exists, a pooled ExpiringComponent of type GROUND_ENTITY is attached to it, and an
 * unknown id is only logged.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.ExpiringComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.GroundEntityPerishedCommand;

public class GroundEntityPerishedCommandHandler extends ClientSideActionHandler<GroundEntityPerishedCommand> {
    private static final Logger log = LoggerFactory.getLogger(GroundEntityPerishedCommandHandler.class);

    public GroundEntityPerishedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(GroundEntityPerishedCommand action, MirageGame mirageGame, Connection connection) {
        IngameEngine ingameEngine = mirageGame.getIngameEngine();

        Entity groundEntity = ingameEngine.getGroundEntity(action.getUniqueId());
        if (groundEntity == null) {
            log.error("Server told us to expire a ground entity that we don't know about");
            return;
        }

        ExpiringComponent expiringComponent = ingameEngine.createComponent(ExpiringComponent.class);
        // The entity is not removed here. It is only marked, with a first argument of 0f and a
        // flag of true, and the code that processes ExpiringComponent handles it from there.
        expiringComponent.build(0f, true, ExpiringComponent.ExpirationType.GROUND_ENTITY);
        groundEntity.add(expiringComponent);
    }
}
