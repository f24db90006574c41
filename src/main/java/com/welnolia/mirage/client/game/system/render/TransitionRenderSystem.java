/*
 * Fades the view to or from black while entities carry a TransitionComponent. Each update advances
 * the component's elapsed time and fills the camera's viewport with a black rectangle whose alpha
 * tracks progress. Once the transition's duration is reached, it removes the component and submits
 * the completion event to the ingame engine. The ShapeRenderer is owned here and freed in dispose.
 */
package com.welnolia.mirage.client.game.system.render;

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
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.TransitionComponent;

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

		shapeRenderer = new ShapeRenderer();
	}

	@Override
	public void addedToEngine(Engine engine) {
		transitionEntities = engine.getEntitiesFor(Family.all(TransitionComponent.class).get());
	}

	@Override
	public void update(float deltaTime) {
		for (int i = 0; i < transitionEntities.size(); i++) {
			Entity e = transitionEntities.get(i);
			TransitionComponent transitionComp = componentRetriever.TRANSITION.get(e);

			// Blending is enabled only around the fill, so the alpha lets the scene show through,
			// and it is disabled again afterwards.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

			shapeRenderer.setProjectionMatrix(camera.combined);
			// Time advances before the alpha is computed, so the first frame already shows
			// progress.
			transitionComp.timeTransitioning += deltaTime;
			switch (transitionComp.transitionType) {
				case FADE_TO_BLACK:
					// Alpha rises with elapsed time over duration; for example, 0.25 s into a 0.5
					// s fade gives 0.5.
					shapeRenderer.setColor(new Color(0, 0, 0, transitionComp.timeTransitioning / transitionComp.transitionType.transitionTime));
					shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
					shapeRenderer.rect(camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
					break;
				case FADE_FROM_BLACK:
					// Mirror of the fade to black: alpha falls from 1 toward 0 over the same
					// duration.
					shapeRenderer.setColor(new Color(0, 0, 0, 1 - transitionComp.timeTransitioning / transitionComp.transitionType.transitionTime));
					shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
					shapeRenderer.rect(camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
					break;
				default:
					break;
			}

			shapeRenderer.end();

			Gdx.gl.glDisable(GL20.GL_BLEND);

			// The loop stops after the first transition that finishes, leaving any others to the
			// next frame.
			if (transitionComp.timeTransitioning >= transitionComp.transitionType.transitionTime) {
				e.remove(TransitionComponent.class);

				// The completion event is optional and is submitted right after the component is
				// removed.
				if (transitionComp.fireWhenFinished != null) {
					ingameEngine.submitEvent(transitionComp.fireWhenFinished);
				}

				break;
			}
		}
	}

	@Override
	public void dispose() {
		shapeRenderer.dispose();
	}
}
