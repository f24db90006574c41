/*
 * Maps named visual effects to sprite animation settings: a sprite index, a per-frame length, a
 * rotate flag, a libGDX Color tint and a scale. Several effects reuse one sprite index and differ
 * only in tint, so a reverse lookup by index cannot always recover the original constant. Liquid
 * types map to a tinted splash, and any other liquid gets a neutral splash.
 */
package uk.co.solrotix.mirage.shared.statics;

import com.badlogic.gdx.graphics.Color;

import lombok.Getter;

@Getter
public enum AnimatedEffect {

    /**
     * No Effect
     */
    NONE(-1, -1.0f, false, Color.WHITE, 1.0f),
    /**
     * Projectile Effects
     */
    PROJECTILE_ARROW_PHYSICAL(0, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_FIRE(13, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_ENERGY(14, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_ICE(15, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_POISON(16, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_HOLY(17, 0.0f, false, Color.WHITE, 1.0f),
    /**
     * Hit Effects
     */
    ARROW_HIT_FIRE(18, 0.08f, true, Color.WHITE, 1.0f),
    ARROW_HIT_ENERGY(19, 0.08f, true, Color.WHITE, 1.0f),
    ARROW_HIT_ICE(20, 0.08f, true, Color.WHITE, 1.0f),
    ARROW_HIT_POISON(21, 0.08f, true, Color.WHITE, 1.0f),
    ARROW_HIT_HOLY(22, 0.08f, true, Color.WHITE, 1.0f),
    /**
     * The four splashes share sprite index 1 and differ only in tint. getForAnimationIndex(1)
     * returns SPLASH_BLOCK because it is declared first.
     */
    SPLASH_BLOCK(1, 0.04f, false, Color.LIGHT_GRAY, 1.0f),
    SPLASH_BLOOD(1, 0.04f, false, Color.RED, 1.0f),
    SPLASH_SLIME(1, 0.04f, false, Color.GREEN, 1.0f),
    SPLASH_WATER(1, 0.04f, false, Color.SKY, 1.0f),
    /**
     * Melee Attack Effects
     */
    ATTACK_CLAW_PHYSICAL(2, 0.06f, true, Color.WHITE, 1.0f),
    ATTACK_SLASH_PHYSICAL(3, 0.06f, true, Color.WHITE, 1.0f),
    ATTACK_SLASH_FIRE(5, 0.06f, true, Color.WHITE, 1.0f),
    ATTACK_SLASH_ENERGY(7, 0.06f, true, Color.WHITE, 1.0f),
    ATTACK_SLASH_POISON(9, 0.06f, true, Color.WHITE, 1.0f),
    ATTACK_SLASH_ICE(11, 0.06f, true, Color.WHITE, 1.0f),
    ATTACK_BASH_PHYSICAL(4, 0.07f, true, Color.WHITE, 1.0f),
    ATTACK_BASH_FIRE(6, 0.07f, true, Color.WHITE, 1.0f),
    ATTACK_BASH_ENERGY(8, 0.07f, true, Color.WHITE, 1.0f),
    ATTACK_BASH_POISON(10, 0.07f, true, Color.WHITE, 1.0f),
    ATTACK_BASH_ICE(12, 0.07f, true, Color.WHITE, 1.0f),
    /**
     * Magic Effects
     */
    PROJECTILE_MAGIC_DEATH(23, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_FIRE(24, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_ENERGY(25, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_POISON(26, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_ICE(27, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_MANA(28, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_HEALING(40, 0.02f, false, Color.WHITE, 1.0f),
    MAGIC_HIT_DEATH(29, 0.08f, false, Color.WHITE, 1.0f),
    MAGIC_HIT_FIRE(30, 0.08f, false, Color.WHITE, 1.0f),
    MAGIC_HIT_ENERGY(31, 0.08f, true, Color.WHITE, 1.0f),
    MAGIC_HIT_POISON(32, 0.08f, true, Color.WHITE, 1.0f),
    MAGIC_HIT_ICE(33, 0.08f, true, Color.WHITE, 1.0f),
    MAGIC_HIT_MANA(34, 0.08f, true, Color.WHITE, 1.0f),
    /**
     * Other Effects
     */
    ATTACK_MISS_POOF(35, 0.06f, true, Color.WHITE, 1.0f),
    /**
     * Shares index 35 with ATTACK_MISS_POOF, so an index lookup for 35 yields ATTACK_MISS_POOF and
     * never WARP_POOF.
     */
    WARP_POOF(35, 0.06f, true, Color.WHITE, 1.0f),
    HEALING(36, 0.06f, true, Color.WHITE, 1.0f),
    PROJECTILE_KNIFE_PHYSICAL(37, 0.00f, false, Color.WHITE, 1.0f),
    PROJECTILE_THROWING_AXE_PHYSICAL(38, 0.02f, true, Color.WHITE, 1.0f),
    PROJECTILE_THROWING_BONE_PHYSICAL(39, 0.02f, true, Color.WHITE, 1.0f),
    LOOT_BAG(41, 0.10f, false, Color.WHITE, 1.0f),
    GOLD_SPARKLES(42, 0.06f, true, Color.WHITE, 1.0f),
    MANA_RESTORE(43, 0.06f, true, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_PHYSICAL(44, 0.02f, false, Color.WHITE, 1.0f),
    MAGIC_HIT_PHYSICAL(45, 0.08f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_HOLY(46, 0.02f, false, Color.WHITE, 1.0f),
    MAGIC_HIT_HOLY(47, 0.08f, true, Color.WHITE, 1.0f),

    /**
     * The lone semicolon closes the constant list, so new constants can be added above it, each
     * ending with a comma.
     */
    ;

    private final int animationSpriteIndex;
    private final float frameLength;
    private final boolean rotate;
    private final Color color;
    private final float scale;

    AnimatedEffect(final int animationSpriteIndex, final float frameLength, final boolean rotate, final Color color, final float scale) {
        this.animationSpriteIndex = animationSpriteIndex;
        this.frameLength = frameLength;
        this.rotate = rotate;
        this.color = color;
        this.scale = scale;
    }

    /**
     * Scans in declaration order and returns the first effect with the given index, or null when
     * no effect uses it, for example index 48.
     */
    public static AnimatedEffect getForAnimationIndex(final int index) {
        for (final AnimatedEffect effect : values()) {
            if (effect.animationSpriteIndex == index) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Switching on a null type throws NullPointerException. BLOOD, SLIME and WATER each get their
     * own tinted splash.
     */
    public static AnimatedEffect getForLiquidType(final Liquid type) {
        switch(type) {
            case BLOOD:
                return SPLASH_BLOOD;
            case SLIME:
                return SPLASH_SLIME;
            case WATER:
                return SPLASH_WATER;
            // Any other liquid falls back to SPLASH_BLOCK, which is tinted light grey.
            default:
                return SPLASH_BLOCK;
        }
    }

}
