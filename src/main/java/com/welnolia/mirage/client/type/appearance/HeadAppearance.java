/*
 * Lists head sprites: gendered base heads with no vocation or level, headgear tied to a vocation
 * and minimum level, and a gender-neutral PUMPKIN. defaultHead picks a base head for a gender, and
 * forSprite restores an entry from a sprite id; both fall back to MALE_DEFAULT.
 */
package com.welnolia.mirage.client.type.appearance;

import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.Vocation;

public enum HeadAppearance {
    MALE_DEFAULT(4, Gender.MALE, Vocation.NONE, 0),
    MALE_ONE(5, Gender.MALE, Vocation.NONE, 0),
    MALE_TWO(6, Gender.MALE, Vocation.NONE, 0),
    MALE_THREE(7, Gender.MALE, Vocation.NONE, 0),
    MALE_FOUR(8, Gender.MALE, Vocation.NONE, 0),
    MALE_FIVE(9, Gender.MALE, Vocation.NONE, 0),
    MALE_SIX(10, Gender.MALE, Vocation.NONE, 0),
    MALE_SEVEN(11, Gender.MALE, Vocation.NONE, 0),
    MALE_EIGHT(13, Gender.MALE, Vocation.NONE, 0),
    /**
     * MALE_NINE carries sprite -1, so forSprite(-1) returns it rather than the MALE_DEFAULT
     * fallback.
     */
    MALE_NINE(-1, Gender.MALE, Vocation.NONE, 0),
    FEMALE_DEFAULT(81, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_ONE(82, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_TWO(83, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_THREE(84, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_FOUR(85, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_FIVE(86, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_SIX(87, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_SEVEN(88, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_EIGHT(89, Gender.FEMALE, Vocation.NONE, 0),
    FEMALE_NINE(90, Gender.FEMALE, Vocation.NONE, 0),
    KNIGHT_HELMET(37, Gender.NONE, Vocation.KNIGHT, 40),
    MAGE_HOOD(12, Gender.NONE, Vocation.MAGE, 40),
    MAGE_HAT(44, Gender.NONE, Vocation.MAGE, 150),
    RANGER_HAT(43, Gender.NONE, Vocation.RANGER, 40),
    /**
     * PUMPKIN has Gender.NONE and Vocation.NONE, which makes it the head defaultHead returns for
     * Gender.NONE.
     */
    PUMPKIN(29, Gender.NONE, Vocation.NONE, 0);

    public final int sprite;
    public final Gender gender;
    public final Vocation vocation;
    public final int level;

    HeadAppearance(final int sprite, final Gender gender, final Vocation vocation, final int level) {
        this.sprite = sprite;
        this.gender = gender;
        this.vocation = vocation;
        this.level = level;
    }

    /**
     * Returns the first entry whose gender equals the argument and whose vocation is NONE, so
     * declaration order makes the *_DEFAULT constants win: MALE gives MALE_DEFAULT and FEMALE
     * gives FEMALE_DEFAULT.
     */
    public static HeadAppearance defaultHead(final Gender gender) {
        for (final HeadAppearance head : values()) {
            if (head.gender == gender && head.vocation == Vocation.NONE) {
                return head;
            }
        }

        return MALE_DEFAULT;
    }

    /**
     * Takes the first match in declaration order; an unknown id such as 0 yields MALE_DEFAULT.
     */
    public static HeadAppearance forSprite(final int sprite) {
        for (final HeadAppearance head : values()) {
            if (head.sprite == sprite) {
                return head;
            }
        }

        return MALE_DEFAULT;
    }
}
