/*
 * Catalogue of sprite effects: each constant carries a sprite index, a frame duration, whether to
 * rotate randomly, a tint colour and a scale, and Lombok's @Getter adds a getter for each. Effects
 * are looked up by sprite index with fromId, from a splash kind with fromType, or by ordinal
 * through EFFECTS. Because several constants share one sprite index, the index alone does not
 * identify a constant; the ordinal does.
 */
package app.item.type;

import com.badlogic.gdx.graphics.Color;

import lombok.Getter;

/**
 * Animated effects drawn from the effect sheet. id is the sprite index in that sheet, so several
 * effects may share one animation and differ only in colour.
 */
@Getter
public enum AnimatedEffect {
    /**
     * NONE and DEFAULT both use sprite index -1; fromId(-1) returns NONE because it is declared
     * first.
     */
    NONE(-1, -1.0f, false, Color.WHITE, 1.0f),
    DEFAULT(-1, -1.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_PHYSICAL(0, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_FIRE(13, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_ENERGY(14, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_ICE(15, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_POISON(16, 0.0f, false, Color.WHITE, 1.0f),
    PROJECTILE_ARROW_HOLY(17, 0.0f, false, Color.WHITE, 1.0f),
    ARROW_HIT_FIRE(18, 0.08f, true, Color.WHITE, 1.0f),
    ARROW_HIT_ENERGY(19, 0.08f, true, Color.WHITE, 1.0f),
    ARROW_HIT_ICE(20, 0.08f, true, Color.WHITE, 1.0f),
    ARROW_HIT_POISON(21, 0.08f, true, Color.WHITE, 1.0f),
    ARROW_HIT_HOLY(22, 0.08f, true, Color.WHITE, 1.0f),
    /**
     * fromId(1) returns SPLASH_BLOCK, the first of the four constants on sprite 1.
     */
    SPLASH_BLOCK(1, 0.04f, false, Color.LIGHT_GRAY, 1.0f),
    SPLASH_BLOOD(1, 0.04f, false, Color.RED, 1.0f),
    SPLASH_SLIME(1, 0.04f, false, Color.GREEN, 1.0f),
    SPLASH_WATER(1, 0.04f, false, Color.SKY, 1.0f),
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
    PROJECTILE_MAGIC_DEATH(23, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_FIRE(24, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_ENERGY(25, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_POISON(26, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_ICE(27, 0.02f, false, Color.WHITE, 1.0f),
    PROJECTILE_MAGIC_MANA(28, 0.02f, false, Color.WHITE, 1.0f),
    /**
     * Sprite indexes need not follow declaration order: PROJECTILE_MAGIC_HEALING uses 40, while
     * its neighbours use 23 to 28.
     */
    PROJECTILE_MAGIC_HEALING(40, 0.02f, false, Color.WHITE, 1.0f),
    MAGIC_HIT_DEATH(29, 0.08f, false, Color.WHITE, 1.0f),
    MAGIC_HIT_FIRE(30, 0.08f, false, Color.WHITE, 1.0f),
    MAGIC_HIT_ENERGY(31, 0.08f, true, Color.WHITE, 1.0f),
    MAGIC_HIT_POISON(32, 0.08f, true, Color.WHITE, 1.0f),
    MAGIC_HIT_ICE(33, 0.08f, true, Color.WHITE, 1.0f),
    MAGIC_HIT_MANA(34, 0.08f, true, Color.WHITE, 1.0f),
    /**
     * ATTACK_MISS_POOF and WARP_POOF are identical in every field; fromId(35) returns
     * ATTACK_MISS_POOF.
     */
    ATTACK_MISS_POOF(35, 0.06f, true, Color.WHITE, 1.0f),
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
    ;

    /**
     * Indexed by ordinal; the wire carries the ordinal.
     */
    public static final AnimatedEffect[] EFFECTS = values();

    private final int id;
    private final float frameDuration;
    private final boolean randomRotation;
    /**
     * The libGDX Color constants are stored as they are, not copied, so changing one through this
     * getter changes it everywhere.
     */
    private final Color color;
    /**
     * Draw scale of the effect.
     */
    private final float speed;

    AnimatedEffect(final int id, final float frameDuration, final boolean randomRotation, final Color color, final float speed) {
        this.id = id;
        this.frameDuration = frameDuration;
        this.randomRotation = randomRotation;
        this.color = color;
        this.speed = speed;
    }

    /**
     * Unknown sprite indexes give NONE.
     */
    public static AnimatedEffect fromId(final int id) {
        // The search runs in declaration order and returns the first match, which decides the
        // result for shared sprite indexes.
        for (final AnimatedEffect effect : values()) {
            if (effect.id == id) {
                return effect;
            }
        }
        return NONE;
    }

    public static AnimatedEffect fromType(final SplashType type) {
        // BLOOD, SLIME and WATER map to their coloured splashes. Every other SplashType gives
        // SPLASH_BLOCK, and a null type throws NullPointerException.
        switch (type) {
            case BLOOD:
                return SPLASH_BLOOD;
            case SLIME:
                return SPLASH_SLIME;
            case WATER:
                return SPLASH_WATER;
            default:
                return SPLASH_BLOCK;
        }
    }
}
