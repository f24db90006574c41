/*
 * Pairs an integer index with a texture atlas region and reports that region's pixel width and
 * height.
 */
package app.worldmap;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class WorldMapRegion {

    @Getter
    private final int index;

    @Getter
    private final TextureAtlas.AtlasRegion region;

    public int getHeight() {
        return region.getRegionHeight();
    }

    public int getWidth() {
        return region.getRegionWidth();
    }

}
