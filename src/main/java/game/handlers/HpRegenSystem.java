/*
 * Applies a creature health-regeneration message by looking up the creature entity by id and
 * passing the new health value to DepartureEffects.setCapacity.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.CreatureRegenHealthCommand;
import actions.dispatch.ServerConnection;
import client.visuals.DepartureEffects;

@Slf4j
public class HpRegenSystem extends AbstractApiCall<CreatureRegenHealthCommand> {

    public HpRegenSystem(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(CreatureRegenHealthCommand msg, ClientGame game, ServerConnection conn) {

        Entity entity = game.getGameSession().getWorldEntityManager().getCreature(msg.getCreatureId());
        // An unknown creature id is logged and the message is dropped, so regen for an entity not
        // in the world manager has no effect.
        if (entity == null){
            log.error("Tried to regenerate hp for a creature we don't know about");
            return;
        }

        DepartureEffects.setCapacity(entity, msg.getNewHealth(), game);
    }
}
