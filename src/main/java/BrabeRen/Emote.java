/*
 * Ashley component that holds a 2D position, rotation and depth, and links to other instances as
 * parents and children. Each link is stored on both sides: addParent and addChild call each other,
 * and their contains checks stop the mutual call after one round. Each position setter writes its
 * own coordinates and then passes them to every child, which passes them on to its own children.
 * reset zeroes rotation and depth and unlinks this instance on both sides.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class Emote implements Component, Pool.Poolable {

	protected Vector2 position;

	public float rotation = 0;
	public float depth = 0;

	private Array<Emote> parents;
	private Array<Emote> children;

	public Emote() {
		position = new Vector2();
		parents = new Array<>();
		children = new Array<>();
	}

	public void addParent(Emote parent) {
		if (parent == null) {
			log.error("Tried to add a null renderposition parent");
			return;
		}
		if (!parents.contains(parent, false)) {
			parents.add(parent);
			parent.addChild(this);

			// A new child takes its parent's current position at once.
			setPosition(parent.getX(), parent.getY());
		}
	}

	public void addChild(Emote child) {
		if (child == null) {
			log.error("Tried to add a null renderposition child");
			return;
		}
		if (!children.contains(child, false)) {
			children.add(child);
			child.addParent(this);
		}
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
		for (Emote e : children) {
			e.setPosition(x, y);
		}
	}

	public void removeParent(Emote parent) {
		// Removal mirrors adding: the contains guard ends the mutual removeChild/removeParent
		// calls.
		if (parents.contains(parent, false)) {
			parents.removeValue(parent, true);
			parent.removeChild(this);
		}
	}

	public float getX() {
		return position.x;
	}

	public float getY() {
		return position.y;
	}

	public void removeChild(Emote child) {
		if (children.contains(child, false)) {
			children.removeValue(child, true);
			child.removeParent(this);
		}
	}

	/**
	 * Only y is passed down; each child keeps its own x.
	 */
	public void setY(float y) {
		position.y = y;
		for (Emote e : children) {
			e.setY(y);
		}
	}

	public Emote withParent(Emote parent) {
		addParent(parent);
		return this;
	}

	public Emote withPosition(float x, float y) {
		setPosition(x, y);
		return this;
	}

	public Emote setTransform(float x, float y, float rotation, float depth) {
		withPosition(x, y);
		this.rotation = rotation;
		this.depth = depth;
		return this;
	}

	/**
	 * Children receive the moved absolute position, not the offset: a parent at (2,3) moved by
	 * (1,1) sets each child to (3,4).
	 */
	public void translate(Vector2 direction) {
		position.add(direction);
		for (Emote e : children) {
			e.setPosition(position.x, position.y);
		}
	}

	public float distanceSquaredTo(Vector2 target) {
		return position.dst2(target);
	}

	public void setX(float x) {
		position.x = x;
		for (Emote e : children) {
			e.setX(x);
		}
	}

	public void detachAll() {
		// Iterate over copies: unlinking removes entries from these arrays
		for (Emote parent : new Array<>(parents)) {
			parent.removeChild(this);
		}
		parents.clear();
		for (Emote child : new Array<>(children)) {
			child.removeParent(this);
		}
		children.clear();
	}

	@Override
	public void reset() {
		rotation = 0;
		depth = 0;
		detachAll();
	}

}
