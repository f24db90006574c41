/*
 * Applies a server warp to a known creature. It creates or resets its state component, builds a
 * warp step from the command's from and to tiles and travel type, sets the creature's facing, and
 * queues the step on its movement component for later playback.
 */
package game.handlers;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import BrabeRen.MovementComponent;
import BrabeRen.StateComponent2;
import app.ClientGame;
import ecs.GameEngine;
import app.item.type.Direction;
import commands.CreatureWarpedCommand;
import allabex.ComponentMapperRegistry;

@Slf4j
public class MoveCreatureHandler extends AbstractApiCall<CreatureWarpedCommand> {

	public MoveCreatureHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(CreatureWarpedCommand command, ClientGame context, ServerConnection connection) {
		GameEngine session = context.getGameSession();
		Entity target = session.getWorldEntityManager().getCreature(command.getCreatureId());

		if (target == null) {
			log.error("Tried to move a creature that we don't know about");
			return;
		}

		ComponentMapperRegistry mappers = context.getMappers();

		// A creature without a state component gets a new one from the session; otherwise its
		// state is reset to Direction.NONE so no walk direction carries over the warp.
		if (!mappers.stateMapper.has(target)) {
			target.add(session.createComponent(StateComponent2.class));
		} else {
			mappers.StateComponent2Mapper.get(target).state = Direction.NONE;
		}

		MovementComponent.Step warpStep = context.getDebugSettings().obtain(MovementComponent.Step.class);

		warpStep.warpTo(command.getFromX(), command.getFromY(), Direction.NONE, command.getToX(), command.getToY(), command.getMapTravelType());

		mappers.SpawnMapper.get(target).direction = command.getResultantFacingDirection();
		mappers.movementMapper.get(target).steps.add(warpStep);
	}

}
