/*
 * Draws every entity that has a render position and a sprite, and no PlayerDeadComponent, in layer
 * order through a shared SpriteBatch. The list is filled and sorted once when the system joins the
 * engine. After that, entity listener callbacks keep it current and set a dirty flag. Resorting
 * happens lazily at the next update or getEntities call, not on each change, and setDrawing(false)
 * skips both sorting and drawing.
 */
package com.welnolia.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.PlayerDeadComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.util.AndroidUtils;

import java.util.Comparator;

public class SpriteRenderSystem extends EntitySystem implements EntityListener {
	private final ImmutableArray<Entity> entities;
	private OrthographicCamera camera;
	private SpriteBatch spriteBatch;
	private ComponentRetriever componentRetriever;
	private SpriteComparator comparator;

	/**
	 * drawing gates update; shouldSort marks the list as out of order after an add, a remove or
	 * forceSort.
	 */
	private boolean drawing;
	private boolean shouldSort;

	/**
	 * Created unordered, so removeValue may move the last element into the freed slot; that is why
	 * removal also sets shouldSort.
	 */
	private Array<Entity> sortedEntities;

	/**
	 * Orders by render layer number first. Within one layer, and only when both entities have a
	 * grid position, it compares grid y with the arguments swapped, so the y ordering runs
	 * opposite to the layer ordering.
	 */
	private class SpriteComparator implements Comparator<Entity> {
		@Override
		public int compare(Entity o1, Entity o2) {
			int i = AndroidUtils.compareInteger(componentRetriever.SPRITE.get(o1).renderLayer.number, componentRetriever.SPRITE.get(o2).renderLayer.number);
			if (i == 0 && componentRetriever.GRID_POSITION.has(o1) && componentRetriever.GRID_POSITION.has(o2)) {
				i = AndroidUtils.compareInteger(componentRetriever.GRID_POSITION.get(o2).y, componentRetriever.GRID_POSITION.get(o1).y);
			}

			return i;
		}
	}

	public SpriteRenderSystem(OrthographicCamera camera, SpriteBatch spriteBatch,
	                       ComponentRetriever componentRetriever) {
		this.camera = camera;
		this.spriteBatch = spriteBatch;
		this.componentRetriever = componentRetriever;

		drawing = true;
		sortedEntities = new Array<Entity>(false, 16);
		// A read-only view over sortedEntities itself, so callers of getEntities see later changes
		// without a new copy.
		entities = new ImmutableArray<Entity>(sortedEntities);
		comparator = new SpriteComparator();
	}

	@Override
	public void addedToEngine(Engine engine) {
		// The same family is used for the listener below, so the initial snapshot and later
		// callbacks cover the same entities.
		Family family = Family.all(RenderPositionComponent.class, SpriteComponent.class).exclude(PlayerDeadComponent.class).get();
		ImmutableArray<Entity> newEntities = engine.getEntitiesFor(family);
		sortedEntities.clear();

		if (newEntities.size() > 0) {
			for (int i = 0; i < newEntities.size(); i++) {
				sortedEntities.add(newEntities.get(i));
			}
			sortedEntities.sort(comparator);
		}

		// The list was just sorted, so no resort is pending.
		shouldSort = false;
		engine.addEntityListener(family, this);
	}

	@Override
	public void removedFromEngine(Engine engine) {
		engine.removeEntityListener(this);
		sortedEntities.clear();
		shouldSort = false;
	}

	@Override
	public void update(float deltaTime) {
		if (drawing) {
			sort();

			spriteBatch.begin();

			for (int i = 0; i < sortedEntities.size; i++) {
				Entity entity = sortedEntities.get(i);
				SpriteComponent spriteComp = componentRetriever.SPRITE.get(entity);
				if (spriteComp.draw) {
					RenderPositionComponent positionComp = componentRetriever.RENDER_POSITION.get(entity);

					if (inFrustum(camera, spriteComp, positionComp)) {
						// Each non-null layer is drawn at the same position with its own tint, in
						// array order, so later layers paint over earlier ones.
						for (int j = 0; j < spriteComp.spriteLayers.length; j++) {
							if (spriteComp.spriteLayers[j] != null) {
								spriteBatch.setColor(spriteComp.spriteTints[j]);
								// Using half the width and height as the origin makes scale and
								// rotation act about the sprite's center.
								spriteBatch.draw(spriteComp.spriteLayers[j], positionComp.getX() + positionComp.xOffset - 1,
										positionComp.getY() + positionComp.yOffset - 1, spriteComp.width / 2, spriteComp.height / 2,
										spriteComp.width, spriteComp.height, spriteComp.scale, spriteComp.scale, spriteComp.rotation);
							}
						}
					}
				}
			}
			// Restores the default tint so later draws on the shared batch are not tinted by the
			// last layer.
			spriteBatch.setColor(Color.WHITE);
		}
	}

	/**
	 * Tests overlap between the viewport rectangle and the sprite position, padded on both sides
	 * by width*scale horizontally and height*scale vertically; offsets are not included. Example:
	 * camera x 100 with viewport width 200 spans 0 to 200, and a sprite at x -20 with width 32 and
	 * scale 1 passes because -20 + 32 = 12 > 0.
	 */
	public boolean inFrustum(OrthographicCamera camera, SpriteComponent spriteComp, RenderPositionComponent renderPositionComp) {
		return camera.position.x - camera.viewportWidth / 2.0f < renderPositionComp.getX() + spriteComp.width * spriteComp.scale && camera.position.x + camera.viewportWidth / 2.0f > renderPositionComp.getX() - spriteComp.width * spriteComp.scale
			&& camera.position.y - camera.viewportHeight / 2.0f < renderPositionComp.getY() + spriteComp.height * spriteComp.scale && camera.position.y + camera.viewportHeight / 2.0f > renderPositionComp.getY() - spriteComp.height * spriteComp.scale;
	}

	/**
	 * Marks the list dirty for changes the listener does not see, such as a new render layer or
	 * grid y; the sort runs at the next update or getEntities call.
	 */
	public void forceSort() {
		shouldSort = true;
	}

	private void sort() {
		if (shouldSort) {
			sortedEntities.sort(comparator);
			shouldSort = false;
		}
	}

	public void setDrawing(boolean drawing) {
		this.drawing = drawing;
	}

	@Override
	public void entityAdded(Entity entity) {
		// Appended at the end and placed correctly only at the next sort.
		sortedEntities.add(entity);
		shouldSort = true;
	}

	@Override
	public void entityRemoved(Entity entity) {
		sortedEntities.removeValue(entity, true);
		shouldSort = true;
	}

	/**
	 * Sorts first so the returned view reflects the current draw order.
	 */
	public ImmutableArray<Entity> getEntities() {
		sort();

		return entities;
	}
}
