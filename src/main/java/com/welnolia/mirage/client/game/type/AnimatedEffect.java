/*
 * Catalogue of animated visual effects, each pairing a sprite animation index with a per-frame
 * duration, a rotation flag and a tint colour. Several effects share one animation index and
 * differ only in tint, for example the five fireballs at index 5. Two static lookups map an
 * animation index or a liquid type to an effect.
 */
package com.welnolia.mirage.client.game.type;

import com.badlogic.gdx.graphics.Color;

public enum AnimatedEffect {

    /**
     * NONE uses -1 for both its index and its frame length, and getForAnimationIndex(-1) returns
     * it.
     */
    NONE(                       -1, -1.0f,  false,  Color.WHITE),

    // Flying arrows
    PROJECTILE_ARROW(           0,  0.0f,   false,  Color.valueOf("#d67221")),
    PROJECTILE_ELF_ARROW(       0,  0.0f,   false,  Color.CYAN),
    PROJECTILE_FIRE_ARROW(      0,  0.0f,   false,  Color.RED),
    PROJECTILE_POWER_ARROW(     0,  0.0f,   false,  Color.PINK),
    PROJECTILE_YELLOW_ARROW(    0,  0.0f,   false,  Color.YELLOW),
    PROJECTILE_BLACK_ARROW(     0,  0.0f,   false,  Color.BLACK),

    // Splashes
    SPLASH_BLOCK(               1,  0.040f, false,  Color.LIGHT_GRAY),
    SPLASH_BLOOD(               1,  0.040f, false,  Color.RED),
    SPLASH_SLIME(               1,  0.040f, false,  Color.GREEN),

    // Attacks
    ATTACK_CLAW(                2,  0.060f, true,   Color.WHITE),
    ATTACK_SLASH(               3,  0.060f, true,   Color.WHITE),
    ATTACK_MISS_POOF(           4,  0.060f, true,   Color.WHITE),
    WARP_POOF(                  4,  0.060f, true,   Color.CYAN),

    // Fireballs
    PROJECTILE_FIREBALL(        5,  0.400f, false,  Color.CYAN),
    PROJECTILE_FEL_FIREBALL(    5,  0.400f, false,  Color.GREEN),
    PROJECTILE_PURPLE_FIREBALL( 5,  0.400f, false,  Color.PINK),
    PROJECTILE_YELLOW_FIREBALL( 5,  0.400f, false,  Color.YELLOW),
    PROJECTILE_BLACK_FIREBALL(  5,  0.400f, false,  Color.BLACK),

    // Flames
    ATTACK_FLAMES(              6,  0.070f, false,  Color.CYAN),
    ATTACK_FEL_FLAMES(          6,  0.070f, false,  Color.GREEN),
    ATTACK_PURPLE_FLAMES(       6,  0.070f, false,  Color.PINK),
    ATTACK_YELLOW_FLAMES(       6,  0.070f, false,  Color.YELLOW),
    ATTACK_BLACK_FLAMES(        6,  0.070f, false,  Color.BLACK),

    // Thrown weapons
    PROJECTILE_THROWING_KNIFE(  7,  0.000f, false,  Color.WHITE),

    // Heals and sparkles
    HEAL_GREEN(                 9,  0.070f, false,  Color.GREEN),
    HEAL_BLUE(                  9,  0.070f, false,  Color.SKY),
    SPARKLE(                    9,  0.070f, false,  Color.WHITE),
    ;

    private int animationSpriteIndex;
    /**
     * Per-frame duration as passed to the constructor; the arrows and the throwing knife use zero.
     */
    private float frameLength;
    /**
     * Set only for ATTACK_CLAW, ATTACK_SLASH, ATTACK_MISS_POOF and WARP_POOF.
     */
    private boolean rotate;
    /**
     * Shared libGDX Color constants or a parsed hex value, applied as the tint for this effect.
     */
    private Color color;

    private AnimatedEffect(
        int animationIndex,
        float frameLength,
        boolean rotate,
        Color color
    ) {
        this.animationSpriteIndex = animationIndex;
        this.frameLength = frameLength;
        this.rotate = rotate;
        this.color = color;
    }

    public int getAnimationSpriteIndex() {
        return animationSpriteIndex;
    }

    public float getFrameLength() {
        return frameLength;
    }

    public boolean isRotate() {
        return rotate;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Returns the first constant in declaration order whose index matches. Index 0 therefore gives
     * PROJECTILE_ARROW and 5 gives PROJECTILE_FIREBALL, never the coloured variants, and an index
     * no constant uses, such as 8, gives null.
     */
    public static AnimatedEffect getForAnimationIndex(
        int animationIndex
    ) {
        for (AnimatedEffect animatedEffect: AnimatedEffect.values())
            if (animatedEffect.animationSpriteIndex == animationIndex)
                return animatedEffect;
        return null;
    }

    public static AnimatedEffect getForLiquidType(
        LiquidType liquidType
    ) {
        // Switching on a null liquidType throws NullPointerException, and any liquid other than
        // BLOOD or SLIME falls through to SPLASH_BLOCK.
        switch (liquidType) {
            case BLOOD:
                return SPLASH_BLOOD;
            case SLIME:
                return SPLASH_SLIME;
            default:
                return SPLASH_BLOCK;
        }

    }
}
