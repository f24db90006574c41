/*
 * Sets or clears the emote shown on a creature from a server command. Creature ids the engine does
 * not hold are logged as errors and ignored.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureEmoteCommand;

public class CreatureEmoteCommandHandler extends ClientSideActionHandler<CreatureEmoteCommand> {

	private static final Logger log = LoggerFactory.getLogger(CreatureEmoteCommandHandler.class);
	
	public CreatureEmoteCommandHandler(MirageGame game) {
		super(game);
	}
	
	@Override
	public void handleAction(CreatureEmoteCommand command, MirageGame game, Connection connection) {
		IngameEngine engine = game.getIngameEngine();
        Entity creature = engine.getCreature(command.getCreatureId());
        
        if (creature == null) {
        	log.error("Tried to set the emote of a creature we didn't know about");
            return;
        }
        
        ComponentRetriever cr = game.getComponentRetriever();
        
        // NONE removes the EmoteComponent and does nothing when the creature has none. Any other
        // emote reuses the existing component, so a new emote replaces the old one in place. When
        // there is none, one is created from the engine and added first. Either way, load then
        // fills the component with the emote.
        switch (command.getEmote()) {
        	case NONE:
        		if (cr.EMOTE.has(creature)) {
        			creature.remove(EmoteComponent.class);
        		}
        		
        		break;
            default:
            	EmoteComponent emoteComponent;
                if (cr.EMOTE.has(creature)) {
                    emoteComponent = cr.EMOTE.get(creature);
                } else {
                	emoteComponent = engine.createComponent(EmoteComponent.class);
                    creature.add(emoteComponent);
                }
                emoteComponent.load(command.getEmote());
                break;
        }
	}
}
