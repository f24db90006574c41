/*
 * Builds a light map in an off-screen frame buffer and multiplies it over the scene already drawn.
 * Each frame it first eases the ambient colour toward its target. It then clears the buffer to
 * that ambient colour outdoors or to near black elsewhere, adds a tinted light texture for every
 * visible light entity with additive blending, and draws the buffer across the camera's view with
 * a multiplying blend. Houses, and outdoor maps at full white ambient, skip the light pass. When
 * the pass runs, the shared batch is left ended with the standard alpha blend restored.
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
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Disposable;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.LightComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerDeadComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.type.MapEnvironmentType;

public class LightRenderSystem extends EntitySystem implements Disposable {
	
	private ImmutableArray<Entity> entities;
	
	/**
	 * Null until setMapEnvironmentType is called, and null takes the non-outdoor path that clears
	 * to near black.
	 */
	private MapEnvironmentType mapEnvironmentType;
	private SpriteBatch spriteBatch;
	private FrameBuffer lightBuffer;
	private TextureRegion lightBufferRegion;
	private OrthographicCamera camera;

	private ComponentRetriever componentRetriever;
	
	private AtlasRegion lightTextureAtlasRegion;

	/**
	 * ambientDayLight is the colour currently applied and targetAmbience is where a fade is
	 * heading. ambientStep is the per-second change applied to each channel.
	 */
	private Color ambientDayLight, targetAmbience;
	private float ambientStep;
	
	public LightRenderSystem(SpriteBatch spriteBatch, FrameBuffer lightBuffer, TextureRegion lightBufferRegion, AssetController assetController, OrthographicCamera camera, ComponentRetriever componentRetriever) {
		this.spriteBatch = spriteBatch;
		this.lightBuffer = lightBuffer;
		this.lightBufferRegion = lightBufferRegion;
		this.camera = camera;
		this.componentRetriever = componentRetriever;
		
		lightTextureAtlasRegion = assetController.getLightRegion();
		
		ambientDayLight = new Color(Color.BLACK);
		targetAmbience = new Color(Color.BLACK);
		ambientStep = 0;	
	}
	
	@Override
	public void addedToEngine(Engine engine) {
		entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, LightComponent.class).exclude(PlayerDeadComponent.class).get());
	}
	
	@Override
	public void update(float deltaTime) {
		// A fade is detected and its direction is chosen from the red channel only. Each channel
		// then moves by the same step and is clamped at its target so it cannot overshoot.
		if(ambientDayLight.r != targetAmbience.r){
			if(targetAmbience.r > ambientDayLight.r){
				ambientDayLight.r = Math.min(ambientDayLight.r + ambientStep * deltaTime, targetAmbience.r);
				ambientDayLight.g = Math.min(ambientDayLight.g + ambientStep * deltaTime, targetAmbience.g);
				ambientDayLight.b = Math.min(ambientDayLight.b + ambientStep * deltaTime, targetAmbience.b);
			}
			else {
				ambientDayLight.r = Math.max(ambientDayLight.r - ambientStep * deltaTime, targetAmbience.r);
				ambientDayLight.g = Math.max(ambientDayLight.g - ambientStep * deltaTime, targetAmbience.g);
				ambientDayLight.b = Math.max(ambientDayLight.b - ambientStep * deltaTime, targetAmbience.b);
			}
		}
		
		// equals compares all four channels, so the outdoor skip applies only to opaque white.
		if(mapEnvironmentType == MapEnvironmentType.HOUSE || (mapEnvironmentType == MapEnvironmentType.OUTDOORS && ambientDayLight.equals(Color.WHITE)))
			return;
		
		// Ending the batch flushes anything already queued to the screen before the light buffer
		// is bound.
		if(spriteBatch.isDrawing())
			spriteBatch.end();
		
		spriteBatch.setProjectionMatrix(camera.combined);
		
		lightBuffer.begin();

		if(mapEnvironmentType == MapEnvironmentType.OUTDOORS)
			Gdx.gl.glClearColor(ambientDayLight.r, ambientDayLight.g, ambientDayLight.b, ambientDayLight.a);
		else Gdx.gl.glClearColor(0.02f, 0.02f, 0.02f, 1);
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Additive blending lets overlapping lights brighten each other on top of the cleared
		// ambient colour.
		spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		spriteBatch.begin();
		
		for(int i = 0; i < entities.size(); i++){
			Entity entity = entities.get(i);
			RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(entity);
			LightComponent lightComp = componentRetriever.LIGHT.get(entity);
			
			if(!inFrustum(camera, lightComp, renderPositionComp))
				continue;

			spriteBatch.setColor(lightComp.lightColor);
			// Centres the light square on x plus xOffset plus 8 and on y plus 8, without applying
			// yOffset. For example, tile size 64 at x 100 with no offset draws from 76 to 140,
			// centred on 108.
			spriteBatch.draw(lightTextureAtlasRegion, 
							9 + renderPositionComp.getX() - lightComp.lightSize.tileSize/2 + renderPositionComp.xOffset - 1, 
							9 + renderPositionComp.getY() - lightComp.lightSize.tileSize/2 - 1,
							lightComp.lightSize.tileSize/2, 
							lightComp.lightSize.tileSize/2,
							lightComp.lightSize.tileSize, 
							lightComp.lightSize.tileSize, 
							1, 
							1, 
							0);
		}
		
		spriteBatch.end();

		lightBuffer.end();
		spriteBatch.setColor(Color.WHITE);

		// With DST_COLOR and ZERO the result is scene colour times light-map colour, so a white
		// light map leaves the scene unchanged and black darkens it fully.
		spriteBatch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ZERO);
		spriteBatch.begin();
		spriteBatch.draw(lightBufferRegion, camera.position.x - camera.viewportWidth/2, camera.position.y - camera.viewportHeight/2, camera.viewportWidth, camera.viewportHeight);
		spriteBatch.end();
		spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	
	
	/**
	 * Treats the light as a square of half-size tileSize / 2 around the entity's raw position,
	 * without the offsets or the 8-unit shift used when drawing.
	 */
	public boolean inFrustum(OrthographicCamera camera, LightComponent lightComp, RenderPositionComponent renderPositionComp){
		return  (camera.position.x - camera.viewportWidth / 2  < renderPositionComp.getX() + lightComp.lightSize.tileSize / 2  && camera.position.x + camera.viewportWidth / 2  > renderPositionComp.getX() - lightComp.lightSize.tileSize / 2 &&
				 camera.position.y - camera.viewportHeight / 2 < renderPositionComp.getY() + lightComp.lightSize.tileSize / 2 && camera.position.y + camera.viewportHeight / 2 > renderPositionComp.getY() - lightComp.lightSize.tileSize / 2);
	}
	
	/**
	 * Replaces the buffer and region that update draws into and reads back; this method does not
	 * dispose the previous buffer.
	 */
	public void resize(FrameBuffer lightBuffer, TextureRegion lightBufferRegion){
		this.lightBuffer = lightBuffer;
		this.lightBufferRegion = lightBufferRegion;
	}
	
	/**
	 * Releases nothing, because the frame buffer is passed in rather than created here.
	 */
	@Override
	public void dispose() {

	}

	/**
	 * With fade on and a new red value, the step is set so that red covers the gap in 30 seconds.
	 * For example, going from 0.2 to 0.8 gives a step of 0.02 per second. Otherwise the colour
	 * jumps straight to the new value and the step is cleared.
	 */
	public void setAmbientDayLight(float red, float green, float blue, float alpha, boolean fade) {
		if(ambientDayLight.r != red && fade){
			ambientStep = Math.abs((ambientDayLight.r - red) / 30f); // Time to complete: 30 sec
			targetAmbience.set(red, green, blue, alpha);
		} else {
			ambientDayLight.set(red, green, blue, alpha);
			ambientStep = 0;
			targetAmbience.set(red, green, blue, alpha);
		}
	}

	public void setMapEnvironmentType(MapEnvironmentType mapEnvironmentType) {
		this.mapEnvironmentType = mapEnvironmentType;
	}
	
}
