/*
 * Shows a creature's level or skill gain. The gain type picks a label and colour, a floating
 * level-up text is created over the creature, and a line goes to the map chat channel. A LEVEL
 * gain also copies the vitals target id into the creature's HealthComponent, calls
 * DepartureEffects.setCapacity with that id and sets movement latency from the new level.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import lombok.extern.slf4j.Slf4j;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.chat.ChatPanel2;
import BrabeRen.MovementComponent;
import app.ClientGame;
import app.grid.SpawnComponent;
import app.grid.HealthComponent;
import app.item.type.ChatChannel;
import app.item.type.CharacterClass;
import app.item.type.FloatingTextType;
import client.visuals.ColorPalette;
import client.visuals.DepartureEffects;
import commands.CreatureGainedLevelCommand;
import allabex.ComponentMapperRegistry;
import game.camera.OverlaySystem;

@Slf4j
public class LevelGainHandler extends AbstractApiCall<CreatureGainedLevelCommand> {

	public LevelGainHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(CreatureGainedLevelCommand command, ClientGame context, ServerConnection connection) {
		Entity target = context.getGameSession().getWorldEntityManager().getCreature(command.getCreatureId());
		if (target == null) {
			log.error("Tried to show a level gain for a creature we didn't know about");
			return;
		}

		ComponentMapperRegistry mappers = context.getMappers();

		String levelGainMessage;
		Color labelColor;
		// Each case reads the matching stat from the stats component; for example a LEVEL gain
		// with level 12 gives "Level 12" in yellow.
		switch (command.getLevelGainType()) {
			case LEVEL:
				levelGainMessage = "Level " + command.getStatsComponent().level;
				labelColor = Color.YELLOW;
				HealthComponent xpComponent = mappers.timedEffectMapper.get(target);
				// Both lookups are null-checked, so creatures lacking these components still get
				// the floating text and the chat line.
				if (xpComponent != null) {
					xpComponent.targetId = command.getVitalsComponent().targetId;
					DepartureEffects.setCapacity(target, command.getVitalsComponent().targetId, context);
				}

				MovementComponent movement = mappers.movementMapper.get(target);
				if (movement != null) {
					movement.setLatencyFromCount(command.getStatsComponent().level);
				}
				break;
			case MELEE:
				levelGainMessage = "Melee " + command.getStatsComponent().melee;
				labelColor = ColorPalette.getEnumColor(CharacterClass.KNIGHT);
				break;
			case DISTANCE:
				levelGainMessage = "Distance " + command.getStatsComponent().distance;
				labelColor = ColorPalette.getEnumColor(CharacterClass.RANGER);
				break;
			case DEFENCE:
				levelGainMessage = "Defence " + command.getStatsComponent().defence;
				labelColor = Color.WHITE;
				break;
			case MAGIC:
				levelGainMessage = "Magic " + command.getStatsComponent().magic;
				labelColor = ColorPalette.getEnumColor(CharacterClass.MAGE);
				break;
			// Unknown gain types get an empty label, so the chat line reads "<name> has advanced
			// to !".
			default:
				levelGainMessage = "";
				labelColor = Color.WHITE;
				break;
		}

		OverlaySystem overlays = context.getGameSession().getSystem(OverlaySystem.class);
		overlays.createHealthBar(target, levelGainMessage, labelColor, true, FloatingTextType.LEVEL_UP, context.getAssetManager().getSkin());

		SpawnComponent other = mappers.SpawnMapper.get(target);
		// The label is lowercased for chat, so "Melee 30" becomes "<name> has advanced to melee
		// 30!" in grey on the map channel.
		context.getGameScreen().getTable(ChatPanel2.class).sendColoredMessage(ChatChannel.MAP, other.entityName + " has advanced to " + levelGainMessage.toLowerCase() + "!", "#bfbfbf");
	}

}
