/*
 * Reacts to a server notice that a creature advanced a stat or its overall level. It looks the
 * creature up in the in-game engine and picks a label and colour from the gain type and the
 * matching value in the command's stats. For an overall level it also updates the creature's max
 * health, shown health and grid movement component. It then floats the label above the creature
 * through the HUD render system and posts a map-channel chat notification with the creature's
 * name. An unknown creature id is logged and the command is ignored.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureGainedLevelCommand;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class CreatureGainedLevelCommandHandler extends ClientSideActionHandler<CreatureGainedLevelCommand> {
	private static final Logger log = LoggerFactory.getLogger(CreatureGainedLevelCommandHandler.class);
	
	public CreatureGainedLevelCommandHandler(MirageGame game) {
		super(game);
	}	

	@Override
	public void handleAction(CreatureGainedLevelCommand action, MirageGame game, Connection connection) {
		Entity creature = game.getIngameEngine().getCreature(action.getCreatureId());
		
		if(creature == null) {
			log.error("Tried to show a level gain for a creature we didn't know about");
			return;
		}
		
		ComponentRetriever c = game.getComponentRetriever();
		
		String text;
		Color color;
		// Every branch, the default included, assigns both text and color, so both are definitely
		// assigned before the shared rising-text and chat steps below. E.g. MAGIC with stats magic
		// 12 gives "Magic 12" in the mage vocation colour.
		switch(action.getLevelGainType()) {
			case MAGIC:
				text = "Magic " + action.getStatsComponent().magic;
				color = Vocation.MAGE.color;
				break;
			case DISTANCE:
				text = "Distance " + action.getStatsComponent().distance;
				color = Vocation.RANGER.color;
				break;
			case MELEE:
				text = "Melee " + action.getStatsComponent().melee;
				color = Vocation.KNIGHT.color;
				break;
			case DEFENCE:
				text = "Defence " + action.getStatsComponent().defence;
				color = Color.WHITE;
				break;
			case LEVEL:
				text = "Level " + action.getStatsComponent().level;
				color = Color.YELLOW;

				//their max health will also be different
				VitalsComponent vc = c.VITALS.get(creature);
				// Max health is written first so the vitals already hold it when setHealth runs;
				// the new maximum is then passed as the health value itself.
				if(vc != null) {
					vc.maxHealth = action.getVitalsComponent().maxHealth;
					
					//update their health bar etc.
					CreatureUtils.setHealth(creature, action.getVitalsComponent().maxHealth, game);
				}
				
				GridMovementComponent gmc = c.GRID_MOVEMENT.get(creature);
				if(gmc != null) {
					// When a creature joins the map this same load call takes its movement speed;
					// here it is given the new level value from the stats.
					gmc.load(action.getStatsComponent().level);
				}
				
				break;
			default:
				text = "";
				color = Color.WHITE;
		}
		game.getIngameEngine().getSystem(HudRenderSystem.class).addRisingText(creature, text, color, true, game.getAssetController().getSkin());
		
		CreatureDataComponent cdc = c.CREATURE_DATA.get(creature);
		// The label is lower-cased for the sentence, e.g. "Level 5" yields "<name> has advanced to
		// level 5!".
		game.getIngameScreen().getChatGameTable().addNotification(ChatChannel.MAP, cdc.name + " has advanced to " + text.toLowerCase() + "!", ChatMessageType.INFO_NOTIFICATION);
	}
}
