/*
 * Keeps a creature's AlignmentComponent in step with the emote the server reports for it, after
 * finding the creature by id in the world entity manager.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import app.api.impl.AbstractApiCall;
import commands.CreatureEmoteCommand;
import allabex.ComponentMapperRegistry;
import app.grid.AlignmentComponent;
import ecs.GameEngine;
import app.ClientGame;
import actions.dispatch.ServerConnection;

@Slf4j
public class SetEmoteHandler
        extends AbstractApiCall<CreatureEmoteCommand> {

    public SetEmoteHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(CreatureEmoteCommand parameters, ClientGame game,
            ServerConnection connection) {
        GameEngine engine = game.getGameSession();
        Entity entity = engine.getWorldEntityManager().getCreature(parameters.getCreatureId());
        // Emotes for creatures not yet known locally are logged and ignored, not queued.
        if (entity == null) {
            log.error("Tried to set the emote of a creature we didn't know about");
            return;
        }
        ComponentMapperRegistry mappers = game.getMappers();

        // NONE removes the component; any other emote creates or updates it
        switch (parameters.getEmote()) {
            case NONE -> {
                // Because of this check, a NONE emote for a creature that has no component does
                // nothing.
                if (mappers.alignmentMapper.has(entity)) {
                    entity.remove(AlignmentComponent.class);
                }
            }
            default -> {
                AlignmentComponent component;
                // Reusing an existing component means repeated emotes update one instance instead
                // of adding a second; a new component comes from the engine and is attached before
                // its value is set.
                if (mappers.alignmentMapper.has(entity)) {
                    component = mappers.alignmentMapper.get(entity);
                } else {
                    component = engine.createComponent(AlignmentComponent.class);
                    entity.add(component);
                }
                // The emote value itself is stored, so the component holds the last non-NONE emote
                // that arrived.
                component.setAlignment(parameters.getEmote());
            }
        }
    }

}
