/*
 * Plays one effect animation for an entity: setAnimation builds a libGDX Animation from the
 * effect's regions and frame duration and restarts stateTime, and reset clears it for pooling.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import app.assets.GameAssetManager;
import app.item.type.AnimatedEffect;

public class SpriteAnimation implements Component, Pool.Poolable {
    public boolean flipX;
    public boolean flipY;
    public AnimatedEffect kind = AnimatedEffect.DEFAULT;
    public float stateTime = 0;
    public Animation<TextureRegion> animation = null;

    public SpriteAnimation setAnimation(final AnimatedEffect type, final Animation.PlayMode playMode, final GameAssetManager assets, boolean flipX, boolean flipY) {
        // The three-argument call sets both flips to true, so the given flip values must be
        // applied after it; swapping the order would lose them.
        setAnimation(type, playMode, assets);
        this.flipX = flipX;
        this.flipY = flipY;
        return this;
    }
    
    public SpriteAnimation setAnimation(final AnimatedEffect type, final Animation.PlayMode playMode, final GameAssetManager assets) {
        kind = type;
        stateTime = 0;  // Reset animation time
            // A new Animation is created on every call, built from the asset manager's regions for
            // this effect.
            animation = new Animation<>(type.getFrameDuration(), assets.getEffectRegions(type));
            animation.setPlayMode(playMode);
        this.flipX = true;
        this.flipY = true;
        return this;
    }

    /**
     * Reset the component to its default state so it can be reused safely.
     */
    @Override
    public void reset() {
        kind = AnimatedEffect.DEFAULT;
        stateTime = 0f;
        animation = null;  // Don't call setAnimation() - that would access assets
        this.flipX = true;
        this.flipY = true;
    }

}
