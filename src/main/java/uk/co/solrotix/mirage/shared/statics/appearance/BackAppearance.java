/*
 * Describes each item that can be shown on a character's back: its sprite id, the vocations
 * allowed to use it, a required level, and melee, distance, magic and defence bonuses.
 * Vocation.NONE in the vocations list means the item suits any vocation. Both lookups scan
 * values() in declaration order, return the first match and fall back to NONE, so entry order
 * decides which constant wins when sprites repeat.
 */
package uk.co.solrotix.mirage.shared.statics.appearance;

import java.util.Arrays;
import java.util.List;

import uk.co.solrotix.mirage.shared.statics.Vocation;

public enum BackAppearance {
    NONE(-1, Vocation.NONE, 0, 0, 0, 0, 0),
    BACKPACK(93, Vocation.NONE, 0, 0, 0, 0, 0),
    DEFENCE_100(68, Vocation.NONE, 0, 0, 0, 0, 100),
    MELEE_100(110, Vocation.KNIGHT, 0, 100, 0, 0, 0),
    DISTANCE_100(110, Vocation.RANGER, 0, 0, 100, 0, 0),
    MAGIC_100(110, Vocation.MAGE, Vocation.SHAMAN, 0, 0, 0, 100, 0),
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
    STICK(107, Vocation.MAGE, Vocation.SHAMAN, 10, 0, 0, 0, 0),
    WOODEN_STAFF(101, Vocation.MAGE, Vocation.SHAMAN, 20, 0, 0, 0, 0),
    CLASSIC_STAFF(41, Vocation.MAGE, Vocation.SHAMAN, 30, 0, 0, 0, 0),
    ICE_STAFF(100, Vocation.MAGE, Vocation.SHAMAN, 50, 0, 0, 0, 0),
    GOLDEN_STAFF(94, Vocation.MAGE, Vocation.SHAMAN, 75, 0, 0, 0, 0),
    FIRE_STAFF(104, Vocation.MAGE, Vocation.SHAMAN, 100, 0, 0, 0, 0);

    public final int sprite;
    public final List<Vocation> vocations;
    public final int level;
    public final int melee;
    public final int distance;
    public final int magic;
    public final int defence;

    BackAppearance(int sprite, Vocation vocation, int level, int melee, int distance, int magic, int defence) {
        this.sprite = sprite;
        this.vocations = Arrays.asList(vocation);
        this.level = level;
        this.melee = melee;
        this.distance = distance;
        this.magic = magic;
        this.defence = defence;
    }

    /**
     * Used for entries shared by two vocations; the list then holds both, so a contains check
     * accepts either one.
     */
    BackAppearance(int sprite, Vocation vocation1, Vocation vocation2, int level, int melee, int distance, int magic, int defence) {
        this.sprite = sprite;
        this.vocations = Arrays.asList(vocation1, vocation2);
        this.level = level;
        this.melee = melee;
        this.distance = distance;
        this.magic = magic;
        this.defence = defence;
    }

    /**
     * Matches on sprite only, so for sprite 110, which MELEE_100, DISTANCE_100 and MAGIC_100
     * share, it always returns MELEE_100 because it is declared first; an unknown sprite gives
     * NONE.
     */
    public static BackAppearance forSprite(int sprite){
        for(BackAppearance b : BackAppearance.values()){
            if(b.sprite == sprite){
                return b;
            }
        }
        return NONE;
    }

    /**
     * Also requires the vocation to be listed, or the entry to list Vocation.NONE; for example
     * sprite 110 with RANGER skips MELEE_100 and returns DISTANCE_100, while sprite 99 with MAGE
     * finds no match and gives NONE.
     */
    public static BackAppearance forSpriteAndVocation(int sprite, Vocation vocation){
        for(BackAppearance b : BackAppearance.values()){
            if(b.sprite == sprite && (b.vocations.contains(Vocation.NONE) || b.vocations.contains(vocation))){
                return b;
            }
        }
        return NONE;
    }
}
