/*
 * Catalogues the items that can be shown in the back slot, each pairing a sprite id with the
 * vocation and level it belongs to and four stat values. forSprite maps a sprite id back to its
 * entry and falls back to NONE.
 */
package com.welnolia.mirage.client.type.appearance;

import com.welnolia.mirage.client.type.Vocation;

public enum BackAppearance {
    /**
     * Arguments run sprite, vocation, level, melee, distance, magic, defence; NONE's sprite of -1
     * means forSprite(-1) returns it by a real match rather than by fallback.
     */
    NONE(-1, Vocation.NONE, 0, 0, 0, 0, 0),
    BACKPACK(93, Vocation.NONE, 0, 0, 0, 0, 0),
    DEFENCE_100(68, Vocation.NONE, 0, 0, 0, 0, 100),
    /**
     * The three *_100 entries share sprite 110 and differ only in which stat slot holds 100.
     */
    MELEE_100(110, Vocation.NONE, 0, 100, 0, 0, 0),
    DISTANCE_100(110, Vocation.NONE, 0, 0, 100, 0, 0),
    MAGIC_100(110, Vocation.NONE, 0, 0, 0, 100, 0),
    WOODEN_SWORD(99, Vocation.KNIGHT, 10, 0, 0, 0, 0),
    AXE(109, Vocation.KNIGHT, 20, 0, 0, 0, 0),
    SWORD(106, Vocation.KNIGHT, 30, 0, 0, 0, 0),
    CLASSIC_SWORD(38, Vocation.KNIGHT, 50, 0, 0, 0, 0),
    CLASSIC_AXE(39, Vocation.KNIGHT, 75, 0, 0, 0, 0),
    GOLDEN_SWORD(95, Vocation.KNIGHT, 100, 0, 0, 0, 0),
    GOLDEN_AXE(96, Vocation.KNIGHT, 150, 0, 0, 0, 0),
    BOW(108, Vocation.RANGER, 10, 0, 0, 0, 0),
    LONGBOW(105, Vocation.RANGER, 20, 0, 0, 0, 0),
    CLASSIC_BOW(40, Vocation.RANGER, 30, 0, 0, 0, 0),
    LARGE_PRETTY_BOW(102, Vocation.RANGER, 50, 0, 0, 0, 0),
    CROSSBOW(103, Vocation.RANGER, 75, 0, 0, 0, 0),
    GOLDEN_BOW(97, Vocation.RANGER, 100, 0, 0, 0, 0),
    SILVER_CROSSBOW(98, Vocation.RANGER, 150, 0, 0, 0, 0),
    STICK(107, Vocation.MAGE, 10, 0, 0, 0, 0),
    WOODEN_STAFF(101, Vocation.MAGE, 20, 0, 0, 0, 0),
    CLASSIC_STAFF(41, Vocation.MAGE, 30, 0, 0, 0, 0),
    ICE_STAFF(100, Vocation.MAGE, 50, 0, 0, 0, 0),
    GOLDEN_STAFF(94, Vocation.MAGE, 75, 0, 0, 0, 0),
    FIRE_STAFF(104, Vocation.MAGE, 100, 0, 0, 0, 0);

    public final int sprite;
    public final Vocation vocation;
    public final int level;

    public final int melee, distance, magic, defence;

    BackAppearance(final int sprite, final Vocation vocation, final int level, final int melee,  final int distance, final int magic, final int defence) {
        this.sprite = sprite;
        this.vocation = vocation;
        this.level = level;
        this.melee = melee;
        this.distance = distance;
        this.magic = magic;
        this.defence = defence;
    }

    /**
     * Scans in declaration order and returns the first match, so forSprite(110) always yields
     * MELEE_100, never DISTANCE_100 or MAGIC_100; an unknown id such as 0 gives NONE.
     */
    public static BackAppearance forSprite(final int sprite) {
        for (final BackAppearance appearance : values()) {
            if (appearance.sprite == sprite)
                return appearance;
        }

        return NONE;
    }
}
