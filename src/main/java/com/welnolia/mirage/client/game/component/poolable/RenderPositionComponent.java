/*
 * Keeps a client-side drawing position plus x and y offsets, and links components into a
 * parent/child graph so that moving a parent moves every descendant to the same point. Each link
 * is recorded on both sides: adding or removing a parent also adds or removes the matching child,
 * and the reverse. Each setter writes this position and then pushes the new absolute coordinates
 * to each child, which repeats the step for its own children.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RenderPositionComponent implements Component, Pool.Poolable {

	private static final Logger log = LoggerFactory.getLogger(RenderPositionComponent.class);

	/**
	 * Position rendered on the client. This doesn't necessarily match the normal
	 * position in the world
	 */
	protected Vector2 position = new Vector2();

	public float xOffset = 0.0f;
	public float yOffset = 0.0f;

	private Array<RenderPositionComponent> parents = new Array<>();
	private Array<RenderPositionComponent> children = new Array<>();

	public RenderPositionComponent() {
	}

	public void load(float x, float y) {
		setPosition(x, y);
	}

	public void load(RenderPositionComponent parent) {
		addParent(parent);
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
		// The graph must contain no cycles, or this recursion never ends.
		for (RenderPositionComponent child : children) {
			child.setPosition(x, y);
		}
	}

	public float getX() {
		return position.x;
	}

	public void setX(float x) {
		position.x = x;
		for (RenderPositionComponent child : children) {
			child.setX(x);
		}
	}

	public float getY() {
		return position.y;
	}

	public void setY(float y) {
		position.y = y;
		for (RenderPositionComponent child : children) {
			child.setY(y);
		}
	}

	@Override
	public void reset() {
		// reset clears the offsets and all links but keeps the position.
		xOffset = 0.0f;
		yOffset = 0.0f;
		clearRelationships();
	}

	public void clearRelationships() {
		// Iterate over copies, the removals below modify the arrays
		for (RenderPositionComponent parent : new Array<>(parents)) {
			parent.removeChild(this);
		}
		parents.clear();

		for (RenderPositionComponent child : new Array<>(children)) {
			child.removeParent(this);
		}
		children.clear();
	}

	/**
	 * Example: child.addParent(p) adds p and calls p.addChild(child), which adds child and calls
	 * child.addParent(p). That call finds p already present and stops. The child then snaps to p's
	 * position.
	 */
	public void addParent(RenderPositionComponent parent) {
		if (parent == null) {
			log.error("Tried to add a null renderposition parent");
		} else if (!parents.contains(parent, false)) {
			parents.add(parent);
			parent.addChild(this);
			setPosition(parent.getX(), parent.getY());
		}
	}

	public void removeParent(RenderPositionComponent parent) {
		// The contains checks here and in removeChild stop the two methods from calling each other
		// forever.
		if (parents.contains(parent, false)) {
			parents.removeValue(parent, true);
			parent.removeChild(this);
		}
	}

	public void addChild(RenderPositionComponent child) {
		if (child == null) {
			log.error("Tried to add a null renderposition child");
		} else if (!children.contains(child, false)) {
			children.add(child);
			child.addParent(this);
		}
	}

	public void removeChild(RenderPositionComponent child) {
		if (children.contains(child, false)) {
			children.removeValue(child, true);
			child.removeParent(this);
		}
	}

	/**
	 * Returns the squared distance: a position of (0,0) and v of (3,4) give 25, not 5.
	 */
	public float distanceTo(Vector2 v) {
		return this.position.dst2(v);
	}

	/**
	 * Moves this position by v, then sets each child to the resulting absolute point instead of
	 * adding v to it again.
	 */
	public void add(Vector2 v) {
		position.add(v);
		for (RenderPositionComponent child : children) {
			child.setPosition(position.x, position.y);
		}
	}

}
