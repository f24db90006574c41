/*
 * Poolable component that holds parallel arrays of texture regions and colors for one render
 * layer, a frame time window, and playback time, speed, rotation and a looping flag. setFrames
 * fills the arrays and window in one chainable call; reset restores the playback defaults and
 * drops the array and layer references.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import game.render.RenderLayer;

public class SpriteFrames implements Component, Pool.Poolable {

	public TextureRegion[] regions = null;
	public Color[] colors = null;

	public float frameStart = -1;
	public float frameEnd = -1;

	public float time = 0;
	public float speed = 1;
	public float rotation = 0;
	public boolean looping = true;

	public RenderLayer target = null;

	public SpriteFrames setFrames(RenderLayer t, TextureRegion[] r, Color[] c, float fs, float fe) {
		target = t;
		regions = r;
		colors = c;
		frameStart = fs;
		frameEnd = fe;
		return this;
	}

	/**
	 * Wraps one region and one color in one-element arrays, so they keep the same two-array shape
	 * as a multi-frame setup.
	 */
	public SpriteFrames setSingle(RenderLayer t, TextureRegion r, Color c, float fs, float fe) {
		return setFrames(t, new TextureRegion[]{r}, new Color[]{c}, fs, fe);
	}

	@Override
	public void reset() {
		time = 0;
		speed = 1;
		rotation = 0;
		looping = true;
		regions = null;
		colors = null;
		target = null;
	}
}
