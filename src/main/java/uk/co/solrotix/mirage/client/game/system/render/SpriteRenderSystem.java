/*
 * Draws every entity that has a render position and a sprite, except dead players, layer by layer
 * in sorted order. The system keeps its own array of family members, fills it in addedToEngine and
 * keeps it current through the entity listener callbacks. Sorting is lazy: additions, removals and
 * forceSort only set a flag, and the sort runs at the start of the next drawing update or
 * getEntities call. Order comes from render layer number first, then grid row for pairs that both
 * have a grid position.
 */
package uk.co.solrotix.mirage.client.game.system.render;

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

import java.util.Comparator;

import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.util.AndroidUtils;
import uk.co.solrotix.mirage.shared.component.PlayerDeadComponent;

public class SpriteRenderSystem extends EntitySystem implements EntityListener {

	/**
	 * True when sortedEntities may be out of order; every sort clears it.
	 */
	private boolean shouldSort;
	
	private OrthographicCamera camera;
	private SpriteBatch spriteBatch;

	private ComponentRetriever componentRetriever;

	private boolean drawing;	
	
	/**
	 * Created unordered (ordered = false), so removing an element moves the last one into its
	 * slot, which is why every removal also asks for a resort.
	 */
	private Array<Entity> sortedEntities;
	private final ImmutableArray<Entity> entities;
	
	private SpriteComparator comparator;

	public SpriteRenderSystem(OrthographicCamera camera, SpriteBatch spriteBatch, ComponentRetriever componentRetriever) {
		this.camera = camera;
		this.spriteBatch = spriteBatch;
		this.componentRetriever = componentRetriever;

		this.drawing = true;
		
		this.sortedEntities = new Array<Entity>(false, 16);
        // The immutable view wraps the same backing array, so callers of getEntities see later
        // additions, removals and sorts.
        this.entities = new ImmutableArray<Entity>(this.sortedEntities);
        this.comparator = new SpriteComparator();
	}

	@Override
	public void addedToEngine(Engine engine) {
		Family family = Family.all(
				RenderPositionComponent.class, 
				SpriteComponent.class)
				.exclude(PlayerDeadComponent.class)
				.get();

		ImmutableArray<Entity> entityList = engine.getEntitiesFor(family);

        // Cleared first so that adding the system to an engine again does not duplicate entries.
        this.sortedEntities.clear();

    	// Copy entities into sorted array
        if (entityList.size() > 0) {
            for (int i = 0; i < entityList.size(); i++) {
                this.sortedEntities.add(entityList.get(i));
            }

           
            this.sortedEntities.sort(this.comparator);
        }

        this.shouldSort = false;

        // The listener uses the same family as the initial copy, so entityAdded and entityRemoved
        // follow exactly the set of entities drawn here.
        engine.addEntityListener(family, this);
	}
	
	@Override
	public void removedFromEngine(Engine engine) {
		 engine.removeEntityListener(this);
		 this.sortedEntities.clear();
		 this.shouldSort = false;
	}

	@Override
	public void update(float deltaTime) {		
		if (this.drawing) {
			// begin is called without checking isDrawing, so the batch must be closed when this
			// system's update runs.
			this.sort();
			spriteBatch.begin();
			
			for (int i = 0; i < this.sortedEntities.size; i++) {
				Entity entity = this.sortedEntities.get(i);

				SpriteComponent sprite = this.componentRetriever.SPRITE.get(entity);
				
				// Hidden sprites are skipped but keep their place in the sorted order.
				if (!sprite.draw) {
					continue;
				}
	
				RenderPositionComponent position = this.componentRetriever.RENDER_POSITION.get(entity);
				
				if (this.inFrustum(camera, sprite, position)) {
					// Layers are drawn in index order, so higher indices cover lower ones; null
					// slots are skipped, and each layer takes its tint from spriteTints at the
					// same index.
					for (int spriteLayerIndex = 0; spriteLayerIndex < sprite.spriteLayers.length; spriteLayerIndex++) {
						if (sprite.spriteLayers[spriteLayerIndex] != null) {

							spriteBatch.setColor(sprite.spriteTints[spriteLayerIndex]);
							// Each layer is drawn one unit left of and one unit down from the
							// offset position, scaled and rotated around the sprite's centre.
							spriteBatch.draw(sprite.spriteLayers[spriteLayerIndex], 
									position.getX() + position.xOffset - 1,
									position.getY() + position.yOffset - 1,
									sprite.width / 2.0F,
									sprite.height / 2.0F,
									sprite.width,
									sprite.height,
									sprite.scale,
									sprite.scale,
									sprite.rotation);
						}
					}
				}
			}
			
			spriteBatch.end();
			// The tint is reset after end so that the last layer's colour does not carry over to
			// later users of the shared batch.
			spriteBatch.setColor(Color.WHITE);
		}
	}

	public boolean inFrustum(OrthographicCamera camera, SpriteComponent sprite, RenderPositionComponent position) {
		// The box reaches width*scale and height*scale on both sides of the position; for example,
		// width 32 at scale 2 covers x - 64 to x + 64, and the sprite passes if that range
		// overlaps the camera's view.
		return (camera.position.x - (camera.viewportWidth / 2)) < (position.getX() + sprite.width * sprite.scale) &&
				(camera.position.x + (camera.viewportWidth / 2)) > (position.getX() - sprite.width * sprite.scale) &&
				(camera.position.y - (camera.viewportHeight / 2)) < (position.getY() + sprite.height * sprite.scale) &&
				(camera.position.y + (camera.viewportHeight / 2)) > (position.getY() - sprite.height * sprite.scale);
	}

	/**
	 * Force a sort, will be done before next update when re-fetched with {@link SpriteRenderSystem#getEntities()}
	 */
	public void forceSort() {
		this.shouldSort = true;
	}

	private void sort() {
		if (this.shouldSort) {
			this.sortedEntities.sort(this.comparator);
			this.shouldSort = false;
		}
	}

	public void setDrawing(boolean doDraw) {
		this.drawing = doDraw;
	}
	
	@Override
	public void entityAdded(Entity entity) {
		this.sortedEntities.add(entity);
		this.shouldSort = true;
	}

	@Override
	public void entityRemoved(Entity entity) {
		this.sortedEntities.removeValue(entity, true);
		this.shouldSort = true;
	}
	
	public ImmutableArray<Entity> getEntities() {
		sort();
		return this.entities;
	}
	
	/**
	 * Compares render layer numbers first; on a tie where both entities have a grid position it
	 * compares their grid y values with the arguments swapped, so row order runs opposite to how
	 * layer numbers are ordered.
	 */
	private class SpriteComparator implements Comparator<Entity> {
		
		@Override
		public int compare(Entity e0, Entity e1) {
			
			int result = AndroidUtils.compareInteger(componentRetriever.SPRITE.get(e0).renderLayer.number, componentRetriever.SPRITE.get(e1).renderLayer.number);
			
			if (result == 0 && 
					componentRetriever.GRID_POSITION.has(e0) && 
					componentRetriever.GRID_POSITION.has(e1)) {
				result = AndroidUtils.compareInteger(
						componentRetriever.GRID_POSITION.get(e1).y, 
						componentRetriever.GRID_POSITION.get(e0).y);
			}
			
			return result;
		}
		
	}
}
