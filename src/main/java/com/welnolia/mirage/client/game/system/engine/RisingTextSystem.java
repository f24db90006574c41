/*
 * Lifts rising-text entities a little each frame and then removes them. Each entity's rising time
 * grows by the frame time and sets an upward pixel offset until the offset is capped, and at 1.3
 * the entity gets a RemovalComponent.
 */
package com.welnolia.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.RisingTextComponent;

public class RisingTextSystem extends EntitySystem {

	private static final float RISE_TILES_PER_SEC = 1f;
	
	private ImmutableArray<Entity> entities;

	private IngameEngine ingameEngine;
	
	private ComponentRetriever componentRetriever;
	

	public RisingTextSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
		this.ingameEngine = ingameEngine;
		this.componentRetriever = componentRetriever;
	}
	
	@Override
	public void addedToEngine(Engine engine) {
		// This is a live family view, so text entities added later are included on the next
		// update.
		entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, RisingTextComponent.class).get());
	}

	@Override
	public void update(float deltaTime) {
		for (int i = 0; i < entities.size(); ++i) {
			Entity e = entities.get(i);
			RisingTextComponent risingTextComp = componentRetriever.RISING_TEXT.get(e);
			// With a rate of 1, timeRising equals the seconds since the text appeared.
			float yOffset = risingTextComp.timeRising + RISE_TILES_PER_SEC * deltaTime;
			risingTextComp.timeRising = yOffset;
			
			if(yOffset >= 1.3f) {
				e.add(ingameEngine.createComponent(RemovalComponent.class));				
			} else {
				// The rise stops at 0.75 and the text holds there until removal: 0 gives -8
				// pixels, 0.5 gives 0, and 0.75 or more gives 4.
				if(yOffset > .75f) yOffset = .75f;
				
				// offset in pixels, starting half a 16 pixel tile below the anchor
				RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(e);
				renderPositionComp.yOffset = yOffset * 16f - 8f;
			}
		}
	}
	
}
