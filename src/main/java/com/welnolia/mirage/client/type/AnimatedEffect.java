/*
 * Visual effects, each naming an animation sprite index, a frame length, a rotate flag, a tint
 * colour and a scale. Several effects share one sprite index and differ only in tint or frame
 * length. getForAnimationIndex maps an index back to the first matching effect. getForLiquidType
 * picks the splash for a liquid.
 */
package com.welnolia.mirage.client.type;

import com.badlogic.gdx.graphics.Color;

public enum AnimatedEffect {

    // Projectiles
    NONE(-1, -1.0f, false, Color.WHITE, 1),
    PROJECTILE_ARROW_PHYSICAL(0, 0, false, Color.WHITE, 1f),
    PROJECTILE_ARROW_FIRE(13, 0, false, Color.WHITE, 1f),
    PROJECTILE_ARROW_ENERGY(14, 0, false, Color.WHITE, 1f),
    PROJECTILE_ARROW_ICE(15, 0, false, Color.WHITE, 1f),
    PROJECTILE_ARROW_POISON(16, 0, false, Color.WHITE, 1f),
    PROJECTILE_ARROW_HOLY(17, 0, false, Color.WHITE, 1f),
    ARROW_HIT_FIRE(18, 0.08f, true, Color.WHITE, 1f),
    ARROW_HIT_ENERGY(19, 0.08f, true, Color.WHITE, 1f),
    ARROW_HIT_ICE(20, 0.08f, true, Color.WHITE, 1f),
    ARROW_HIT_POISON(21, 0.08f, true, Color.WHITE, 1f),
    ARROW_HIT_HOLY(22, 0.08f, true, Color.WHITE, 1f),

    // Splashes
    SPLASH_BLOCK(1, 0.04f, false, Color.LIGHT_GRAY, 1f),
    /**
     * All four splashes share sprite index 1 and differ only in tint, so getForAnimationIndex(1)
     * returns SPLASH_BLOCK, the first one declared.
     */
    SPLASH_BLOOD(1, 0.04f, false, Color.RED, 1f),
    SPLASH_SLIME(1, 0.04f, false, Color.GREEN, 1f),
    SPLASH_WATER(1, 0.04f, false, Color.SKY, 1f),

    ATTACK_CLAW_PHYSICAL(2, 0.06f, true, Color.WHITE, 1f),
    ATTACK_SLASH_PHYSICAL(3, 0.06f, true, Color.WHITE, 1f),
    ATTACK_SLASH_FIRE(5, 0.06f, true, Color.WHITE, 1f),
    ATTACK_SLASH_ENERGY(7, 0.06f, true, Color.WHITE, 1f),
    ATTACK_SLASH_POISON(9, 0.06f, true, Color.WHITE, 1f),
    ATTACK_SLASH_ICE(11, 0.06f, true, Color.WHITE, 1f),

    ATTACK_BASH_PHYSICAL(4, 0.07f, true, Color.WHITE, 1f),
    ATTACK_BASH_FIRE(6, 0.07f, true, Color.WHITE, 1f),
    ATTACK_BASH_ENERGY(8, 0.07f, true, Color.WHITE, 1f),
    ATTACK_BASH_POISON(10, 0.07f, true, Color.WHITE, 1f),
    ATTACK_BASH_ICE(12, 0.07f, true, Color.WHITE, 1f),

    PROJECTILE_MAGIC_DEATH(23, 0.4f, false, Color.WHITE, 1f),
    PROJECTILE_MAGIC_FIRE(24, 0.4f, false, Color.WHITE, 1f),
    PROJECTILE_MAGIC_ENERGY(25, 0.4f, false, Color.WHITE, 1f),
    PROJECTILE_MAGIC_POISON(26, 0.4f, false, Color.WHITE, 1f),
    PROJECTILE_MAGIC_ICE(27, 0.4f, false, Color.WHITE, 1f),
    PROJECTILE_MAGIC_MANA(28, 0.4f, false, Color.WHITE, 1f),

    MAGIC_HIT_DEATH(29, 0.08f, false, Color.WHITE, 1f),
    MAGIC_HIT_FIRE(30, 0.08f, false, Color.WHITE, 1f),
    MAGIC_HIT_ENERGY(31, 0.08f, true, Color.WHITE, 1f),
    MAGIC_HIT_POISON(32, 0.08f, true, Color.WHITE, 1f),
    MAGIC_HIT_ICE(33, 0.08f, true, Color.WHITE, 1f),
    MAGIC_HIT_MANA(34, 0.08f, true, Color.WHITE, 1f),

    ATTACK_MISS_POOF(35, 0.06f, true, Color.WHITE, 1f),
    /**
     * Same index and settings as ATTACK_MISS_POOF, so index lookup for 35 always returns
     * ATTACK_MISS_POOF.
     */
    WARP_POOF(35, 0.06f, true, Color.WHITE, 1f),

    HEALING(36, 0.05f, true, Color.WHITE, 1f),
    /**
     * Shares sprite 36 with HEALING but with a 0.06 frame length instead of 0.05; index lookup for
     * 36 returns HEALING.
     */
    MANA_RESTORE(36, 0.06f, true, Color.WHITE, 1f),

    PROJECTILE_KNIFE_PHYSICAL(37, 0.0f, false, Color.WHITE, 1f);

    /**
     * Set only by the constructor; the library Color constants are stored by reference, so callers
     * must not modify the Color returned by getColor.
     */
    private int animationSpriteIndex;
    private float frameLength;
    private boolean rotate;
    private Color color;
    private float scale;

    private AnimatedEffect(int animationSpriteIndex, float frameLength, boolean rotate, Color color, float scale) {
        this.animationSpriteIndex = animationSpriteIndex;
        this.frameLength = frameLength;
        this.rotate = rotate;
        this.color = color;
        this.scale = scale;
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

    public float getScale() {
        return scale;
    }

    /**
     * Declaration order decides between effects that share an index; -1 matches NONE, and an index
     * with no match gives null.
     */
    public static AnimatedEffect getForAnimationIndex(final int animationIndex) {
        for (AnimatedEffect animatedEffect : AnimatedEffect.values()) {
            if (animatedEffect.animationSpriteIndex == animationIndex) {
                return animatedEffect;
            }
        }

        return null;
    }

    /**
     * Any liquid other than blood, slime and water falls through to SPLASH_BLOCK; a null argument
     * throws NullPointerException, because switching on a null enum does.
     */
    public static AnimatedEffect getForLiquidType(LiquidType liquidType) {
        switch (liquidType) {
            case BLOOD:
                return AnimatedEffect.SPLASH_BLOOD;
            case SLIME:
                return AnimatedEffect.SPLASH_SLIME;
            case WATER:
                return AnimatedEffect.SPLASH_WATER;
            default:
                return AnimatedEffect.SPLASH_BLOCK;
        }
    }
}
