/*
 * Links an AnimatedEffect to a libGDX Animation built from that effect's frames on the sheet
 * supplied by AssetController, and tracks an elapsed time that starts at zero.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.type.AnimatedEffect;

public class EffectAnimationComponent implements Component, Pool.Poolable{

	public AnimatedEffect animatedEffect = AnimatedEffect.NONE;
	public float time = 0.0f;
	public Animation<TextureRegion> animation = null;

	public EffectAnimationComponent() {
	}
	
	/**
	 * Each call builds a new Animation from the effect's frame length and the requested play mode.
	 * It replaces any earlier animation and restarts time at zero.
	 */
	public void load(AnimatedEffect animatedEffect, Animation.PlayMode playMode, AssetController assetController) {
		this.animatedEffect = animatedEffect;
		time = 0.0f;
		animation = new Animation<>(animatedEffect.getFrameLength(), assetController.getEffectsSheet(animatedEffect));
		animation.setPlayMode(playMode);
	}

	@Override
	public void reset() {
		animatedEffect = AnimatedEffect.NONE;
		time = 0.0f;
		animation = null;
	}
}
