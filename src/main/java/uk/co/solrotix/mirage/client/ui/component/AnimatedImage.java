/*
 * Image that shows a looping animation by swapping its drawable's region to the current keyframe
 * on every act.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {

    private final Animation<TextureRegion> animation;
    private float stateTime = 0f;

    public AnimatedImage(Animation<TextureRegion> pAnimation) {
        super(pAnimation.getKeyFrame(0));
        animation = pAnimation;
    }

    @Override
    public void act(float delta) {
        ((TextureRegionDrawable) getDrawable()).setRegion(animation.getKeyFrame((stateTime += delta), true));
        super.act(delta);
    }
}
