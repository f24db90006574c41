/*
 * A libGDX viewport that maps each screen pixel to unitsPerPixel world units, anchored at the
 * bottom-left corner and cut down to even pixel sizes.
 */
package app.viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.Viewport;

public class PixelViewport extends Viewport {
    private float unitsPerPixel;

    public PixelViewport() {
        this(new OrthographicCamera());
        this.unitsPerPixel = 1.0f;
    }

    public void setUnitsPerPixel(float unitsPerPixel) {
        this.unitsPerPixel = unitsPerPixel;
    }

    @Override
    public void update(int width, int height, boolean centerCamera) {
        // Integer halving rounds odd sizes down. For example, 801 by 600 gives screen bounds of
        // 800 by 600, and with unitsPerPixel 0.5 a world of 400 by 300.
        int width2 = (width / 2) * 2;
        int height2 = (height / 2) * 2;
        setScreenBounds(0, 0, width2, height2);
        setWorldSize(((float) width2) * this.unitsPerPixel, ((float) height2) * this.unitsPerPixel);
        apply(centerCamera);
    }

    public PixelViewport(Camera camera) {
        this.unitsPerPixel = 1.0f;
        setCamera(camera);
    }
}
