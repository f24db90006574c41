/*
 * Tracks the entity that self targets and with what status, and announces changes through the
 * game's event manager. SpotStatus fires when a target is set or cleared, and DistanceChanged or
 * InRangeChanged fire from updateInRange only when the value changes. When an initial target
 * entity exists, its sprite is tinted and parented to the target's render position, so it follows
 * the target until cleared. init must come first, because it supplies the mappers and game that
 * every other method uses.
 */
package BrabeRen;

import app.combat.AttackIndicators;
import app.grid.TilePosition;
import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;
import allabex.ComponentMapperRegistry;
import events.DistanceChanged;
import events.InRangeChanged;
import events.SpotStatus;
import app.ClientGame;
import game.util.LineOfSight;
import message.settarget.SetTargetCallback.TargetStatus;

public class TargetComponent implements Component, Pool.Poolable {
	private ComponentMapperRegistry mappers;
	private ClientGame owner;
	private Entity self = null;
	private Entity target = null;
	private Entity initialTarget = null;

	public TargetStatus state;
	private boolean inRange = false;
	/**
	 * A distance of -1 can never equal a Manhattan distance, so the first updateInRange after a
	 * clear always fires DistanceChanged.
	 */
	private int distance = -1;

	/**
	 * AttackIndicators.markTarget is called with the current target before that target is dropped.
	 * The send flag lets setTarget clear without firing a null SpotStatus just before its own
	 * event.
	 */
	private void clearInternal(boolean send) {
		AttackIndicators.markTarget(self, target, owner);

		target = null;

		state = TargetStatus.NONE;
		inRange = false;
		distance = -1;

		if (initialTarget != null) {
			// Stops the marker looping and detaches it from the old target's position.
			mappers.spriteFramesMapper.get(initialTarget).looping = false;
			mappers.renderPositionMapper.get(initialTarget).detachAll();
		}

		if (send) {
			owner.getEventManager().obtain(SpotStatus.class).withValue(null).fire();
		}
	}

	/**
	 * Skips quietly when either entity or either tile position is missing. inRange holds line of
	 * sight on the map, not a distance limit.
	 */
	public void updateInRange(Entity e) {
		if (target == null || e == null) {
			return;
		}

		TilePosition position = mappers.tilePositionMapper.get(e);
		if (position == null) {
			return;
		}

		TilePosition targetPosition = mappers.tilePositionMapper.get(target);
		if (targetPosition == null) {
			return;
		}

		int newDistance = position.manhattanDistanceTo(targetPosition);
		if (newDistance != distance) {
			distance = newDistance;
			owner.getEventManager().obtain(DistanceChanged.class).withValue(distance).fire();
		}

		boolean newRange = LineOfSight.hasLineOfSight(position.tileX, position.tileY, targetPosition.tileX, targetPosition.tileY, owner.getGameSession().getMapManager());
		if (newRange != inRange) {
			inRange = newRange;
			owner.getEventManager().obtain(InRangeChanged.class).withValue(inRange).fire();
		}
	}

	public void init(Entity owner, Entity tileTar, ClientGame game) {
		this.self = owner;
		initialTarget = tileTar;
		this.owner = game;
		mappers = game.getMappers();
		// Clearing here fires a SpotStatus with null, so listeners start with no target.
		clearTarget();
	}

	public Entity getTarget() {
		return target;
	}

	public boolean isAggressive() {
		return state == TargetStatus.AGGRESSIVE;
	}

	public void clearTarget() {
		clearInternal(true);
	}

	public void setTarget(Entity target, TargetStatus status) {
		// Setting the same target with the same status again is a no-op and fires no events.
		if (this.target == target && state == status) {
			return;
		}

		clearInternal(false);

		// A null target or NONE status leaves the component cleared, but a SpotStatus is still
		// fired with the given target.
		if (target == null || status == TargetStatus.NONE) {
			owner.getEventManager().obtain(SpotStatus.class).withValue(target).fire();

			return;
		}

		this.target = target;
		state = status;

		AttackIndicators.markAttacker(self, target, owner);

		owner.getEventManager().obtain(SpotStatus.class).withValue(target).fire();

		if (initialTarget != null) {
			SpriteFrames frames = mappers.spriteFramesMapper.get(initialTarget);

			// Statuses other than AGGRESSIVE and NEUTRAL keep the marker's first colour as it was;
			// both cases use alpha 0.75.
			switch (status) {
				case AGGRESSIVE:
					frames.colors[0].set(Color.RED.r, Color.RED.g, Color.RED.b, 0.75f);

					break;
				case NEUTRAL:
					frames.colors[0].set(Color.GREEN.r, Color.GREEN.g, Color.GREEN.b, 0.75f);

					break;
				default:
					break;
			}

			// Bind to follow target
			frames.looping = true;
			// Parenting the marker's render position to the target's makes the marker move with
			// the target.
			mappers.renderPositionMapper.get(initialTarget).addParent(mappers.renderPositionMapper.get(target));
		}
	}
	
	@Override
	public void reset() {
		self = null;
		target = null;
		initialTarget = null;
		state = TargetStatus.NONE;
		inRange = false;
		distance = -1;
	}
}
