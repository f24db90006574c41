/*
 * Draws a black overlay over the camera's viewport for each entity holding a CallbackComponent,
 * with alpha following that component's elapsed time over its trigger's duration, either fading to
 * black or from black. The entity list is fetched in addedToEngine, so update needs the system to
 * be added to an engine first. When a fade finishes, the component is removed and its callback is
 * posted to the application, and processing stops for that frame. dispose frees the shape
 * renderer.
 */
package game.camera;

import BrabeRen.CallbackComponent;

import ecs.GameEngine;
import allabex.ComponentMapperRegistry;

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

public class FadeRenderSystem extends EntitySystem implements Disposable {

    private ImmutableArray<Entity> fadingEntities;
    private ShapeRenderer shapeRenderer;
    private OrthographicCamera camera;
    private GameEngine engineHost;
    private ComponentMapperRegistry componentRegistry;

    public FadeRenderSystem(OrthographicCamera camera, GameEngine engineHost, ComponentMapperRegistry componentRegistry) {
        this.camera = camera;
        this.engineHost = engineHost;
        this.componentRegistry = componentRegistry;
        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void addedToEngine(Engine engine) {
        // A live view: entities join or leave it as CallbackComponent is added or removed.
        fadingEntities = engine.getEntitiesFor(Family.all(CallbackComponent.class).get());
    }

    @Override
    public void dispose() {
        shapeRenderer.dispose();
    }

    @Override
    public void update(float deltaTime) {
        for(int i = 0; i < fadingEntities.size(); i++) {
            Entity fadingEntity = fadingEntities.get(i);
            CallbackComponent fade = componentRegistry.callbackMapper.get(fadingEntity);

            // Blending must be on for the colour's alpha to darken the scene rather than paint
            // opaque black.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.setProjectionMatrix(camera.combined);

            // Time advances before alpha is computed, so with duration 0.5 and delta 0.1 the first
            // frame uses 0.2 to black, or 0.8 from black.
            fade.elapsed += deltaTime;
            // Only these two trigger values draw a rectangle.
            switch(fade.trigger) {
                case FADE_TO_BLACK:
                    shapeRenderer.setColor(new Color(0, 0, 0, fade.elapsed / fade.trigger.duration));
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    // The rectangle spans viewportWidth by viewportHeight, centred on the camera
                    // position.
                    shapeRenderer.rect(
                            camera.position.x - camera.viewportWidth / 2,
                            camera.position.y - camera.viewportHeight / 2,
                            camera.viewportWidth,
                            camera.viewportHeight
                    );
                    break;
                case FADE_FROM_BLACK:
                    shapeRenderer.setColor(new Color(0, 0, 0, 1 - (fade.elapsed / fade.trigger.duration)));
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    shapeRenderer.rect(
                            camera.position.x - camera.viewportWidth / 2,
                            camera.position.y - camera.viewportHeight / 2,
                            camera.viewportWidth,
                            camera.viewportHeight
                    );
                    break;
            }
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);

            // Removing the component shrinks the live array; returning here means later entities
            // are handled on the next frame.
            if(fade.elapsed >= fade.trigger.duration) {
                fadingEntity.remove(CallbackComponent.class);
                if(fade.callback != null)
                    Gdx.app.postRunnable(fade.callback);
                return;
            }
        }
    }
}
