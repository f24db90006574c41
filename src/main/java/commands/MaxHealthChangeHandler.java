package commands;

import actions.dispatch.ServerConnection;
import app.ClientGame;
import app.api.impl.AbstractApiCall;
import client.visuals.DepartureEffects;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MaxHealthChangeHandler extends AbstractApiCall<CreatureMaxHealthChangedCommand> {

    public MaxHealthChangeHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(CreatureMaxHealthChangedCommand command, ClientGame context, ServerConnection connection) {
        Entity creature = context.getGameSession().getPlayerEntitySystem().getCreature(command.getCreatureId());
        if (creature == null) {
            log.error("Tried to alter vitals for a creature we don't know about");
            return;
        }

        // targetId holds the max health; it is set first so the bar uses the new maximum.
        context.getStorageManager().timedEffectMapper.get(creature).targetId = command.getNewMaxHealth();
        DepartureEffects.setCapacity(creature, command.getNewHealth(), context);
    }
}
