/*
 * Applies a max health change to a creature found by id in the world entity manager. The new
 * maximum goes into the component reached through timedEffectMapper, then the new current health
 * goes to DepartureEffects.setCapacity together with the context. A creature this client does not
 * know is logged and skipped, so neither value is written.
 */
package game.handlers;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import actions.dispatch.ServerConnection;
import client.visuals.DepartureEffects;
import commands.CreatureMaxHealthChangedCommand;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MaxHealthChangeHandler extends AbstractApiCall<CreatureMaxHealthChangedCommand> {

    public MaxHealthChangeHandler(ClientGame context) {
        super(context);
    }

    /**
     * targetId holds the max health. It is set before the current health, so the bar is drawn
     * against the new maximum.
     */
    @Override
    public void execute(CreatureMaxHealthChangedCommand command, ClientGame context, ServerConnection connection) {
        Entity creature = context.getGameSession().getWorldEntityManager().getCreature(command.getCreatureId());
        if (creature == null) {
            log.error("Tried to alter vitals for a creature we don't know about");
            return;
        }
        context.getMappers().timedEffectMapper.get(creature).targetId = command.getNewMaxHealth();
        DepartureEffects.setCapacity(creature, command.getNewHealth(), context);
    }
}
