/*
 * Rebuilds a known creature's sprite when the server reports a new appearance. It looks the
 * creature up by id, re-runs the directional sprite setup with the new appearance and the existing
 * facing, then refreshes the creature-layer frames from the rebuilt regions and colours.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import BrabeRen.DirectionalSprite;
import BrabeRen.SpriteFrames;
import app.ClientGame;
import commands.CreatureAppearanceChangedCommand;
import allabex.ComponentMapperRegistry;
import game.render.RenderLayer;

@Slf4j
public class AppearanceChangeHandler extends AbstractApiCall<CreatureAppearanceChangedCommand> {

	public AppearanceChangeHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(CreatureAppearanceChangedCommand command, ClientGame context, ServerConnection connection) {
		Entity player = context.getGameSession().getWorldEntityManager().getCreature(command.getCreatureId());
		if (player == null) {
			log.error("Tried to change the appearance of a creature we don't know about");
			return;
		}

		ComponentMapperRegistry mappers = context.getMappers();
		DirectionalSprite directionalSprite = mappers.directionalSpriteMapper.get(player);
		// Passing the sprite's current facing keeps the creature pointing the same way after the
		// appearance swap.
		directionalSprite.setup(command.getCreatureAppearanceComponent(), directionalSprite.facing, context.getAssetManager());
		player.add(directionalSprite);

		// Frames are set after setup because they take the regions and colours that the setup call
		// just produced.
		SpriteFrames frames = mappers.spriteFramesMapper.get(player);
		frames.setFrames(RenderLayer.CREATURE, directionalSprite.getRegions(), directionalSprite.getColors(), 18.0F, 18.0F);
		player.add(frames);
	}

}
