/*
 * Shows a looping animation as an image: every act call advances the elapsed time by delta and
 * swaps the displayed region for the animation's key frame at that time.
 */
package client.ui.widget;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {
    private float elapsed = 0f;
    private final Animation<TextureRegion> animation;

    public AnimatedImage(Animation<TextureRegion> animation) {
        // Starting on the first key frame gives the image a TextureRegionDrawable, which the cast
        // in act relies on.
        super(animation.getKeyFrame(0));
        this.animation = animation;
    }

    @Override
    public void act(float delta) {
        ((TextureRegionDrawable) getDrawable()).setRegion(animation.getKeyFrame(elapsed += delta, true));
        super.act(delta);
    }

}
