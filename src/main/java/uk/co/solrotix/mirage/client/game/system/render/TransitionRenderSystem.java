/*
 * Draws full-screen black fades for entities that carry a transition component, adding the frame
 * delta to each one's elapsed time. Alpha is elapsed time divided by the type's transition time,
 * rising for fade-to-black and falling for fade-from-black. When a transition reaches its time,
 * its component is removed, its completion runnable is posted to the application, and update
 * returns without handling any further entities that frame. The shape renderer is created and
 * owned here and released by dispose.
 */
package uk.co.solrotix.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.TransitionComponent;

public class TransitionRenderSystem extends EntitySystem implements Disposable {

	private ImmutableArray<Entity> transitionEntities;
	
	private OrthographicCamera camera;
	private IngameEngine ingameEngine;
	private ComponentRetriever componentRetriever;
	
	private ShapeRenderer shapeRenderer;
	
	public TransitionRenderSystem(OrthographicCamera camera, IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
		this.camera = camera;
		this.ingameEngine = ingameEngine;
		this.componentRetriever = componentRetriever;
		this.shapeRenderer = new ShapeRenderer();
	}
	
	@Override
	public void addedToEngine(Engine engine) {
		this.transitionEntities = engine.getEntitiesFor(Family.all(TransitionComponent.class).get());
	}
	
	@Override
	public void update(float deltaTime) {
		for (int i = 0; i < transitionEntities.size(); i++) {
			
			Entity effectEntity = transitionEntities.get(i);
			TransitionComponent transition = componentRetriever.TRANSITION.get(effectEntity);

			// Blending is enabled for each entity so the fill colour's alpha makes the rectangle
			// translucent; it is disabled again after each rectangle.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

			// Using the camera's combined matrix lets the rectangle, given in world coordinates,
			// cover exactly the visible area.
			this.shapeRenderer.setProjectionMatrix(this.camera.combined);

			transition.timeTransitioning += deltaTime;

			switch (transition.transitionType) {
			case FADE_TO_BLACK:
				// With a transition time of 0.5 and 0.25 elapsed, alpha is 0.5; on the frame that
				// overshoots the time, libGDX's Color constructor clamps the value to 1.
				this.shapeRenderer.setColor(new Color(0, 0, 0, (transition.timeTransitioning / transition.transitionType.transitionTime)));
				this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				// The rectangle's bottom-left corner is the camera centre minus half the viewport,
				// and it has the viewport's size, so it fills the view wherever the camera is.
				this.shapeRenderer.rect(camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
				break;
			case FADE_FROM_BLACK:
				// The same ratio subtracted from 1, so with 0.25 of 0.5 seconds elapsed alpha is
				// 0.5, and at the end it reaches 0.
				this.shapeRenderer.setColor(new Color(0, 0, 0, 1 - (transition.timeTransitioning / transition.transitionType.transitionTime)));
				this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				this.shapeRenderer.rect(camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
				break;
			}

			this.shapeRenderer.end();

			Gdx.gl.glDisable(GL20.GL_BLEND);
			
			// Using >= ends the transition on the frame where elapsed time first reaches or passes
			// the type's time, even if that frame overshoots it.
			if (transition.timeTransitioning >= transition.transitionType.transitionTime) {
                effectEntity.remove(TransitionComponent.class);

				if (transition.fireWhenFinished != null) {
					// The callback is queued with postRunnable to run on the application's render
					// thread later, not inside this update.
					Gdx.app.postRunnable(transition.fireWhenFinished);
				}
				
				// Returning here skips any remaining transition entities until the next update.
				return;
			}
		}
	}

	@Override
	public void dispose() {
		this.shapeRenderer.dispose();
	}

}
