/*
 * Keeps a creature's pvp skull status in step with the server through an optional state component.
 * A status of NONE removes the component. Any other status either updates the existing component
 * or creates and attaches a new one. A creature id the entity manager does not know is logged and
 * ignored.
 */
package game.handlers;

import app.ClientGame;

import com.badlogic.ashley.core.Entity;

import app.api.impl.AbstractApiCall;
import ecs.GameEngine;
import commands.PvpStatusCommand;
import allabex.ComponentMapperRegistry;
import BrabeRen.StateComponent;
import app.item.type.SkullStatus;
import actions.dispatch.ServerConnection;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PvpStatusHandler extends AbstractApiCall<PvpStatusCommand> {
    public PvpStatusHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PvpStatusCommand g, ClientGame game, ServerConnection connection) {
        GameEngine world = game.getGameSession();
        ComponentMapperRegistry mappers = game.getMappers();
        Entity e = world.getWorldEntityManager().getCreature(g.getCreatureId());
        if (e == null) {
            log.error("Tried to change the pvp status of a creature we didn't know about");
            return;
        }
        // This is checked first, so NONE is never stored in a component.
        if (g.getPvpStatus() == SkullStatus.NONE) {
            //They are no longer a pvp creature, so remove the state component.
            e.remove(StateComponent.class);
            return;
        }
        // An existing component is updated in place by init rather than replaced.
        if (mappers.stateMapper.has(e)) {
            //Already has it
            //Update the state
            mappers.stateMapper.get(e).init(g.getPvpStatus());
            return;
        }
        // The new component comes from the world, and init fills it before it is attached to the
        // entity.
        e.add(world.createComponent(StateComponent.class)
                .init(g.getPvpStatus()));
    }
}
