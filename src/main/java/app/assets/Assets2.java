package app.assets;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import app.item.type.Direction;
import game.render.SpriteFrame;

import java.util.Arrays;

public class Assets2 {
    public final SheetLayout layout;
    public final int regionHeight;
    public final TextureRegion[] regions;
    public final TextureRegion[] frames;
    public final Animation<TextureRegion>[] animations;

    /**
     * Needs at least one region, since the height is read from the first; the layout is picked
     * from the array length before anything is copied.
     */
    public Assets2(TextureRegion[] regions) {
        layout = SheetLayout.fromRegions(regions);
        regionHeight = regions[0].getRegionHeight();

        // Keeps exactly regionCount entries: a longer array is cut short and a shorter one is
        // padded with null.
        this.regions = Arrays.copyOf(regions, layout.regionCount);

        this.frames = new TextureRegion[layout.frameIndices.length];

        // Frames are read from the original array at positions past the base regions; with 17
        // regions and EXTENDED_CONSTANT_ANIMATION only index 16 exists, so frames 1 and 2 stay
        // null.
        for (int i = 0; i < layout.frameIndices.length; i++) {
            int frameIndex = layout.frameIndices[i];

            if (frameIndex < regions.length) {
                this.frames[i] = regions[frameIndex];
            }
        }

        animations = buildAnimations();
    }

    private Animation<TextureRegion>[] buildAnimations() {
        // Only the sixteen-region layout has directional cycles, so for other layouts animations
        // is null and getDirectionFrame must not be called.
        if (layout != SheetLayout.EXTENDED_CONSTANT_ANIMATION) {
            return null;
        }
        //noinspection unchecked
        Animation<TextureRegion>[] animations = new Animation[4];
        // Each direction takes four consecutive regions at 0.1 seconds each, looping every 0.4
        // seconds; at time 0.25, NORTH shows region 2.
        animations[Direction.NORTH.code] = new Animation<>(.1f, Array.with(regions[0], regions[1], regions[2], regions[3]), Animation.PlayMode.LOOP);
        animations[Direction.SOUTH.code] = new Animation<>(.1f, Array.with(regions[4], regions[5], regions[6], regions[7]), Animation.PlayMode.LOOP);
        animations[Direction.WEST.code] = new Animation<>(.1f, Array.with(regions[8], regions[9], regions[10], regions[11]), Animation.PlayMode.LOOP);
        animations[Direction.EAST.code] = new Animation<>(.1f, Array.with(regions[12], regions[13], regions[14], regions[15]), Animation.PlayMode.LOOP);
        return animations;

    }

    public TextureRegion getRegion(int index){
        // Indices at or past regionCount give null instead of throwing.
        if (index >= regions.length){
            // no region at this index
            return null;
        }
        return regions[index];
    }

    public TextureRegion getDirectionFrame(Direction direction, float animationTime){
        // The direction code indexes a four-slot array, so it must lie between 0 and 3.
        return animations[direction.code].getKeyFrame(animationTime);
    }

    public TextureRegion getSpriteRegion(SpriteFrame spriteFrame){
        return getRegion(spriteFrame.frameIndex);
    }

    public enum SheetLayout {
        CLASSIC(10, new int[]{10}),
        EXTENDED(12, new int[]{12, 13, 14}),
        EXTENDED_CONSTANT_ANIMATION(16, new int[]{16, 17, 18});

        public final int regionCount;
        public final int[] frameIndices;

        SheetLayout(int regionCount, int[] frameIndices) {
            this.regionCount = regionCount;
            this.frameIndices = frameIndices;
        }

        /**
         * Matches a length of regionCount plus 1, or plus 3 for the extended layouts: 11 gives
         * CLASSIC, 13 or 15 gives EXTENDED, and 17 or 19 gives EXTENDED_CONSTANT_ANIMATION; any
         * other length falls back to CLASSIC.
         */
        public static SheetLayout fromRegions(TextureRegion[] regions) {
            for (SheetLayout layout : values()) {
                if (layout.regionCount + 1 == regions.length) {
                    return layout;
                }

                if (layout != CLASSIC && (layout.regionCount + 3 == regions.length)) {
                    return layout;
                }
            }

            return CLASSIC;
        }

    }

}
