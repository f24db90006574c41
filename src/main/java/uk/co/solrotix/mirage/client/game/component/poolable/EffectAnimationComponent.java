/*
 * Plays an animated effect: load builds a libGDX Animation from the effect's frame length and its
 * frames from the asset controller, applies the play mode and restarts time at zero. reset returns
 * to the NONE effect with a null animation, so an unloaded component has no frames to draw.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.shared.statics.AnimatedEffect;

public class EffectAnimationComponent implements Component, Pool.Poolable {

    public AnimatedEffect animatedEffect;
    public float time;
    public Animation<TextureRegion> animation;

    public EffectAnimationComponent() {
        this.animatedEffect = AnimatedEffect.NONE;
        this.time = 0f;
        this.animation = null;
    }

    public void load(AnimatedEffect animatedEffect, Animation.PlayMode playMode, AssetController assetController) {

        this.animatedEffect = animatedEffect;
        this.time = 0f;
        // A new Animation is built on every load, so a reused component never keeps frames or play
        // mode from an earlier effect.
        this.animation = new Animation<>(animatedEffect.getFrameLength(),
                assetController.getEffectsSheet(animatedEffect));
        this.animation.setPlayMode(playMode);
    }

    @Override
    public void reset() {
        this.animatedEffect = AnimatedEffect.NONE;
        this.time = 0f;
        this.animation = null;
    }
}
